// Stand-in for the Baidu Map SDK's SearchResult: the common part of every search answer, its error
// code (NO_ERROR when the search found something).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

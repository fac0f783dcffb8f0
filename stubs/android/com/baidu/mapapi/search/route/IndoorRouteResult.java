// Stand-in for the Baidu Map SDK's IndoorRouteResult: the answer to a indoor route search. The code
// only searches biking routes, so this carries no routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}

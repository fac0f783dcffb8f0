/*
 * Five int status codes, 1 to 5, shared as interface constants.
 */
package com.brividor.guojiang.model;

public interface UserStatus {

    int FREE = 1;
    int WORKING = 2;
    int UNSIGNED = 3;
    int RETURNING = 4;//--审核失败
    int DIMISSION = 5;
}

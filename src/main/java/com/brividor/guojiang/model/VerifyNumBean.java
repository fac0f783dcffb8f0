/*
 * Carries a code string and an int marker. Test the marker against 0, since any nonzero value
 * counts as new.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class VerifyNumBean implements Serializable {
    private String code;// 开箱码
    private int newCourier;// 是否是新用户 0 不是，其他是

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNewCourier() {
        return newCourier;
    }

    public void setNewCourier(int newCourier) {
        this.newCourier = newCourier;
    }
}

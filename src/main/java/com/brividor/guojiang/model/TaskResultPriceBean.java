/*
 * Holds a task's money and platform fee as strings and exposes bindable display versions of both,
 * prefixed with the yuan sign.
 */
package com.brividor.guojiang.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

public class TaskResultPriceBean extends BaseObservable implements Serializable {
    private String money;
    private String plat;

    public String getMoney() {
        return money;
    }

    @Bindable
    public String getMoneyStr() {
        return "￥" + money;
    }

    /**
     * Each setter notifies the binding so that views showing the derived string refresh. For
     * example, setMoney("12.5") makes getMoneyStr return ￥12.5, and a null money would show as
     * ￥null.
     */
    public void setMoney(String money) {
        this.money = money;
        // data binding id of moneyStr
        notifyPropertyChanged(2);
    }

    public String getPlat() {
        return plat;
    }

    @Bindable
    public String getPlatStr() {
        return "平台信息费：￥" + plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
        // data binding id of platStr
        notifyPropertyChanged(3);
    }
}

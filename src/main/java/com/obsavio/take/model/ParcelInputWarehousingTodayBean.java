/*
 * Groups parcels by express company: the company name, a count and the list of detail beans.
 */
package com.obsavio.take.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ParcelInputWarehousingTodayBean implements Serializable {

    private String expressCompany;
    /**
     * Stored apart from the list, so it is neither derived from nor checked against the size of
     * parcelBeans.
     */
    private int parcelCnt;
    private ArrayList<ParcelInputWarehousingTodayDetailBean> parcelBeans;

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public int getParcelCnt() {
        return parcelCnt;
    }

    public void setParcelCnt(int parcelCnt) {
        this.parcelCnt = parcelCnt;
    }

    /**
     * Never returns null. When no list is set it returns a new empty list that is not stored, so
     * adding to it leaves the bean unchanged.
     */
    public ArrayList<ParcelInputWarehousingTodayDetailBean> getParcelBeans() {
        return parcelBeans == null ? new ArrayList<>() : parcelBeans;
    }

    public void setParcelBeans(ArrayList<ParcelInputWarehousingTodayDetailBean> parcelBeans) {
        this.parcelBeans = parcelBeans;
    }
}

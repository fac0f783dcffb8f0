/*
 * Holds one express company's price record, with its code, name and logo file name. It also
 * carries ids for the org, station and take-express entry, a type, and several prices. Each field
 * has a getter and setter that store and return the value unchanged, with no checks.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class ExpressNumberRecognitionBean implements Serializable {
    /**
     * bzSimplePriceD : 1.0
     * companyCode : TTKDEX
     * companyImg : logo_tiantian.png
     * companyName : 天天快递
     * id : 26
     * orgId : 0
     * orgName :
     * simplePrice : 0
     * simplePriceD : 0.5
     * stationId : 0
     * stationSimplePrice : -1
     * takeExpressId : 0
     * type : 2
     */

    private double bzSimplePriceD;
    /**
     * Unset string fields stay null, and unset numeric fields read 0 or 0.0.
     */
    private String companyCode;
    private String companyImg;
    private String companyName;
    private int id;
    private int orgId;
    private String orgName;
    /**
     * This integer price is kept apart from the double simplePriceD. Setting one leaves the other
     * unchanged, so callers must set the form they later read.
     */
    private int simplePrice;
    private double simplePriceD;
    private int stationId;
    /**
     * Plain int with no bounds check; the sample above shows a negative value, so readers should
     * not assume it is zero or more.
     */
    private int stationSimplePrice;
    private int takeExpressId;
    private int type;

    /**
     * Like the other double prices, returned as stored with no rounding; formatting for display is
     * left to callers.
     */
    public double getBzSimplePriceD() {
        return bzSimplePriceD;
    }

    public void setBzSimplePriceD(double bzSimplePriceD) {
        this.bzSimplePriceD = bzSimplePriceD;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyImg() {
        return companyImg;
    }

    public void setCompanyImg(String companyImg) {
        this.companyImg = companyImg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSimplePrice() {
        return simplePrice;
    }

    public void setSimplePrice(int simplePrice) {
        this.simplePrice = simplePrice;
    }

    public double getSimplePriceD() {
        return simplePriceD;
    }

    public void setSimplePriceD(double simplePriceD) {
        this.simplePriceD = simplePriceD;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public int getStationSimplePrice() {
        return stationSimplePrice;
    }

    public void setStationSimplePrice(int stationSimplePrice) {
        this.stationSimplePrice = stationSimplePrice;
    }

    public int getTakeExpressId() {
        return takeExpressId;
    }

    public void setTakeExpressId(int takeExpressId) {
        this.takeExpressId = takeExpressId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

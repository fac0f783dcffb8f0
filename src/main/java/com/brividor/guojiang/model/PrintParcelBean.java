/*
 * Holds the text fields of one parcel: bag and check codes, category, express company and number,
 * and sender phone. Times are kept as preformatted strings, and parcelStatus is a numeric code.
 * getParcelStatusStr turns that code into a display label and gives the empty string for any code
 * it doesn't know.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class PrintParcelBean implements Serializable {
    /**
     * bagCode : X3YA
     * category : 数码产品 电子产品
     * checkCode : 1158
     * createTime : 20191101 16:24
     * expressCompanyName : 圆通速递
     * expressNumber : 12331231321321
     * orderId : 4030
     * parcelType : 1
     * postTime : 20191101 16:35
     */

    private String bagCode;
    private String category;
    private String checkCode;
    /**
     * createTime and postTime are preformatted text, as in the sample, not epoch numbers, so they
     * can be shown directly but need parsing before any time arithmetic.
     */
    private String createTime;
    private String expressCompanyName;
    /**
     * expressNumber is a String; the sample's 14 digits exceed the int maximum of 2147483647, so
     * an int field could not hold it.
     */
    private String expressNumber;
    /**
     * orderId is an int here but a String in NewParcelBean and OrderPacketBean, so passing it
     * across needs String.valueOf.
     */
    private int orderId;
    private String parcelImgUrl;
    private int parcelType;
    private String postTime;
    private String senderPhone;
    private int parcelStatus;//5已入库，6已出库，19已揽收，200已签收

    public String getBagCode() {
        return bagCode;
    }

    public void setBagCode(String bagCode) {
        this.bagCode = bagCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getParcelImgUrl() {
        return parcelImgUrl;
    }

    public void setParcelImgUrl(String parcelImgUrl) {
        this.parcelImgUrl = parcelImgUrl;
    }

    public int getParcelType() {
        return parcelType;
    }

    public void setParcelType(int parcelType) {
        this.parcelType = parcelType;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public int getParcelStatus() {
        return parcelStatus;
    }

    public void setParcelStatus(int parcelStatus) {
        this.parcelStatus = parcelStatus;
    }

    /**
     * Checks the four known codes in turn, and because they are distinct the order of checks
     * doesn't change the result. Any other code, including the default 0 of a bean whose status
     * was never set, yields the empty string rather than null. Callers can therefore concatenate
     * or display the result without a null check.
     */
    public String getParcelStatusStr() {
        //5已入库，6已出库，19已揽收，200已签收
        if (parcelStatus == 19)
            return "已揽收";
        else if (parcelStatus == 5)
            return "已入库";
        else if (parcelStatus == 6)
            return "已出库";
        else if (parcelStatus == 200)
            return "已签收";
        return "";
    }
}

/*
 * Holds the figures for the home screen. These are storage, take and overdue counts, message
 * counts and the per-message price, the remaining balance, two parcel counts and the unread notice
 * count. Nearly all are strings passed through unchanged.
 */
package com.obsavio.take.model;

/**
 * 首页逻辑
 */
public class IndexBean {
    //昨日入库量
    private String todayInStorageCount;
    //昨日领取量
    private String todayTakeCount;
    //昨日超期量
    private String todayOverDaysCount;
    //点对点信息量
    private String smsCount;
    //用户微信消息点数
    private String wxSmsCount;
    //每条点对点信息扣点
    private String smsPrice;
    //品牌待办剩余量
    private String smsRemain;
    /**
     * Both start as "0", so their getters return "0" rather than null when no value is set; the
     * other string fields have no default and can be null.
     */
    private String parcelCount1 = "0";
    private String parcelCount2 = "0";
    //未读通知数量
    private int noticeCount;

    /**
     * Getters and setters return and store values as given; numbers held in strings are not parsed
     * or checked here.
     */
    public String getSmsPrice() {
        return smsPrice;
    }

    public void setSmsPrice(String smsPrice) {
        this.smsPrice = smsPrice;
    }

    public String getParcelCount1() {
        return parcelCount1;
    }

    public void setParcelCount1(String parcelCount1) {
        this.parcelCount1 = parcelCount1;
    }

    public String getParcelCount2() {
        return parcelCount2;
    }

    public void setParcelCount2(String parcelCount2) {
        this.parcelCount2 = parcelCount2;
    }

    public String getSmsRemain() {
        return smsRemain;
    }

    public void setSmsRemain(String smsRemain) {
        this.smsRemain = smsRemain;
    }


    public String getTodayInStorageCount() {
        return todayInStorageCount;
    }

    public void setTodayInStorageCount(String todayInStorageCount) {
        this.todayInStorageCount = todayInStorageCount;
    }

    public String getTodayTakeCount() {
        return todayTakeCount;
    }

    public void setTodayTakeCount(String todayTakeCount) {
        this.todayTakeCount = todayTakeCount;
    }

    public String getTodayOverDaysCount() {
        return todayOverDaysCount;
    }

    public void setTodayOverDaysCount(String todayOverDaysCount) {
        this.todayOverDaysCount = todayOverDaysCount;
    }

    public String getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(String smsCount) {
        this.smsCount = smsCount;
    }

    public String getWxSmsCount() {
        return wxSmsCount;
    }

    public void setWxSmsCount(String wxSmsCount) {
        this.wxSmsCount = wxSmsCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }
}

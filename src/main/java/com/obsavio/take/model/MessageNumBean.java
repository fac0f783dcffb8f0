/*
 * Holds one account's message balance: counts and unit prices for plain and WeChat messages, along
 * with record, station and user ids.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class MessageNumBean implements Serializable{

    private int id;
    /**
     * Counts are ints and prices are doubles, so unset values read 0 and 0.0.
     */
    private int smsCount;
    private double smsPrice;
    /**
     * The station and user ids are strings and read null when unset, unlike the int record id.
     */
    private String stationId;
    private String userId;
    private int wxSmsCount;
    private double wxSmsPrice;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getSmsCount() {
        return smsCount;
    }
    
    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }
    
    public String getStationId() {
        return stationId;
    }
    
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public int getWxSmsCount() {
        return wxSmsCount;
    }
    
    public void setWxSmsCount(int wxSmsCount) {
        this.wxSmsCount = wxSmsCount;
    }

    public double getSmsPrice() {
        return smsPrice;
    }

    public void setSmsPrice(double smsPrice) {
        this.smsPrice = smsPrice;
    }

    public double getWxSmsPrice() {
        return wxSmsPrice;
    }

    public void setWxSmsPrice(double wxSmsPrice) {
        this.wxSmsPrice = wxSmsPrice;
    }
}

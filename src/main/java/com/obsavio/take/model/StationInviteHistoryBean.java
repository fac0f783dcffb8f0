/*
 * Holds one row of the invite history: the invited phone, the reward, and the station's level,
 * name and status.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 站点邀请历史记录bean
 */
public class StationInviteHistoryBean implements Serializable {




    /**
     * Every field is a string, including reward and level. No number parsing or validation happens
     * here, and unset fields read null.
     */
    private String invitedPhone;
    private String reward;
    private String stationLevel;
    private String stationName;
    private String stationStatus;

    public String getInvitedPhone() {
        return invitedPhone;
    }

    public void setInvitedPhone(String invitedPhone) {
        this.invitedPhone = invitedPhone;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getStationLevel() {
        return stationLevel;
    }

    public void setStationLevel(String stationLevel) {
        this.stationLevel = stationLevel;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }
}

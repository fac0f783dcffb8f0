/*
 * Holds one reward record for a courier: who earned it, when it was created and awarded, which
 * period it covers, the amount, how many parcels it counted and whether it has been confirmed. It
 * is a plain mutable Serializable holder with one getter and setter per field and no logic, and
 * AwardSameCityAmountBean keeps a list of these as its reward entries.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * 快递员奖励明细
 */

public class AwardDetailBean implements Serializable {
    private int courierId; //快递员Id

    /**
     * Timestamps in this class are doubles rather than longs, so callers that need an integer time
     * must convert the value back themselves.
     */
    private double createTime; // 数据创建时间

    private int id;

    private double rewardTime; // 获奖时间

    /**
     * Only the codes 1, 2 and 3 are listed, and the setter stores any int it is given.
     */
    private int rewardType; // "1-日奖 2-周奖 3-月奖"

    private int rewardVal; // 奖励金额，单位分

    private double firstOrderTime; // 首单出单时间

    private int rewardParcelCnt; // 奖励的单量

    /**
     * The field starts at 0 until set, which matches the unconfirmed state.
     */
    private int rewardStatus; // "奖励达成状态  0-未确认  1-确认成功 2-确认失败"

    public int getCourierId() {
        return courierId;
    }

    public void setCourierId(int courierId) {
        this.courierId = courierId;
    }

    public double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(double rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardVal() {
        return rewardVal;
    }

    public void setRewardVal(int rewardVal) {
        this.rewardVal = rewardVal;
    }

    public double getFirstOrderTime() {
        return firstOrderTime;
    }

    public void setFirstOrderTime(double firstOrderTime) {
        this.firstOrderTime = firstOrderTime;
    }

    public int getRewardParcelCnt() {
        return rewardParcelCnt;
    }

    public void setRewardParcelCnt(int rewardParcelCnt) {
        this.rewardParcelCnt = rewardParcelCnt;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }
}

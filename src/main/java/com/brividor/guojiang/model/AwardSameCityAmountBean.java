/*
 * Carries a courier's local parcel counts per day, week and month, the reward amounts for two
 * kinds of reward in each period, the maximum reward counts for each kind, and the list of
 * individual reward records. Fields are set one by one through setters and read back by getters.
 * Only the reward list getter adds behaviour: it returns an empty list when nothing has been set.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地出单量奖
 */

public class AwardSameCityAmountBean implements Serializable{
    /**
     * Throughout this class, suffix 1 marks the level-reward variant and suffix 2 marks the
     * full-reward variant, for both the counts and the amounts.
     */
    private int monthRewardTotalCnt1; // 月最多等级奖励时间

    private int monthRewardTotalCnt2; // 月最多秒满奖励时间

    private int dayLevelCnt2; // 日最多秒满奖励时间

    private int weekLevelCnt2; // 周最多秒满奖励时间

    private int dayLevelCnt1; // 日最多等级奖励时间

    private int weekLevelCnt1; // 周最多等级奖励时间

    /**
     * All amount fields are integer cents, so a stored 1500 means 15.00 in the main currency unit.
     */
    private int monthReward2; // 月满奖奖励金额，单位分

    private int weekLevel2; // 周满奖奖励金额，单位分

    private int monthReward1; // 月等级奖奖励金额，单位分

    private int weekLevel1; // 周等级奖奖励金额，单位分

    /**
     * The three parcel counts are stored independently, and nothing here checks that the week
     * count is at least the day count or that the month count is at least the week count.
     */
    private int parcelDayCnt; // 日单量

    private int parcelWeekCnt; // 周单量

    private int parcelMonthCnt; // 月单量

    private int dayLevel2; // 日满奖奖励金额，单位分

    private int dayLevel1; // 日等级奖奖励金额，单位分

    /**
     * The field may stay null if it is never set, so read it through getRewordList rather than
     * directly.
     */
    private ArrayList<AwardDetailBean> rewordList; // 	Reward奖励对象

    public int getMonthRewardTotalCnt1() {
        return monthRewardTotalCnt1;
    }

    public void setMonthRewardTotalCnt1(int monthRewardTotalCnt1) {
        this.monthRewardTotalCnt1 = monthRewardTotalCnt1;
    }

    public int getMonthRewardTotalCnt2() {
        return monthRewardTotalCnt2;
    }

    public void setMonthRewardTotalCnt2(int monthRewardTotalCnt2) {
        this.monthRewardTotalCnt2 = monthRewardTotalCnt2;
    }

    public int getDayLevelCnt2() {
        return dayLevelCnt2;
    }

    public void setDayLevelCnt2(int dayLevelCnt2) {
        this.dayLevelCnt2 = dayLevelCnt2;
    }

    public int getWeekLevelCnt2() {
        return weekLevelCnt2;
    }

    public void setWeekLevelCnt2(int weekLevelCnt2) {
        this.weekLevelCnt2 = weekLevelCnt2;
    }

    public int getDayLevelCnt1() {
        return dayLevelCnt1;
    }

    public void setDayLevelCnt1(int dayLevelCnt1) {
        this.dayLevelCnt1 = dayLevelCnt1;
    }

    public int getWeekLevelCnt1() {
        return weekLevelCnt1;
    }

    public void setWeekLevelCnt1(int weekLevelCnt1) {
        this.weekLevelCnt1 = weekLevelCnt1;
    }

    public int getMonthReward2() {
        return monthReward2;
    }

    public void setMonthReward2(int monthReward2) {
        this.monthReward2 = monthReward2;
    }

    public int getWeekLevel2() {
        return weekLevel2;
    }

    public void setWeekLevel2(int weekLevel2) {
        this.weekLevel2 = weekLevel2;
    }

    public int getMonthReward1() {
        return monthReward1;
    }

    public void setMonthReward1(int monthReward1) {
        this.monthReward1 = monthReward1;
    }

    public int getWeekLevel1() {
        return weekLevel1;
    }

    public void setWeekLevel1(int weekLevel1) {
        this.weekLevel1 = weekLevel1;
    }

    public int getParcelDayCnt() {
        return parcelDayCnt;
    }

    public void setParcelDayCnt(int parcelDayCnt) {
        this.parcelDayCnt = parcelDayCnt;
    }

    public int getParcelWeekCnt() {
        return parcelWeekCnt;
    }

    public void setParcelWeekCnt(int parcelWeekCnt) {
        this.parcelWeekCnt = parcelWeekCnt;
    }

    public int getParcelMonthCnt() {
        return parcelMonthCnt;
    }

    public void setParcelMonthCnt(int parcelMonthCnt) {
        this.parcelMonthCnt = parcelMonthCnt;
    }

    public int getDayLevel2() {
        return dayLevel2;
    }

    public void setDayLevel2(int dayLevel2) {
        this.dayLevel2 = dayLevel2;
    }

    public int getDayLevel1() {
        return dayLevel1;
    }

    public void setDayLevel1(int dayLevel1) {
        this.dayLevel1 = dayLevel1;
    }

    /**
     * When the field is null, this returns a fresh empty list without storing it, so items added
     * to that list are lost and the field stays null. After setRewordList has been called, the
     * same list object is returned, and changes to it show in this bean.
     */
    public ArrayList<AwardDetailBean> getRewordList() {
        return rewordList==null?new ArrayList<AwardDetailBean>():rewordList;
    }

    /**
     * Passing null is allowed here, because the getter turns null back into an empty list.
     */
    public void setRewordList(ArrayList<AwardDetailBean> rewordList) {
        this.rewordList = rewordList;
    }
}

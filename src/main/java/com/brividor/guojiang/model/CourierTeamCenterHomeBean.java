/*
 * Holds the data for a courier's team home view: whether the courier leads a team, the team's
 * identity and lifecycle times, membership counts, registration status, team counts in the same
 * store and overall, and task totals. It is a mutable Serializable holder with one getter and
 * setter per field and no logic. Every field keeps its Java default (0, false or null) until a
 * setter is called.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class CourierTeamCenterHomeBean implements Serializable {
    /**
     * teamFlag has no documented values in this class and stays 0 until set.
     */
    private int teamFlag;
    private boolean teamLeader; // 是否是团长
    /********以下为有团队的************/
    private int teamId;         //团队id
    private String teamName;    //团队名称
    /**
     * Team times are long values, unlike the double times in AwardDetailBean, so they can be
     * compared or subtracted directly. A cancel time still at 0 was never set.
     */
    private long teamCreateTime;   //   团队创建时间
    private long teamCancelTime;   //   团队解散时间
    /********以上为有团队的************/
    private boolean checkFlag;    //true-选中 false-未选中 为了控制团队批量操作

    /**
     * createTime is separate from teamCreateTime, and both stay 0 unless their setters are called.
     */
    private long createTime;         //   创建时间

    private long otherDate;           //进团或退团的时间

    /**
     * courierNum and otherCourierNum are independent counters, and nothing here keeps them in step
     * or checks that either is non-negative.
     */
    private int courierNum;       //快递员个数

    private int otherCourierNum;

    private int roleId;

    /**
     * Only the values 1, 2 and 3 are listed, so the default 0 means no status has been set.
     */
    private int status;           // 	1- 待审核 2-报名通过 3-报名拒绝

    private int storeTeamCount;   //  同门店的团队数量

    /**
     * totalTeamCount includes other stores' teams, so a store count of 3 with a total of 10 means
     * 7 teams come from other stores. The setters do not check that the total is at least the
     * store count.
     */
    private int totalTeamCount;   //  所有团队(包括其他门店)数量

    private int taskCount;        //  任务数量

    /**
     * Distance and profit are doubles, and no unit is stated for either in this class.
     */
    private double taskDistince;      //   任务距离

    private double taskProfit;        //  任务收入

    public int getTeamFlag() {
        return teamFlag;
    }

    public void setTeamFlag(int teamFlag) {
        this.teamFlag = teamFlag;
    }

    public boolean isTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        this.teamLeader = teamLeader;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public long getTeamCreateTime() {
        return teamCreateTime;
    }

    public void setTeamCreateTime(long teamCreateTime) {
        this.teamCreateTime = teamCreateTime;
    }

    public long getTeamCancelTime() {
        return teamCancelTime;
    }

    public void setTeamCancelTime(long teamCancelTime) {
        this.teamCancelTime = teamCancelTime;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    /**
     * checkFlag only marks this object as selected or not for batch team operations, and changing
     * it affects no other field.
     */
    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOtherDate() {
        return otherDate;
    }

    public void setOtherDate(long otherDate) {
        this.otherDate = otherDate;
    }

    public int getCourierNum() {
        return courierNum;
    }

    public void setCourierNum(int courierNum) {
        this.courierNum = courierNum;
    }

    public int getOtherCourierNum() {
        return otherCourierNum;
    }

    public void setOtherCourierNum(int otherCourierNum) {
        this.otherCourierNum = otherCourierNum;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStoreTeamCount() {
        return storeTeamCount;
    }

    public void setStoreTeamCount(int storeTeamCount) {
        this.storeTeamCount = storeTeamCount;
    }

    public int getTotalTeamCount() {
        return totalTeamCount;
    }

    public void setTotalTeamCount(int totalTeamCount) {
        this.totalTeamCount = totalTeamCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public double getTaskDistince() {
        return taskDistince;
    }

    public void setTaskDistince(double taskDistince) {
        this.taskDistince = taskDistince;
    }

    public double getTaskProfit() {
        return taskProfit;
    }

    public void setTaskProfit(double taskProfit) {
        this.taskProfit = taskProfit;
    }
}

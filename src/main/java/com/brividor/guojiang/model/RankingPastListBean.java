/*
 * Holds one past ranking period: a week number and month label as Strings, week and month bounds
 * as doubles, and an int sort value. All are set and read without checks.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class RankingPastListBean implements Serializable {


    /**
     * weekNum : 44
     * month : 1月
     * weekStartTime : 1573833600000
     * weekEndTime : 1574524800000
     * monthStartTime : 1567267200000
     * monthEndTime : 1569859200000
     * sort : 0
     */
    private int sort;
    /**
     * weekNum is a String here, so compare with equals or parse it. Integer.parseInt turns a value
     * like 44 into 44, but throws NumberFormatException on null.
     */
    private String weekNum;
    private String month;
    private double weekStartTime;
    private double weekEndTime;
    /**
     * The month bounds share the double type of the week bounds, and whole values up to 2^53 are
     * held exactly.
     */
    private double monthStartTime;
    private double monthEndTime;

    public String getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(String weekNum) {
        this.weekNum = weekNum;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getWeekStartTime() {
        return weekStartTime;
    }

    public void setWeekStartTime(double weekStartTime) {
        this.weekStartTime = weekStartTime;
    }

    public double getWeekEndTime() {
        return weekEndTime;
    }

    public void setWeekEndTime(double weekEndTime) {
        this.weekEndTime = weekEndTime;
    }

    public double getMonthStartTime() {
        return monthStartTime;
    }

    public void setMonthStartTime(double monthStartTime) {
        this.monthStartTime = monthStartTime;
    }

    public double getMonthEndTime() {
        return monthEndTime;
    }

    public void setMonthEndTime(double monthEndTime) {
        this.monthEndTime = monthEndTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

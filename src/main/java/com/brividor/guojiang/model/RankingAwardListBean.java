/*
 * Holds one ranking entry as in the sample block below. Week bounds and refresh time are doubles,
 * and the many distance, profit, count and score totals and averages are nullable Strings. It also
 * holds a courier count, a join flag, difference and prize text, month, team name and two ordering
 * ints. Nothing computes or checks values, since each field is set and read back unchanged, so
 * parsing, rounding and null handling fall to the caller. Every field shown as null in the sample
 * is a String or Boolean, so a missing value stays null instead of turning into 0.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class RankingAwardListBean implements Serializable {


    /**
     * id : 62
     * weekNum : 43
     * weekStartTime : 1572537600000
     * weekEndTime : 1573228800000
     * distinceTotal : 6.0
     * cityDistinceTotal : null
     * doorDistinceTotal : 6.0
     * profitTotal : 1.0400484436230858E9
     * cityProfitTotal : null
     * doorProfitTotal : 1.0400484436230858E9
     * doorCntTotal : null
     * cityCntTotal : null
     * orderCntTotal : null
     * distinceAvg : 6.0
     * cityDistinceAvg : null
     * doorDistinceAvg : 6.0
     * profitAvg : 1.0400484436230858E9
     * cityProfitAvg : null
     * doorProfitAvg : 1.0400484436230858E9
     * doorCntAvg : null
     * cityCntAvg : null
     * orderCntAvg : null
     * scoreAvg : 1.0400484492230859E9
     * refreshTime : 1574409025113
     * courierCnt : 2
     * joinFlag : false
     */

    private int id;
    /**
     * weekNum is an int here but a String in RankingPastListBean, so matching entries across the
     * two needs a conversion.
     */
    private int weekNum;
    /**
     * Epoch-style values such as 1572537600000 are held as doubles. A double stores every integer
     * up to 2^53 exactly, so casting back with (long) returns the same number.
     */
    private double weekStartTime;
    private double weekEndTime;
    /**
     * Totals and averages are Strings so that a null in the data stays null. To compute with them,
     * use Double.parseDouble: values like 1.0400484436230858E9 use exponent notation, and
     * Integer.parseInt would throw NumberFormatException on them.
     */
    private String distinceTotal;
    private String cityDistinceTotal;
    private String doorDistinceTotal;
    private String profitTotal;
    private String cityProfitTotal;
    private String doorProfitTotal;
    /**
     * The count totals are also text even though counts are whole numbers, and the sample shows
     * null for every one of them.
     */
    private String doorCntTotal;
    private String cityCntTotal;
    private String orderCntTotal;
    /**
     * Each total has a matching average field with the same city and door split, and nothing here
     * checks that an average agrees with its total and courierCnt.
     */
    private String distinceAvg;
    private String cityDistinceAvg;
    private String doorDistinceAvg;
    private String profitAvg;
    private String cityProfitAvg;
    private String doorProfitAvg;
    private String doorCntAvg;
    private String cityCntAvg;
    private String orderCntAvg;
    /**
     * scoreAvg follows the same String rule. Sorting entries by it needs numeric parsing, because
     * text comparison puts 9.0 after 10.0.
     */
    private String scoreAvg;
    /**
     * refreshTime is a double like the week bounds and holds whole numbers exactly over the same
     * range.
     */
    private double refreshTime;
    private int courierCnt;
    /**
     * joinFlag is a boxed Boolean and may be null. Assigning it to a boolean or testing it in an
     * if unboxes it and throws NullPointerException when it is null, so compare with
     * Boolean.TRUE.equals instead.
     */
    private Boolean joinFlag;
    /**
     * difMoney and difDistance are text set from outside and are not derived from the totals in
     * this class.
     */
    private String difMoney;
    private String difDistance;
    /**
     * top and sort are ints that default to 0 when unset, so a real 0 can't be told apart from a
     * missing value.
     */
    private int top;
    /**
     * prizeMoney is a String that may be null, so parse it before any arithmetic.
     */
    private String prizeMoney;
    private String month;
    private String teamName;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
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

    public String getDistinceTotal() {
        return distinceTotal;
    }

    public void setDistinceTotal(String distinceTotal) {
        this.distinceTotal = distinceTotal;
    }

    public String getCityDistinceTotal() {
        return cityDistinceTotal;
    }

    public void setCityDistinceTotal(String cityDistinceTotal) {
        this.cityDistinceTotal = cityDistinceTotal;
    }

    public String getDoorDistinceTotal() {
        return doorDistinceTotal;
    }

    public void setDoorDistinceTotal(String doorDistinceTotal) {
        this.doorDistinceTotal = doorDistinceTotal;
    }

    public String getProfitTotal() {
        return profitTotal;
    }

    public void setProfitTotal(String profitTotal) {
        this.profitTotal = profitTotal;
    }

    public String getCityProfitTotal() {
        return cityProfitTotal;
    }

    public void setCityProfitTotal(String cityProfitTotal) {
        this.cityProfitTotal = cityProfitTotal;
    }

    public String getDoorProfitTotal() {
        return doorProfitTotal;
    }

    public void setDoorProfitTotal(String doorProfitTotal) {
        this.doorProfitTotal = doorProfitTotal;
    }

    public String getDoorCntTotal() {
        return doorCntTotal;
    }

    public void setDoorCntTotal(String doorCntTotal) {
        this.doorCntTotal = doorCntTotal;
    }

    public String getCityCntTotal() {
        return cityCntTotal;
    }

    public void setCityCntTotal(String cityCntTotal) {
        this.cityCntTotal = cityCntTotal;
    }

    public String getOrderCntTotal() {
        return orderCntTotal;
    }

    public void setOrderCntTotal(String orderCntTotal) {
        this.orderCntTotal = orderCntTotal;
    }

    public String getDistinceAvg() {
        return distinceAvg;
    }

    public void setDistinceAvg(String distinceAvg) {
        this.distinceAvg = distinceAvg;
    }

    public String getCityDistinceAvg() {
        return cityDistinceAvg;
    }

    public void setCityDistinceAvg(String cityDistinceAvg) {
        this.cityDistinceAvg = cityDistinceAvg;
    }

    public String getDoorDistinceAvg() {
        return doorDistinceAvg;
    }

    public void setDoorDistinceAvg(String doorDistinceAvg) {
        this.doorDistinceAvg = doorDistinceAvg;
    }

    public String getProfitAvg() {
        return profitAvg;
    }

    public void setProfitAvg(String profitAvg) {
        this.profitAvg = profitAvg;
    }

    public String getCityProfitAvg() {
        return cityProfitAvg;
    }

    public void setCityProfitAvg(String cityProfitAvg) {
        this.cityProfitAvg = cityProfitAvg;
    }

    public String getDoorProfitAvg() {
        return doorProfitAvg;
    }

    public void setDoorProfitAvg(String doorProfitAvg) {
        this.doorProfitAvg = doorProfitAvg;
    }

    public String getDoorCntAvg() {
        return doorCntAvg;
    }

    public void setDoorCntAvg(String doorCntAvg) {
        this.doorCntAvg = doorCntAvg;
    }

    public String getCityCntAvg() {
        return cityCntAvg;
    }

    public void setCityCntAvg(String cityCntAvg) {
        this.cityCntAvg = cityCntAvg;
    }

    public String getOrderCntAvg() {
        return orderCntAvg;
    }

    public void setOrderCntAvg(String orderCntAvg) {
        this.orderCntAvg = orderCntAvg;
    }

    public String getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(String scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public double getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(double refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getCourierCnt() {
        return courierCnt;
    }

    public void setCourierCnt(int courierCnt) {
        this.courierCnt = courierCnt;
    }

    /**
     * Returns the boxed value unchanged, so a null passes straight through to the caller.
     */
    public Boolean getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(Boolean joinFlag) {
        this.joinFlag = joinFlag;
    }

    public String getDifMoney() {
        return difMoney;
    }

    public void setDifMoney(String difMoney) {
        this.difMoney = difMoney;
    }

    public String getDifDistance() {
        return difDistance;
    }

    public void setDifDistance(String difDistance) {
        this.difDistance = difDistance;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(String prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

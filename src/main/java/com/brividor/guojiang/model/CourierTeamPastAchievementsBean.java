/*
 * Holds one team's past results for a given month and year, as nine int values: one for each
 * pairing of scope (store, province, country) and measure (distance, profit, order count), each
 * labelled Top. It is a mutable Serializable holder with one getter and setter per field and no
 * logic. The month and year are kept as strings rather than as dates or numbers.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * 团期往期成绩bean
 */

public class CourierTeamPastAchievementsBean implements Serializable {
    /**
     * teamId ties these results to a team, and one object covers a single month of a single year.
     */
    private int teamId;

    /**
     * month and year are strings, so comparing or sorting them follows text order: "10" sorts
     * before "9" unless the strings are zero-padded.
     */
    private String month;

    private String year;

    /**
     * Each Top value defaults to 0 until set, so a 0 cannot be told apart from a value that was
     * never filled in.
     */
    private int storeDistinceTop;

    private int storeProfitTop;

    private int storeOrderCntTop;

    /**
     * The province and country values mirror the store group field for field, so the nine values
     * differ only in scope and measure.
     */
    private int provinceDistinceTop;

    private int provinceProfitTop;

    private int provinceOrderCntTop;

    private int countryDistinceTop;

    private int countryProfitTop;

    private int countryOrderCntTop;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getStoreDistinceTop() {
        return storeDistinceTop;
    }

    public void setStoreDistinceTop(int storeDistinceTop) {
        this.storeDistinceTop = storeDistinceTop;
    }

    public int getStoreProfitTop() {
        return storeProfitTop;
    }

    public void setStoreProfitTop(int storeProfitTop) {
        this.storeProfitTop = storeProfitTop;
    }

    public int getStoreOrderCntTop() {
        return storeOrderCntTop;
    }

    public void setStoreOrderCntTop(int storeOrderCntTop) {
        this.storeOrderCntTop = storeOrderCntTop;
    }

    public int getProvinceDistinceTop() {
        return provinceDistinceTop;
    }

    public void setProvinceDistinceTop(int provinceDistinceTop) {
        this.provinceDistinceTop = provinceDistinceTop;
    }

    public int getProvinceProfitTop() {
        return provinceProfitTop;
    }

    public void setProvinceProfitTop(int provinceProfitTop) {
        this.provinceProfitTop = provinceProfitTop;
    }

    public int getProvinceOrderCntTop() {
        return provinceOrderCntTop;
    }

    public void setProvinceOrderCntTop(int provinceOrderCntTop) {
        this.provinceOrderCntTop = provinceOrderCntTop;
    }

    public int getCountryDistinceTop() {
        return countryDistinceTop;
    }

    public void setCountryDistinceTop(int countryDistinceTop) {
        this.countryDistinceTop = countryDistinceTop;
    }

    public int getCountryProfitTop() {
        return countryProfitTop;
    }

    public void setCountryProfitTop(int countryProfitTop) {
        this.countryProfitTop = countryProfitTop;
    }

    public int getCountryOrderCntTop() {
        return countryOrderCntTop;
    }

    /**
     * The value is stored as given, and no range or ordering against the store and province values
     * is enforced.
     */
    public void setCountryOrderCntTop(int countryOrderCntTop) {
        this.countryOrderCntTop = countryOrderCntTop;
    }
}

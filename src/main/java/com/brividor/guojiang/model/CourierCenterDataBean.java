/*
 * Holds the courier center figures as plain data. The money and the three counts are text, so code
 * that sums or compares them must parse them first, while wareHouseAdmin is an int that reads 0
 * when never set.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The courier's center counters on the settings page.
 */
public class CourierCenterDataBean implements Serializable {
	private String money;
	private String weekCount;
	private String monthCount;
	private String totalCount;
	private int wareHouseAdmin;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(String weekCount) {
		this.weekCount = weekCount;
	}

	public String getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public int getWareHouseAdmin() {
		return wareHouseAdmin;
	}

	public void setWareHouseAdmin(int wareHouseAdmin) {
		this.wareHouseAdmin = wareHouseAdmin;
	}
}

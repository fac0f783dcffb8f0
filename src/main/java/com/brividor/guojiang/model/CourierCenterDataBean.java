package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The courier's center counters on the settings page.
 */
public class CourierCenterDataBean implements Serializable {
	private String money;
	private int weekCount;
	private int monthCount;
	private int totalCount;
	private int wareHouseAdmin;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getWareHouseAdmin() {
		return wareHouseAdmin;
	}

	public void setWareHouseAdmin(int wareHouseAdmin) {
		this.wareHouseAdmin = wareHouseAdmin;
	}
}

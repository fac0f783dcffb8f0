/*
 * Serializable record of one SMS top-up, reached through plain getters and setters.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 短信充值记录: smsType 1/2, createTime 为毫秒时间.
 */
public class SmsRechargeRecordBean implements Serializable {

	private int smsType;
	/**
	 * Kept as a long because millisecond times overflow an int; wrap it in a Date before
	 * formatting with DateUtils.
	 */
	private long createTime;
	/**
	 * A double, so adding up many records can pick up binary rounding error.
	 */
	private double totalPrice;
	private int smsCount;

	public int getSmsType() {
		return smsType;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}
}

/*
 * Data holder for one withdrawal record, with both a numeric status code and its display text.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 提现记录: statusInt 1 处理中, 11 已到账, 其他为失败; status 为状态文字.
 */
public class BankRequestBean implements Serializable {

	private String desc;
	private String createTime;
	private String money;
	/**
	 * An unset code stays 0, which the class comment's rule reads as failed, like any value other
	 * than 1 or 11.
	 */
	private int statusInt;
	private String status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatusInt() {
		return statusInt;
	}

	public void setStatusInt(int statusInt) {
		this.statusInt = statusInt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

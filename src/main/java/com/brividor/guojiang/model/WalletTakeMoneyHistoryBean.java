/*
 * Holds one wallet withdrawal's amount, status and creation time as plain Serializable fields with
 * no checks.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * One withdrawal of the courier wallet.
 */
public class WalletTakeMoneyHistoryBean implements Serializable {
	/**
	 * The amount is text, as in WalletMoneyRecordBean, and must be parsed before any arithmetic.
	 */
	private String money;
	private int status;
	private long createTime;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}

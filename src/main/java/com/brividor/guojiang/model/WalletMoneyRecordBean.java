/*
 * Holds one wallet income record as plain Serializable fields with a getter and setter each and no
 * checks.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * One income record of the courier wallet.
 */
public class WalletMoneyRecordBean implements Serializable {
	private String taskNo;
	/**
	 * type and accountType are ints, 0 when never set.
	 */
	private int type;
	private int accountType;
	/**
	 * The amount is kept as text, so summing or comparing amounts means parsing it first; nothing
	 * here converts it.
	 */
	private String money;
	private long createTime;

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}

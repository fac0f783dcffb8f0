/*
 * Data holder for one funds history entry: a type code and its description, the amount, the time
 * and the remaining balance.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 资金明细: type 11/21/31 为收入, 其他为支出; balance 为剩余金额.
 */
public class CapitalHistoryBean implements Serializable {

	private String typeDesc;
	/**
	 * An unset type stays 0, which is not 11, 21 or 31, so by the class comment it reads as an
	 * expense.
	 */
	private int type;
	private String money;
	private String createTime;
	private String balance;

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}

/*
 * Data holder for the withdrawal account bound to a WeChat user, with its balance.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 提现账户: 绑定的微信 openId/昵称与可提现余额.
 */
public class BankBean implements Serializable {

	private String openId;
	private String wxName;
	/**
	 * The balance is a string, so any arithmetic needs it parsed to a number first.
	 */
	private String accountBalance;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getWxName() {
		return wxName;
	}

	public void setWxName(String wxName) {
		this.wxName = wxName;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
}

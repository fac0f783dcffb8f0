/*
 * Serializable holder for a single phone number, with one getter and setter and no checks.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 推送消息: phone 为需要提醒的收件手机号.
 */
public class PushMessageModel implements Serializable {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

/*
 * Serializable holder for a courier that can be opened for electronic waybills: a String id, a
 * display name and an int account type, with plain accessors.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 可开通电子面单的快递公司: accountType 1/2/3 决定需要填写的开通资料.
 */
public class SendSurfaceSingleManagementCanBeOpenedBean implements Serializable {

	private String id;
	private String name;
	/**
	 * Defaults to 0 when the data carries none, which is outside the documented values 1 to 3.
	 */
	private int accountType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
}

/*
 * Data holder that serves both as a contact row and as a letter header in the same list.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 收件联系人. item_type 1 为联系人行, 0 为首字母分组标题(此时 name 为该字母); item_en 为排序用的拼音.
 */
public class ContactPeopleBean implements Serializable {

	private String name;
	private String phone;
	private int item_type;
	/**
	 * Null until setItem_en is called, because neither constructor sets it.
	 */
	private String item_en;

	public ContactPeopleBean() {
	}

	/**
	 * Builds a header row, for example new ContactPeopleBean("A", 0); phone and item_en stay null.
	 */
	public ContactPeopleBean(String name, int item_type) {
		this.name = name;
		this.item_type = item_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public String getItem_en() {
		return item_en;
	}

	public void setItem_en(String item_en) {
		this.item_en = item_en;
	}
}

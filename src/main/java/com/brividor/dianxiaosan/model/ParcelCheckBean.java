package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A parcel to be checked in at the station. isTake is 0 until the station has taken it, then 1.
 */
public class ParcelCheckBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String parcelImgUrl;
	private String userPhone;
	private String userName;
	private String bagCode;
	private String category;
	private int isTake;

	public int getId() {
		return id;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserName() {
		return userName;
	}

	public String getBagCode() {
		return bagCode;
	}

	public String getCategory() {
		return category;
	}

	public int getIsTake() {
		return isTake;
	}

	public void setIsTake(int isTake) {
		this.isTake = isTake;
	}
}

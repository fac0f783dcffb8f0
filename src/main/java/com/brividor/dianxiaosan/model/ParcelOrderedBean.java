package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * An ordered parcel. postTime is empty or "null" until the parcel reached the station.
 */
public class ParcelOrderedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parcelImgUrl;
	private String senderPhone;
	private String bagCode;
	private String postTime;
	private String createTime;

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public String getBagCode() {
		return bagCode;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getCreateTime() {
		return createTime;
	}
}

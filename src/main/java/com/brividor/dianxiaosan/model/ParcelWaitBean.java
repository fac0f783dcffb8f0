/*
 * A read-only record of one waiting parcel: order id, photo reference, sender phone, bag code,
 * check code and post time, all as strings.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A parcel waiting at the station, paid or not (see ParcelWaitResultBean).
 */
public class ParcelWaitBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String parcelImgUrl;
	private String senderPhone;
	private String bagCode;
	private String checkCode;
	/**
	 * postTime is text here, unlike the long in ParcelAbnormalBean, so it cannot be compared as a
	 * number without parsing.
	 */
	private String postTime;

	public String getOrderId() {
		return orderId;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public String getBagCode() {
		return bagCode;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getPostTime() {
		return postTime;
	}
}

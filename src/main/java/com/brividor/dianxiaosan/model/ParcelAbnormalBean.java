/*
 * A read-only record of a parcel reported abnormal: customer, bag code, courier, cause, and the
 * post and abnormal times.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A parcel reported abnormal. Both times are epoch milliseconds.
 */
public class ParcelAbnormalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parcelImgUrl;
	private String userPhone;
	private String userName;
	private String bagCode;
	/**
	 * The times are longs because epoch milliseconds pass the int limit of 2147483647 about 24.8
	 * days after the epoch.
	 */
	private long postTime;
	private String courierName;
	private String courierPhone;
	private String abnormalCause;
	private long abnormalTime;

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

	public long getPostTime() {
		return postTime;
	}

	public String getCourierName() {
		return courierName;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public String getAbnormalCause() {
		return abnormalCause;
	}

	public long getAbnormalTime() {
		return abnormalTime;
	}
}

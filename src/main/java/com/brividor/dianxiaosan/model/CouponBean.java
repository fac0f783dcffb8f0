/*
 * A read-only coupon record with an id, a use state, display texts and an image reference. It is
 * Serializable so it can go into an Intent extra.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A coupon. isUse is 1 usable, 2 used, 3 expired.
 */
public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int isUse;
	private String name;
	private String series;
	private String condition;
	/**
	 * The expiry is kept as text, and this class does no date parsing.
	 */
	private String expireDate;
	private String image;

	public int getId() {
		return id;
	}

	public int getIsUse() {
		return isUse;
	}

	public String getName() {
		return name;
	}

	public String getSeries() {
		return series;
	}

	public String getCondition() {
		return condition;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getImage() {
		return image;
	}
}

package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * One delivery to an express company: how many parcels, their summed extra weight (null hides it) and when.
 */
public class ParcelDeliveryRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String expressCompanyName;
	private int count;
	private String weight;
	private String createTime;

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public int getCount() {
		return count;
	}

	public String getWeight() {
		return weight;
	}

	public String getCreateTime() {
		return createTime;
	}
}

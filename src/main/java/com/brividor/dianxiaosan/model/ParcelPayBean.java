package com.brividor.dianxiaosan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bill for waiting parcels: price of one parcel, cost of all, and the stamps the station may use against it.
 */
public class ParcelPayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String price;
	private String cost;
	private ArrayList<StampBean> stamps;

	public String getOrderId() {
		return orderId;
	}

	public String getPrice() {
		return price;
	}

	public String getCost() {
		return cost;
	}

	public ArrayList<StampBean> getStamps() {
		return stamps;
	}
}

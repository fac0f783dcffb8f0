package com.brividor.dianxiaosan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stamp order created by the store, to be paid on StampOrderPayActivity.
 */
public class StampOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int orderId;
	private String cost;
	private ArrayList<StampOrderItemBean> stamps;

	public int getOrderId() {
		return orderId;
	}

	public String getCost() {
		return cost;
	}

	public ArrayList<StampOrderItemBean> getStamps() {
		return stamps;
	}
}

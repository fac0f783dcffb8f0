/*
 * One stamp purchase: order id, amount paid and payment time as text, with its lines as
 * StampHistoryItemBean entries.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stamp purchase with its lines.
 */
public class StampHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String payPrice;
	private String payTime;
	/**
	 * Stays null if no lines were filled, and the getter returns this list itself rather than a
	 * copy.
	 */
	private ArrayList<StampHistoryItemBean> stamps;

	public String getOrderId() {
		return orderId;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPayTime() {
		return payTime;
	}

	public ArrayList<StampHistoryItemBean> getStamps() {
		return stamps;
	}
}

/*
 * Splits waiting parcels into paid and unpaid lists and carries the total price as a string.
 */
package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

public class ParcelWaitResultBean {
	private ArrayList<ParcelWaitBean> payed;
	private ArrayList<ParcelWaitBean> unPayed;
	/**
	 * Kept as a String, so the price text is passed on as received without numeric parsing.
	 */
	private String toatlPrice;

	public ArrayList<ParcelWaitBean> getPayed() {
		return payed;
	}

	public void setPayed(ArrayList<ParcelWaitBean> payed) {
		this.payed = payed;
	}

	public ArrayList<ParcelWaitBean> getUnPayed() {
		return unPayed;
	}

	public void setUnPayed(ArrayList<ParcelWaitBean> unPayed) {
		this.unPayed = unPayed;
	}

	public String getToatlPrice() {
		return toatlPrice;
	}

	public void setToatlPrice(String toatlPrice) {
		this.toatlPrice = toatlPrice;
	}

}

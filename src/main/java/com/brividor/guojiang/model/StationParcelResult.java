/*
 * Groups station parcels into paid and unpaid lists together with a total price.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StationParcelResult implements Serializable {
	private static final long serialVersionUID = -5392094730469497697L;
	/**
	 * The total is text and is not derived from either list here, so it needs parsing for
	 * arithmetic. Both lists stay null until set.
	 */
	private String toatlPrice;
	private ArrayList<StationParcelBean> payed;
	private ArrayList<StationParcelBean> unPayed;
	public String getToatlPrice() {
		return toatlPrice;
	}
	public void setToatlPrice(String toatlPrice) {
		this.toatlPrice = toatlPrice;
	}
	public ArrayList<StationParcelBean> getPayed() {
		return payed;
	}
	public void setPayed(ArrayList<StationParcelBean> payed) {
		this.payed = payed;
	}
	public ArrayList<StationParcelBean> getUnPayed() {
		return unPayed;
	}
	public void setUnPayed(ArrayList<StationParcelBean> unPayed) {
		this.unPayed = unPayed;
	}


}

/*
 * Holds the list of abnormal parcels returned by a query; the list may be null when unset.
 */
package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

public class ParcelAbnormalResultBean {
	private ArrayList<ParcelAbnormalBean> parcelList;

	public ArrayList<ParcelAbnormalBean> getParcelList() {
		return parcelList;
	}

	public void setParcelList(ArrayList<ParcelAbnormalBean> parcelList) {
		this.parcelList = parcelList;
	}
}

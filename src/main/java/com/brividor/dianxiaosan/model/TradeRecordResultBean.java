/*
 * Trade record summary: a parcel count, a join count and the list of trade record entries.
 */
package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

public class TradeRecordResultBean {
	private int parcelCount;
	/**
	 * Stored on its own; nothing here ties it to the size of joinList.
	 */
	private int joinCount;
	private ArrayList<TradeRecordBean> joinList;

	public int getParcelCount() {
		return parcelCount;
	}

	public void setParcelCount(int parcelCount) {
		this.parcelCount = parcelCount;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public ArrayList<TradeRecordBean> getJoinList() {
		return joinList;
	}

	public void setJoinList(ArrayList<TradeRecordBean> joinList) {
		this.joinList = joinList;
	}
}

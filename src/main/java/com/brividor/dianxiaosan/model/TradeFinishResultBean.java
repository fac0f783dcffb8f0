/*
 * Finished-trade summary: a count of parcels and the list of finished trade entries.
 */
package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

public class TradeFinishResultBean {

	/**
	 * A separate count, not derived from the size of alreadyJoinList.
	 */
	private int alreadyParcelCount;
	private ArrayList<TradFinishBean> alreadyJoinList;
	public int getAlreadyParcelCount() {
		return alreadyParcelCount;
	}
	public void setAlreadyParcelCount(int alreadyParcelCount) {
		this.alreadyParcelCount = alreadyParcelCount;
	}
	public ArrayList<TradFinishBean> getAlreadyJoinList() {
		return alreadyJoinList;
	}
	public void setAlreadyJoinList(ArrayList<TradFinishBean> alreadyJoinList) {
		this.alreadyJoinList = alreadyJoinList;
	}
}

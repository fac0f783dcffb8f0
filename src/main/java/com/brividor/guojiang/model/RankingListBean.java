/*
 * Holds a store name and two separately set lists: one of RankingAwardListBean and one of
 * RankingPastListBean. Either list is null until set, and the getters return the stored lists
 * themselves. Nothing here ensures that only one list is filled.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ranking page: the store (zone) name and the current or past list.
 */
public class RankingListBean implements Serializable {
	private String storeName;
	private ArrayList<RankingAwardListBean> actList;
	private ArrayList<RankingPastListBean> hisList;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public ArrayList<RankingAwardListBean> getActList() {
		return actList;
	}

	public void setActList(ArrayList<RankingAwardListBean> actList) {
		this.actList = actList;
	}

	public ArrayList<RankingPastListBean> getHisList() {
		return hisList;
	}

	public void setHisList(ArrayList<RankingPastListBean> hisList) {
		this.hisList = hisList;
	}
}

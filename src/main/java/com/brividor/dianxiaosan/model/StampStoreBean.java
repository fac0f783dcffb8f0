package com.brividor.dianxiaosan.model;

import java.util.ArrayList;

/**
 * A kind of stamp on sale; stampList holds its offers. validPeriod is in days.
 */
public class StampStoreBean {
	private String name;
	private String series;
	private String condition;
	private int validPeriod;
	private String image;
	private ArrayList<StampShopBean> stampList;

	public String getName() {
		return name;
	}

	public String getSeries() {
		return series;
	}

	public String getCondition() {
		return condition;
	}

	public int getValidPeriod() {
		return validPeriod;
	}

	public String getImage() {
		return image;
	}

	public ArrayList<StampShopBean> getStampList() {
		return stampList;
	}
}

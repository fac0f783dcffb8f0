package com.brividor.dianxiaosan.model;

/**
 * The home page counts: count1 is the ordered parcels. isNeedUpdate above 0 asks for an update from downloadUrl.
 */
public class ParcelWaitNumBean {
	private int count1;
	private int isNeedUpdate;
	private String downloadUrl;
	private String description;

	public int getCount1() {
		return count1;
	}

	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}
}

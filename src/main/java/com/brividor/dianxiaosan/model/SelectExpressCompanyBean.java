package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * An express company the station works with: waybill stock left and used, and whether prices are set (0 = not).
 */
public class SelectExpressCompanyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String image;
	private int surplusCount;
	private int usedCount;
	private int isExistsPrice;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public int getSurplusCount() {
		return surplusCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public int getIsExistsPrice() {
		return isExistsPrice;
	}
}

package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A stamp the station owns: number held, parcels one stamp pays for, and how many the user chose to use.
 */
public class StampBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String soid;
	private String name;
	private int number;
	private int parcelCount;
	private int useCount;

	public String getSoid() {
		return soid;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getParcelCount() {
		return parcelCount;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
}

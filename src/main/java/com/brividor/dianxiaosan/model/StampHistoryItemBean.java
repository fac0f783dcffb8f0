/*
 * A read-only line of a stamp purchase: the stamp's name and series, how many were bought, and the
 * price as text.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * One line of a stamp purchase.
 */
public class StampHistoryItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String series;
	/**
	 * stampNum is an int count while stampPrice is a string, so any line total must parse the
	 * price first.
	 */
	private int stampNum;
	private String stampPrice;

	public String getName() {
		return name;
	}

	public String getSeries() {
		return series;
	}

	public int getStampNum() {
		return stampNum;
	}

	public String getStampPrice() {
		return stampPrice;
	}
}

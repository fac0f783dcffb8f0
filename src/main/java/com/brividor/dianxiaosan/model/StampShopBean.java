/*
 * Stamp purchase data as numbers: an id, a unit price, a quantity and a total price.
 */
package com.brividor.dianxiaosan.model;

public class StampShopBean {

	private int sid;
	private double simplePrice;
	private int stampNum;
	/**
	 * Stored as given; nothing here computes it from simplePrice and stampNum.
	 */
	private double totalPrice;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public double getSimplePrice() {
		return simplePrice;
	}

	public void setSimplePrice(double simplePrice) {
		this.simplePrice = simplePrice;
	}

	public int getStampNum() {
		return stampNum;
	}

	public void setStampNum(int stampNum) {
		this.stampNum = stampNum;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

}

/*
 * One line of a stamp order: the stamp name, the quantity and the total price as text; it is
 * Serializable with a fixed serialVersionUID.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

public class StampOrderItemBean  implements Serializable {
	
	private static final long serialVersionUID = 7928751185230951721L;
	private String stampName;
	private int stampNum;
	/**
	 * The total is a String here, unlike the double used in StampShopBean.
	 */
	private String totalPrice;
	
	
	public String getStampName() {
		return stampName;
	}
	public void setStampName(String stampName) {
		this.stampName = stampName;
	}
	public int getStampNum() {
		return stampNum;
	}
	public void setStampNum(int stampNum) {
		this.stampNum = stampNum;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	

}

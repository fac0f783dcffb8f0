/*
 * Holds one express company's pricing entry: the company's id and name, the entry's own id, and
 * two integer prices named simple and follow. It is a Serializable value holder with getters,
 * setters and a toString that prints all five fields.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class ExpressCompanyPriceBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized forms readable across builds, as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = -3798999470814797248L;
	private int expressCompanyId;
	private String expressCompanyName;
	private int followPrice;
	private int id;
	private int simplePrice;
	
	
	public int getExpressCompanyId() {
		return expressCompanyId;
	}
	
	public void setExpressCompanyId(int expressCompanyId) {
		this.expressCompanyId = expressCompanyId;
	}
	
	public String getExpressCompanyName() {
		return expressCompanyName;
	}
	
	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}
	
	public int getFollowPrice() {
		return followPrice;
	}
	
	public void setFollowPrice(int followPrice) {
		this.followPrice = followPrice;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getSimplePrice() {
		return simplePrice;
	}
	
	public void setSimplePrice(int simplePrice) {
		this.simplePrice = simplePrice;
	}

	/**
	 * The fields print in the order expressCompanyId, expressCompanyName, followPrice, id,
	 * simplePrice, and a null name prints as the text null.
	 */
	@Override
	public String toString() {
		return "ExpressCompanyPriceBean [expressCompanyId=" + expressCompanyId + ", expressCompanyName="
				+ expressCompanyName + ", followPrice=" + followPrice + ", id=" + id + ", simplePrice=" + simplePrice
				+ "]";
	}
	
	
}

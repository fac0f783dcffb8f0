/*
 * Holds an express name and a shelf for a parcel being stored, with the shelf kept both as a
 * display string and as a numeric id.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class ParcelInputBean implements Serializable{
	/**
	 *  "expressName": "韵达",
        "goodsShelf": "13",
        "goodsShelfId": 13
	 */
	private String expressName;
	/**
	 * Not in the sample above; it stays null unless set.
	 */
	private String expressNameNum;

	private String goodsShelf;
	/**
	 * Set separately from goodsShelf, and nothing keeps the two in step.
	 */
	private int goodsShelfId;


	public String getExpressName() {
		return expressName;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	public String getExpressNameNum() {
		return expressNameNum;
	}
	public void setExpressNameNum(String expressNameNum) {
		this.expressNameNum = expressNameNum;
	}
	public String getGoodsShelf() {
		return goodsShelf;
	}
	public void setGoodsShelf(String goodsShelf) {
		this.goodsShelf = goodsShelf;
	}
	public int getGoodsShelfId() {
		return goodsShelfId;
	}
	public void setGoodsShelfId(int goodsShelfId) {
		this.goodsShelfId = goodsShelfId;
	}

}

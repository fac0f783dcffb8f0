/*
 * Serializable record of a finished trade, holding an image URL, a bag code, pick and post times
 * and an id.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

public class TradFinishBean implements  Serializable{
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private String bagCode;
	/**
	 * Stored as a long, so it can hold an epoch-millisecond timestamp without overflow.
	 */
	private long pickTime;
	private long postTime;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getBagCode() {
		return bagCode;
	}
	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}
	public long getPickTime() {
		return pickTime;
	}
	public void setPickTime(long pickTime) {
		this.pickTime = pickTime;
	}
	public long getPostTime() {
		return postTime;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Declared after its accessors, but it still belongs to the serialized state like the other
	 * fields.
	 */
	private int id;
	
}

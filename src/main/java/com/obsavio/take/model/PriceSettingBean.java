/*
 * Serializable holder for one shipping price scheme, exposed only through getters and setters with
 * no validation. The weight fields are ints while the prices are doubles, so a fractional weight
 * cannot be stored here.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 寄件价格方案: destination 为以"、"分隔的省份, num 为省份数量(本地计算), delete 为本行可删除.
 */
public class PriceSettingBean implements Serializable {

	private String id;
	private String destination;
	private int simpleWeight;
	private double simplePrice;
	private double followPrice;
	private int followWeight;
	/**
	 * Nothing in this class derives num from destination; code that changes destination must
	 * recount the provinces and call setNum, or the two drift apart.
	 */
	private int num;
	/**
	 * The getter is getDelete rather than isDelete, and the flag defaults to false.
	 */
	private boolean delete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getSimpleWeight() {
		return simpleWeight;
	}

	public void setSimpleWeight(int simpleWeight) {
		this.simpleWeight = simpleWeight;
	}

	public double getSimplePrice() {
		return simplePrice;
	}

	public void setSimplePrice(double simplePrice) {
		this.simplePrice = simplePrice;
	}

	public double getFollowPrice() {
		return followPrice;
	}

	public void setFollowPrice(double followPrice) {
		this.followPrice = followPrice;
	}

	public int getFollowWeight() {
		return followWeight;
	}

	public void setFollowWeight(int followWeight) {
		this.followWeight = followWeight;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}

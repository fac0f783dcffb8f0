/*
 * Holds one transfer warehouse's name, address, transStart and transEnd text and a coordinate pair
 * as plain fields with a getter and setter each and no checks. It is Serializable, so it can be
 * passed whole as an Intent extra.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The transfer warehouse of a transfer task.
 */
public class TransferInfoBean implements Serializable {
	private int id;
	private String wareHouseName;
	private String address;
	private String transStart;
	private String transEnd;
	/**
	 * bdLatitude and bdLongitude are doubles, so an unset pair reads 0.0, 0.0 rather than null,
	 * and callers cannot tell a missing point from a real zero.
	 */
	private double bdLatitude;
	private double bdLongitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTransStart() {
		return transStart;
	}

	public void setTransStart(String transStart) {
		this.transStart = transStart;
	}

	public String getTransEnd() {
		return transEnd;
	}

	public void setTransEnd(String transEnd) {
		this.transEnd = transEnd;
	}

	public double getBdLatitude() {
		return bdLatitude;
	}

	public void setBdLatitude(double bdLatitude) {
		this.bdLatitude = bdLatitude;
	}

	public double getBdLongitude() {
		return bdLongitude;
	}

	public void setBdLongitude(double bdLongitude) {
		this.bdLongitude = bdLongitude;
	}
}

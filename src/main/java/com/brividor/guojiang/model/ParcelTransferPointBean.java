/*
 * Holds one transfer warehouse as plain Serializable data: name, address, contact, distance, a
 * time message and time window, two coordinate pairs and a default flag. Nothing here computes the
 * distance or checks the window; each getter returns what was set.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * A transfer warehouse the courier can hand parcels over to.
 */
public class ParcelTransferPointBean implements Serializable {
	private int id;
	private String wareHouseName;
	private String address;
	private String courierNickName;
	private String courierPhone;
	private double distance;
	/**
	 * timeMessage is text kept separate from transStart and transEnd, and none of the three is
	 * built from the others here. The window ends are strings, so comparing them with a clock time
	 * needs parsing.
	 */
	private String timeMessage;
	private String transStart;
	private String transEnd;
	/**
	 * Two coordinate pairs, bd and gd, are held side by side. Nothing here converts between them,
	 * so each pair must be filled for any code that reads it.
	 */
	private double bdLatitude;
	private double bdLongitude;
	private double gdLatitude;
	private double gdLongitude;
	/**
	 * False when never set, so a list in which no entry was set true has no default warehouse.
	 */
	private boolean defaultWareHouse;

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

	public String getCourierNickName() {
		return courierNickName;
	}

	public void setCourierNickName(String courierNickName) {
		this.courierNickName = courierNickName;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getTimeMessage() {
		return timeMessage;
	}

	public void setTimeMessage(String timeMessage) {
		this.timeMessage = timeMessage;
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

	public double getGdLatitude() {
		return gdLatitude;
	}

	public void setGdLatitude(double gdLatitude) {
		this.gdLatitude = gdLatitude;
	}

	public double getGdLongitude() {
		return gdLongitude;
	}

	public void setGdLongitude(double gdLongitude) {
		this.gdLongitude = gdLongitude;
	}

	public boolean isDefaultWareHouse() {
		return defaultWareHouse;
	}

	public void setDefaultWareHouse(boolean defaultWareHouse) {
		this.defaultWareHouse = defaultWareHouse;
	}
}

/*
 * Stores a training warehouse name, an address and one latitude and longitude pair as plain
 * Serializable data. The coordinates are primitive doubles, so unset ones read 0.0, which is a
 * valid coordinate, and nothing here marks them as missing.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The training place offered to a new courier.
 */
public class RegisterBusinessTrainingBean implements Serializable {
	private String wareHouseName;
	private String trainAddress;
	private double latitude;
	private double longitude;

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}

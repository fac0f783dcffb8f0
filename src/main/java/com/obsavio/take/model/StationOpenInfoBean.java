/*
 * Collects the details entered to open a station. These are its name, contact person and phone,
 * area and address, map coordinates, housing estate, opening time, area number, WeChat number, and
 * inside and outside image paths. Each field has a plain getter and setter with no checks.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class StationOpenInfoBean implements Serializable{
	private String stationName;
	private String stationPersonName;
	private String stationPhone;


	private String stationArea;
	private String stationAddressDetail;
	/**
	 * The coordinates default to 0.0, so an unset position cannot be told apart from a real 0.0
	 * value by these fields alone.
	 */
	private double lat;
	private double lng;
	private String stationHousingEstateName;
	private String stationOpenTime;
	/**
	 * Kept as a string, so leading zeros and non-digit text survive exactly as entered.
	 */
	private String stationAreaNum;
	private String stationWXNum;

	/**
	 * The paths are stored as plain strings; nothing here checks that the files exist.
	 */
	private String stationInImagePath;
	private String stationOutImagePath;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationPersonName() {
		return stationPersonName;
	}

	public void setStationPersonName(String stationPersonName) {
		this.stationPersonName = stationPersonName;
	}

	public String getStationPhone() {
		return stationPhone;
	}

	public void setStationPhone(String stationPhone) {
		this.stationPhone = stationPhone;
	}

	public String getStationArea() {
		return stationArea;
	}

	public void setStationArea(String stationArea) {
		this.stationArea = stationArea;
	}

	public String getStationAddressDetail() {
		return stationAddressDetail;
	}

	public void setStationAddressDetail(String stationAddressDetail) {
		this.stationAddressDetail = stationAddressDetail;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * No range check is done on latitude or longitude; any double is stored as given.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getStationHousingEstateName() {
		return stationHousingEstateName;
	}

	public void setStationHousingEstateName(String stationHousingEstateName) {
		this.stationHousingEstateName = stationHousingEstateName;
	}

	public String getStationOpenTime() {
		return stationOpenTime;
	}

	public void setStationOpenTime(String stationOpenTime) {
		this.stationOpenTime = stationOpenTime;
	}

	public String getStationAreaNum() {
		return stationAreaNum;
	}

	public void setStationAreaNum(String stationAreaNum) {
		this.stationAreaNum = stationAreaNum;
	}

	public String getStationWXNum() {
		return stationWXNum;
	}

	public void setStationWXNum(String stationWXNum) {
		this.stationWXNum = stationWXNum;
	}

	public String getStationInImagePath() {
		return stationInImagePath;
	}

	public void setStationInImagePath(String stationInImagePath) {
		this.stationInImagePath = stationInImagePath;
	}

	public String getStationOutImagePath() {
		return stationOutImagePath;
	}

	public void setStationOutImagePath(String stationOutImagePath) {
		this.stationOutImagePath = stationOutImagePath;
	}

}

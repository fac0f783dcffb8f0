/*
 * Serializable holder for a station's profile: contact details, city and address, coordinates,
 * community, service time, area, pictures and a level. Each field has a plain getter and setter
 * with no validation or conversion.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 驿站详情.
 */
public class StationDetailBean implements Serializable {

	private String name;
	private String admin;
	private String phone;
	private String city;
	private String address;
	/**
	 * Latitude and longitude default to 0.0, so a bean without coordinates reads as the point 0,0
	 * rather than as missing.
	 */
	private double latitude;
	private double longitude;
	private String community;
	/**
	 * Free text; nothing here parses it into times.
	 */
	private String serviceTime;
	private String area;
	private String weixin;
	/**
	 * A single String, not a list; any splitting into several pictures happens outside this class.
	 */
	private String stationPics;
	/**
	 * Defaults to 0 when the data carries no level.
	 */
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getStationPics() {
		return stationPics;
	}

	public void setStationPics(String stationPics) {
		this.stationPics = stationPics;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}

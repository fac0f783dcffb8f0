/*
 * Holds one station parcel as plain fields with a getter and setter each and no checks, so any
 * value, including null strings and zero ids, is kept as given. Being Serializable, it can travel
 * whole as an Intent extra, as OrderExceptionActivity receives it under "item".
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * A parcel waiting at a station for the courier.
 */
public class StationParcelBean implements Serializable {
	/**
	 * parcelId, postStationId, stationMobile and bagCode are the four fields
	 * OrderExceptionActivity sends with an exception report, read straight from this object.
	 */
	private int parcelId;
	private int postStationId;
	private String stationMobile;
	private String bagCode;
	private String category;
	private String checkCode;
	/**
	 * senderName and senderPhone are free text, null until set.
	 */
	private String senderName;
	private String senderPhone;
	/**
	 * Kept as text; nothing here parses it or checks its format.
	 */
	private String postTime;
	private String parcelImgUrl;

	public int getParcelId() {
		return parcelId;
	}

	public void setParcelId(int parcelId) {
		this.parcelId = parcelId;
	}

	public int getPostStationId() {
		return postStationId;
	}

	public void setPostStationId(int postStationId) {
		this.postStationId = postStationId;
	}

	public String getStationMobile() {
		return stationMobile;
	}

	public void setStationMobile(String stationMobile) {
		this.stationMobile = stationMobile;
	}

	public String getBagCode() {
		return bagCode;
	}

	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public void setParcelImgUrl(String parcelImgUrl) {
		this.parcelImgUrl = parcelImgUrl;
	}
}

/*
 * Data holder for one parcel stored today: tracking number and company, storage code, receiver
 * phone, shelf, time, two int codes and a price.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 今日入库的一个包裹.
 */
public class ParcelInputWarehousingTodayDetailBean implements Serializable {

	private String expressNumber;
	private String expressCompanyName;
	private String storageCode;
	/**
	 * Held as a string, so leading zeros or a plus sign are kept as given.
	 */
	private String receiverPhone;
	/**
	 * Shares its name with ParcelInputShelvesSlectionBean.hjName, the shelf number text.
	 */
	private String hjName;
	private String createTime;
	/**
	 * exceptionType and takeType are int codes and stay 0 when never set.
	 */
	private int exceptionType;
	private int takeType;
	/**
	 * The price is text, so a sum over several parcels needs each value parsed first.
	 */
	private String takePrice;

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public String getStorageCode() {
		return storageCode;
	}

	public void setStorageCode(String storageCode) {
		this.storageCode = storageCode;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getHjName() {
		return hjName;
	}

	public void setHjName(String hjName) {
		this.hjName = hjName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}

	public int getTakeType() {
		return takeType;
	}

	public void setTakeType(int takeType) {
		this.takeType = takeType;
	}

	public String getTakePrice() {
		return takePrice;
	}

	public void setTakePrice(String takePrice) {
		this.takePrice = takePrice;
	}
}

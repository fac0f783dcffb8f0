/*
 * Carries the label text for one parcel as plain Serializable data: ids and codes, the company and
 * tracking number, collection details, and both sender and receiver contacts. The bean formats
 * nothing. Every field except isPrinted is a string, returned as set and null until set.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * The label data of one parcel for the Bluetooth printer.
 */
public class PrintBean implements Serializable {
	private String parcelId;
	/**
	 * An int rather than a boolean, read through getIsPrinted. Unset, it reads 0, and this class
	 * gives no meaning to any value.
	 */
	private int isPrinted;
	private String message;
	/**
	 * expressCompany holds the company as text only, unlike PacketBean, which stores both an id
	 * and a name.
	 */
	private String expressCompany;
	private String expressNumber;
	/**
	 * bigCode and bagCode are separate fields whose names differ by one letter. Setting one leaves
	 * the other unchanged.
	 */
	private String bigCode;
	private String bagCode;
	private String category;
	/**
	 * collectCode and collectLocation are independent strings, and neither is checked against the
	 * other.
	 */
	private String collectCode;
	private String collectLocation;
	private String sourceSite;
	/**
	 * The sender group and the receiver group each have the same three fields (name, phone and
	 * address), and the two groups are filled separately.
	 */
	private String senderName;
	private String senderPhone;
	private String senderAddress;
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;

	public String getParcelId() {
		return parcelId;
	}

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}

	public int getIsPrinted() {
		return isPrinted;
	}

	public void setIsPrinted(int isPrinted) {
		this.isPrinted = isPrinted;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public String getBigCode() {
		return bigCode;
	}

	public void setBigCode(String bigCode) {
		this.bigCode = bigCode;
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

	public String getCollectCode() {
		return collectCode;
	}

	public void setCollectCode(String collectCode) {
		this.collectCode = collectCode;
	}

	public String getCollectLocation() {
		return collectLocation;
	}

	public void setCollectLocation(String collectLocation) {
		this.collectLocation = collectLocation;
	}

	public String getSourceSite() {
		return sourceSite;
	}

	public void setSourceSite(String sourceSite) {
		this.sourceSite = sourceSite;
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

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}
}

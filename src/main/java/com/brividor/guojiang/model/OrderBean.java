/*
 * Describes one order as plain Serializable data: identifiers, codes, a contact phone, two time
 * strings, an image URL and its list of PacketBean entries. Every value is stored and returned as
 * given, and nothing is computed or checked.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A parcel order of a cabinet, with its packets.
 */
public class OrderBean implements Serializable {
	/**
	 * The two identifiers have different types: id is a String and orderId is an int. Nothing here
	 * keeps them in step.
	 */
	private String id;
	private int orderId;
	private String parcelId;
	/**
	 * The order has its own bagCode, and each PacketBean also carries a bagCode. This class does
	 * not check that they match.
	 */
	private String bagCode;
	private String checkCode;
	private String password2;
	private String senderPhone;
	/**
	 * Times are held as text, unlike the long times in the other beans, so sorting or comparing
	 * them needs parsing first.
	 */
	private String orderTime;
	private String postTime;
	private String parcelImgUrl;
	private ArrayList<PacketBean> packets;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getParcelId() {
		return parcelId;
	}

	public void setParcelId(String parcelId) {
		this.parcelId = parcelId;
	}

	public String getBagCode() {
		return bagCode;
	}

	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getPassword2() {
		return password2;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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

	public ArrayList<PacketBean> getPackets() {
		return packets;
	}

	public void setPackets(ArrayList<PacketBean> packets) {
		this.packets = packets;
	}
}

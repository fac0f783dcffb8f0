/*
 * Holds one parcel's order data: ids, check code, weight, amount payable, real-name state, express
 * company and waybill, and full receiver and sender addresses. Most fields are read-only. Only the
 * amount payable, the express company id and name, and the receiver and user street addresses have
 * setters, so these are the only values the shown code lets a screen change after the bean is
 * filled.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * A parcel ordered to the Kangaroo counter, as the check list, the detail and the amend screens show it.
 * expressCompanyId "0" means no company chosen yet; IDCardStatus 31/32 is the real-name state.
 */
public class KangarooParcelChackBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderId;
	private String parcelImgUrl;
	private String orderUserPhone;
	private String checkCode;
	private String orderTime;
	/**
	 * Weight is the only float here, while the payable amount stays a string, so this class rounds
	 * nothing.
	 */
	private float weight;
	private String category;
	private String amountPayable;
	private String userId;
	/**
	 * IDCardStatus and IDCardStatusDesc begin with capitals, unlike the other fields. The code and
	 * its description are separate values, and nothing here keeps them in step.
	 */
	private int IDCardStatus;
	private String IDCardStatusDesc;
	/**
	 * The company id and name have separate setters, so a caller changing the company must set
	 * both to keep them matching.
	 */
	private String expressCompanyId;
	private String expressCompanyName;
	private int isExistsCom;
	private String expressNumber;
	private String receiverName;
	private String receiverPhone;
	/**
	 * Of the receiver address, only receiverAddress has a setter, so province, city and district
	 * keep the values they were filled with.
	 */
	private String receiverProvince;
	private String receiverCity;
	private String receiverDistrict;
	private String receiverAddress;
	private String userName;
	private String userPhone;
	/**
	 * The user's address is split into the same four parts, and again only the street line can be
	 * set.
	 */
	private String userProvince;
	private String userCity;
	private String userDistrict;
	private String userAddress;

	public String getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getParcelImgUrl() {
		return parcelImgUrl;
	}

	public String getOrderUserPhone() {
		return orderUserPhone;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public float getWeight() {
		return weight;
	}

	public String getCategory() {
		return category;
	}

	public String getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(String amountPayable) {
		this.amountPayable = amountPayable;
	}

	public String getUserId() {
		return userId;
	}

	public int getIDCardStatus() {
		return IDCardStatus;
	}

	public String getIDCardStatusDesc() {
		return IDCardStatusDesc;
	}

	public String getExpressCompanyId() {
		return expressCompanyId;
	}

	public void setExpressCompanyId(String expressCompanyId) {
		this.expressCompanyId = expressCompanyId;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public int getIsExistsCom() {
		return isExistsCom;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverDistrict() {
		return receiverDistrict;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public String getUserCity() {
		return userCity;
	}

	public String getUserDistrict() {
		return userDistrict;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
}

/*
 * Holds the seven WeChat pay request fields copied from a WxPayModel; there are no setters, so the
 * values stay as copied.
 */
package com.shb.model;

import java.io.Serializable;

/**
 * The fields of a WeChat pay request (PayReq), taken from the server's WxPayModel.
 */
public class OrderPayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;

	/**
	 * Copies each field through its getter; orderId is not carried over, so a caller that needs it
	 * has to keep the model.
	 */
	public OrderPayBean(WxPayModel model) {
		appid = model.getAppid();
		partnerid = model.getPartnerid();
		prepayid = model.getPrepayid();
		packageValue = model.getPackageValue();
		noncestr = model.getNoncestr();
		timestamp = model.getTimestamp();
		sign = model.getSign();
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}

package com.shb.model;

import java.io.Serializable;

/**
 * The server's answer to a WeChat pay order: the order and the signed fields WeChat's PayReq needs.
 */
public class WxPayModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getOrderId() {
		return orderId;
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

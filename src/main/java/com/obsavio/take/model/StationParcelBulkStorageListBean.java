/*
 * Serializable holder for one bulk check-in row. All three values are Strings kept as given, so
 * leading zeros in the waybill number, phone or pickup code are preserved.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 批量入库的一行: 运单号、手机号与取件码.
 */
public class StationParcelBulkStorageListBean implements Serializable {

	private String expressNumber;
	private String phone;
	private String code;

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

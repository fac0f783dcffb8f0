/*
 * Serializable holder for one courier company's collection price at the station, read and written
 * through plain getters and setters with no checks. Every field starts at its Java default, so a
 * bean filled with no data has id 0, which the class comment reads as not yet opened, and checked
 * false.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 驿站的一家快递公司及其代收单件价格(元). id 为 0 表示尚未开通; checked 只在本地记录是否选中.
 */
public class PriceManageBean implements Serializable {

	private int id;
	private String takeExpressId;
	private String companyName;
	private String companyCode;
	private double simplePriceD;
	private double bzSimplePriceD;
	/**
	 * Local selection flag only; its getter is named getChecked rather than isChecked, which
	 * matters to anything that maps beans by accessor names.
	 */
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTakeExpressId() {
		return takeExpressId;
	}

	public void setTakeExpressId(String takeExpressId) {
		this.takeExpressId = takeExpressId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public double getSimplePriceD() {
		return simplePriceD;
	}

	public void setSimplePriceD(double simplePriceD) {
		this.simplePriceD = simplePriceD;
	}

	public double getBzSimplePriceD() {
		return bzSimplePriceD;
	}

	public void setBzSimplePriceD(double bzSimplePriceD) {
		this.bzSimplePriceD = bzSimplePriceD;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

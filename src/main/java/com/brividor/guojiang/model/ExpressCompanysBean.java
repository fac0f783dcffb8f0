/*
 * Groups a default price entry, a second price entry named huiTong and a list of express companies
 * into one Serializable object. The getters return the stored references as they are, so the list
 * may be null.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.List;

public class ExpressCompanysBean implements Serializable{
	private static final long serialVersionUID = -2177004470551233171L;
	private ExpressCompanyPriceBean defaultPrice;
	private ExpressCompanyPriceBean huiTongPrice;
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show through this bean.
	 */
	private List<ExpressCompanyBean> expressCompanys;
	
	public ExpressCompanyPriceBean getDefaultPrice() {
		return defaultPrice;
	}
	public void setDefaultPrice(ExpressCompanyPriceBean defaultPrice) {
		this.defaultPrice = defaultPrice;
	}
	public ExpressCompanyPriceBean getHuiTongPrice() {
		return huiTongPrice;
	}
	public void setHuiTongPrice(ExpressCompanyPriceBean huiTongPrice) {
		this.huiTongPrice = huiTongPrice;
	}
	public List<ExpressCompanyBean> getExpressCompanys() {
		return expressCompanys;
	}
	public void setExpressCompanys(List<ExpressCompanyBean> expressCompanys) {
		this.expressCompanys = expressCompanys;
	}
	/**
	 * The label printed for defaultPrice is spelled defalultPrice. Nested price entries print
	 * through ExpressCompanyPriceBean.toString.
	 */
	@Override
	public String toString() {
		return "ExpressCompanysBean [defalultPrice=" + defaultPrice + ", huiTongPrice=" + huiTongPrice
				+ ", expressCompanys=" + expressCompanys + "]";
	}
	
	
}

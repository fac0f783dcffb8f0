/*
 * Data holder for one shelf, with a numeric id alongside its name and remark.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 货架: hjName 货架号, hjRemark 货架备注.
 */
public class ParcelInputShelvesSlectionBean implements Serializable {

	private int id;
	/**
	 * Has the same field name as in ParcelInputWarehousingTodayDetailBean, where a parcel records
	 * its shelf number.
	 */
	private String hjName;
	private String hjRemark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHjName() {
		return hjName;
	}

	public void setHjName(String hjName) {
		this.hjName = hjName;
	}

	public String getHjRemark() {
		return hjRemark;
	}

	public void setHjRemark(String hjRemark) {
		this.hjRemark = hjRemark;
	}
}

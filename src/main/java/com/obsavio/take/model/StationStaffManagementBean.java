/*
 * Serializable holder for one station clerk: identity, status, role and five per-day counters,
 * each reached by a plain getter and setter.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 驿站店员: roleId 1/2, 各项为今日件数.
 */
public class StationStaffManagementBean implements Serializable {

	private int userId;
	/**
	 * The meanings of the status values are not defined in this class; it defaults to 0.
	 */
	private int status;
	private String name;
	private int roleId;
	/**
	 * The five counters are ints that default to 0, so a count missing from the data reads as zero
	 * rather than unknown.
	 */
	private int takeRkCnt;
	private int takeOutCnt;
	private int takeThCnt;
	private int parcelRkCnt;
	private int parcelOutCnt;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getTakeRkCnt() {
		return takeRkCnt;
	}

	public void setTakeRkCnt(int takeRkCnt) {
		this.takeRkCnt = takeRkCnt;
	}

	public int getTakeOutCnt() {
		return takeOutCnt;
	}

	public void setTakeOutCnt(int takeOutCnt) {
		this.takeOutCnt = takeOutCnt;
	}

	public int getTakeThCnt() {
		return takeThCnt;
	}

	public void setTakeThCnt(int takeThCnt) {
		this.takeThCnt = takeThCnt;
	}

	public int getParcelRkCnt() {
		return parcelRkCnt;
	}

	public void setParcelRkCnt(int parcelRkCnt) {
		this.parcelRkCnt = parcelRkCnt;
	}

	public int getParcelOutCnt() {
		return parcelOutCnt;
	}

	public void setParcelOutCnt(int parcelOutCnt) {
		this.parcelOutCnt = parcelOutCnt;
	}
}

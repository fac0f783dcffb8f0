/*
 * Carries a praise count and the details of a newer app version: its code, its description, its
 * download path and an upgrade flag.
 */
package com.brividor.guojiang.model;

import droid.frame.utils.sqlite.annotation.Column;

import java.io.Serializable;

public class SettingBean implements Serializable {
	private static final long serialVersionUID = -4340696882179289689L;
	private int praiseNum;
	/**
	 * Three fields carry a Column name that differs from the field name, so renaming the field
	 * does not change its column, while editing the name attribute does.
	 */
	@Column(name ="currentVersion")
	private int newVersionCode;
	private String newVersionDesc;
	@Column(name ="updatePath")
	private String newVersionUrl;
	/**
	 * The upgrade flag is an int, not a boolean, and defaults to 0.
	 */
	@Column(name ="isNeedUpdate")
	private int isForceUpgrade;

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public String getNewVersionDesc() {
		return newVersionDesc;
	}

	public void setNewVersionDesc(String newVersionDesc) {
		this.newVersionDesc = newVersionDesc;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public int getIsForceUpgrade() {
		return isForceUpgrade;
	}

	public void setIsForceUpgrade(int isForceUpgrade) {
		this.isForceUpgrade = isForceUpgrade;
	}
	


}

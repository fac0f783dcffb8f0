/*
 * Holds the card's text fields and two image paths, each path in two forms, as plain Serializable
 * strings that are null until set. Nothing here parses the ID number or checks that a local path
 * and its uploaded counterpart belong together.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * ID card data read by OCR, with the local and uploaded image paths.
 */
public class IDCardInfoBean implements Serializable {
	private String name;
	private String gender;
	private String ethnic;
	private String address;
	private String idNumber;
	/**
	 * The accessors for this field are getiDCardImagePath and setiDCardImagePath, with a lowercase
	 * i after get and set, so callers must use that exact casing.
	 */
	private String iDCardImagePath;
	private String inHandCardImagePath;
	/**
	 * The local paths are stored apart from the two path fields above, and setting one form leaves
	 * the other unchanged. Each pair must therefore be updated separately.
	 */
	private String localIDCardImagePath;
	private String localInHandCardImagePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEthnic() {
		return ethnic;
	}

	public void setEthnic(String ethnic) {
		this.ethnic = ethnic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getiDCardImagePath() {
		return iDCardImagePath;
	}

	public void setiDCardImagePath(String iDCardImagePath) {
		this.iDCardImagePath = iDCardImagePath;
	}

	public String getInHandCardImagePath() {
		return inHandCardImagePath;
	}

	public void setInHandCardImagePath(String inHandCardImagePath) {
		this.inHandCardImagePath = inHandCardImagePath;
	}

	public String getLocalIDCardImagePath() {
		return localIDCardImagePath;
	}

	public void setLocalIDCardImagePath(String localIDCardImagePath) {
		this.localIDCardImagePath = localIDCardImagePath;
	}

	public String getLocalInHandCardImagePath() {
		return localInHandCardImagePath;
	}

	public void setLocalInHandCardImagePath(String localInHandCardImagePath) {
		this.localInHandCardImagePath = localInHandCardImagePath;
	}
}

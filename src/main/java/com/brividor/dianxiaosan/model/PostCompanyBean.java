/*
 * One express company entry with a code, a name and a drawable resource id, each with a setter so
 * a list can fill it.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * An express company of the built-in lists (express.json and ExpressCompanyDataUtils).
 */
public class PostCompanyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	/**
	 * This is an Android resource id and stays 0 until set, and 0 is not a valid resource id.
	 */
	private int imageRes;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}

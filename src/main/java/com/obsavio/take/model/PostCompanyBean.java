/*
 * Data holder for an express company, built empty, from a name alone, or from its four text
 * fields; imageRes is filled separately.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 快递公司: code 为编码, image 为图标的 drawable 名称(assets/express.json), imageRes 为本地图标,
 * pinyinName 为排序用的拼音. 只有 name 的实例是列表中的分组标题.
 */
public class PostCompanyBean implements Serializable {

	private String name;
	private String pinyinName;
	private String code;
	private String image;
	/**
	 * No constructor sets it, so it stays 0 until setImageRes is called.
	 */
	private int imageRes;

	public PostCompanyBean() {
	}

	/**
	 * A header instance leaves pinyinName, code and image null.
	 */
	public PostCompanyBean(String name) {
		this.name = name;
	}

	public PostCompanyBean(String name, String pinyinName, String code, String image) {
		this.name = name;
		this.pinyinName = pinyinName;
		this.code = code;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}

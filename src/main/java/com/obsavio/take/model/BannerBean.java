/*
 * Data holder for one banner slide, with a remote image address, a local image resource, a link
 * and a title.
 */
package com.obsavio.take.model;

import java.io.Serializable;

/**
 * 轮播图: openType 1 打开内部浏览器, 其他见 AppLogic.disposeBannerData; imgRes 为本地图片(0 表示无).
 */
public class BannerBean implements Serializable {

	/**
	 * An Integer rather than an int, so it can be null, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer openType;
	private String imgUrl;
	private int imgRes;
	private String link;
	private String title;

	public Integer getOpenType() {
		return openType;
	}

	public void setOpenType(Integer openType) {
		this.openType = openType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Carries a WeChat account's name, OpenId and avatar URL together with an identity-card name,
 * number and review status, as a serializable bean with only getters and setters.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class WXUserInfoBean implements Serializable {

	
	private String wxAccountName;	// 微信账户名称 
	private String openId;	// 微信账户OpenId 
	private String wxHeadImgUrl;	// 微信头像URL 
	private String idName; // 身份证名称
	private String idCard; // 身份证号码
	/**
	 * The initializer makes a newly built bean read as not yet reviewed; the setter accepts any
	 * int without checking it against the three listed codes.
	 */
	private int idStatus = 0;//身份证审核状态,0:未审核,1:通过,2:不通过
	
	public String getWxAccountName() {
		return wxAccountName;
	}
	public void setWxAccountName(String wxAccountName) {
		this.wxAccountName = wxAccountName;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getWxHeadImgUrl() {
		return wxHeadImgUrl;
	}
	public void setWxHeadImgUrl(String wxHeadImgUrl) {
		this.wxHeadImgUrl = wxHeadImgUrl;
	}
	
	public String getIdName() {
		return idName;
	}
	public void setIdName(String idName) {
		this.idName = idName;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public int getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(int idStatus) {
		this.idStatus = idStatus;
	}
	
	

}

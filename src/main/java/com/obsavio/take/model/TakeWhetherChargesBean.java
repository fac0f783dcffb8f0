/*
 * Holds one set of pickup-fee settings as a serializable bean with plain getters and setters and
 * no logic. Codes for fee case, parcel size and payment method sit beside prices for normal and
 * overtime pickup in yuan, and two time spans in milliseconds.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class TakeWhetherChargesBean implements Serializable {

	/** 主键 */
	private Integer id;
	/** 驿站主键 */
	private Integer stationId;
	/** 所属用户 */
	private Integer userId;		
	/**
	 * The setters store these int codes without checking them, so values other than the listed
	 * ones are kept as given, and each reads 0 until it is set.
	 */
	private int chargeType;	// ：1：未超时  2：超时
	private int chargeObject;// ：1：小件  2：大件
	private int payType; //1:微信 2:现金
	private double smallParcel;// ：小件价格 元
	private double bigParcel;// ：大件价格 元
	/**
	 * Time spans are longs in milliseconds while prices are doubles in yuan; callers comparing
	 * times must use the same unit.
	 */
	private long  timeout;	//超时时间  毫秒数
	private double timeoutSmallParcel; 	// ：超时小件价格 元
	private double timeoutBigParcel;	// ：超时大件价格 元
	private long setDay;	// ：首日 毫秒数
	/**
	 * Unlike the other fields this boolean has no note; its getter uses the is- prefix, so
	 * JavaBeans-style mapping exposes it as the property chargeFlag.
	 */
	private boolean chargeFlag;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getStationId() {
		return stationId;
	}
	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public int getChargeType() {
		return chargeType;
	}
	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}
	public int getChargeObject() {
		return chargeObject;
	}
	public void setChargeObject(int chargeObject) {
		this.chargeObject = chargeObject;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public double getSmallParcel() {
		return smallParcel;
	}
	public void setSmallParcel(double smallParcel) {
		this.smallParcel = smallParcel;
	}
	public double getBigParcel() {
		return bigParcel;
	}
	public void setBigParcel(double bigParcel) {
		this.bigParcel = bigParcel;
	}
	public long getTimeout() {
		return timeout;
	}
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	public double getTimeoutSmallParcel() {
		return timeoutSmallParcel;
	}
	public void setTimeoutSmallParcel(double timeoutSmallParcel) {
		this.timeoutSmallParcel = timeoutSmallParcel;
	}
	public double getTimeoutBigParcel() {
		return timeoutBigParcel;
	}
	public void setTimeoutBigParcel(double timeoutBigParcel) {
		this.timeoutBigParcel = timeoutBigParcel;
	}
	public long getSetDay() {
		return setDay;
	}
	public void setSetDay(long setDay) {
		this.setDay = setDay;
	}
	public boolean isChargeFlag() {
		return chargeFlag;
	}
	public void setChargeFlag(boolean chargeFlag) {
		this.chargeFlag = chargeFlag;
	}
	
	
}

/*
 * Stores one packet's code, company, number, price and weight as plain Serializable data. Nothing
 * here calculates a price or a weight.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * One packet of an order.
 */
public class PacketBean implements Serializable {
	private String bagCode;
	/**
	 * Both the company id and its name are stored, and nothing here looks one up from the other,
	 * so each must be set.
	 */
	private int expressCompanyId;
	private String expressCompanyName;
	private String number;
	private double price;
	private double weight;
	/**
	 * An int code kept beside the weight value. This class gives the code no meaning and applies
	 * no unit conversion, and the code reads 0 when unset.
	 */
	private int weightType;

	public String getBagCode() {
		return bagCode;
	}

	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}

	public int getExpressCompanyId() {
		return expressCompanyId;
	}

	public void setExpressCompanyId(int expressCompanyId) {
		this.expressCompanyId = expressCompanyId;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getWeightType() {
		return weightType;
	}

	public void setWeightType(int weightType) {
		this.weightType = weightType;
	}
}

/*
 * Holds the service points near the courier as plain Serializable data: two counters and a list of
 * StationCabubetBean entries. Each entry carries its own name, address, contact, coordinates,
 * counters and station flag. Nothing here computes or checks a value: each getter returns the
 * field as it was set, and a field that was never set stays 0, false or null.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Service points near the courier: counts plus the stations and cabinets (items).
 */
public class CabinetBean implements Serializable {
	/**
	 * These counters are kept apart from items. Nothing ties stationCount or parcelCount to the
	 * list's size or to the station flags of its entries, so each must be set on its own.
	 */
	private int stationCount;
	private int parcelCount;
	private ArrayList<StationCabubetBean> items;

	public int getStationCount() {
		return stationCount;
	}

	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}

	public int getParcelCount() {
		return parcelCount;
	}

	public void setParcelCount(int parcelCount) {
		this.parcelCount = parcelCount;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show in this
	 * bean. It is null until setItems is called.
	 */
	public ArrayList<StationCabubetBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<StationCabubetBean> items) {
		this.items = items;
	}

	/**
	 * One station or cabinet of the service point list.
	 */
	public static class StationCabubetBean implements Serializable {
		private int id;
		private String name;
		private String address;
		private String community;
		private String busiTime;
		private String headImage;
		private String phone;
		private String senderPhone;
		private String checkCode;
		private double latitude;
		private double longitude;
		/**
		 * orderCount and orderCount2 are separate counters. Neither is derived from the other, and
		 * both read 0 when never set.
		 */
		private int orderCount;
		private int orderCount2;
		/**
		 * A primitive flag that is false when never set, so an entry built without it reads as not
		 * a station.
		 */
		private boolean station;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCommunity() {
			return community;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public String getBusiTime() {
			return busiTime;
		}

		public void setBusiTime(String busiTime) {
			this.busiTime = busiTime;
		}

		public String getHeadImage() {
			return headImage;
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getSenderPhone() {
			return senderPhone;
		}

		public void setSenderPhone(String senderPhone) {
			this.senderPhone = senderPhone;
		}

		public String getCheckCode() {
			return checkCode;
		}

		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public int getOrderCount() {
			return orderCount;
		}

		public void setOrderCount(int orderCount) {
			this.orderCount = orderCount;
		}

		public int getOrderCount2() {
			return orderCount2;
		}

		public void setOrderCount2(int orderCount2) {
			this.orderCount2 = orderCount2;
		}

		public boolean isStation() {
			return station;
		}

		public void setStation(boolean station) {
			this.station = station;
		}
	}
}

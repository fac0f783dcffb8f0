/*
 * A read-only record of one hand-over: station and courier ids, courier name and phone, parcel
 * count and time.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;

/**
 * One hand-over of parcels to a courier. joinTime is epoch milliseconds.
 */
public class TradeRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int postStationId;
	private int courierId;
	private String courierName;
	private String mobile;
	private int parcelCount;
	/**
	 * This needs a long, because an int of milliseconds overflows about 24.8 days after the epoch.
	 */
	private long joinTime;

	public int getPostStationId() {
		return postStationId;
	}

	public int getCourierId() {
		return courierId;
	}

	public String getCourierName() {
		return courierName;
	}

	public String getMobile() {
		return mobile;
	}

	public int getParcelCount() {
		return parcelCount;
	}

	public long getJoinTime() {
		return joinTime;
	}
}

package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * A paired Bluetooth printer as the settings screen lists and AppCache keeps it.
 */
public class BluetoothDeviceBean implements Serializable {
	private String deviceName;
	private String deviceAddress;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
}

/*
 * Holds one chosen place as three name and code pairs, for province, city and district, with a
 * plain getter and setter for each. It is Serializable so it can be put in an Intent extra.
 */
package com.app.city.util;

import java.io.Serializable;

/**
 * The area AreaChooseActivity returns under "item": names and GB/T 2260 codes.
 */
public class AddressBean implements Serializable {
	/**
	 * The version is fixed for Java serialization, so copies written earlier can still be read
	 * while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String province;
	private String city;
	private String district;
	/**
	 * The codes are strings, the same form in which CityUtils keys its lists.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}

// Stand-in for the Amap Location SDK's AMapLocation: one location fix (gcj02 coordinates, address
// parts and an error code, 0 = good fix) as AMapLocationClient hands it to its listener.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Good fix. */
    public static final int LOCATION_SUCCESS = 0;
    /** No network to locate with. */
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    private String province;
    private String city;
    private String district;
    private String address;
    private int errorCode = LOCATION_SUCCESS;

    /** A good fix at the given place; for tests and for AMapLocationClient's default position. */
    public AMapLocation(double latitude, double longitude, String province, String city, String district, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** A failed fix with the given error code. */
    public AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the Baidu Location SDK's BDLocation: one location fix (bd09ll coordinates and the
// address parts) as LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {
    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be made. */
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String addrStr;
    private int locType = TypeGpsLocation;

    public BDLocation() {
    }

    /** A fix at the given place; for tests and for LocationClient's default position. */
    public BDLocation(double latitude, double longitude, String province, String city, String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    BDLocation(BDLocation other) {
        this(other.latitude, other.longitude, other.province, other.city, other.district, other.addrStr);
        this.locType = other.locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + province + city + district + " type=" + locType + "]";
    }
}

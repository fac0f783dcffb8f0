/*
 * Converts coordinates between the AMap and Baidu map systems in both directions. Each direction
 * builds a converter, feeds in one point, and returns null when the input is missing or the
 * conversion throws.
 */
package com.brividor.guojiang.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.brividor.guojiang.BeeApplication;

public class LocationUtils {


    /**
     * 将特定坐标系转换为百度地图
     * @param location
     * @return
     */
    public static LatLng locationConvert(AMapLocation location) {

        if (location == null) {
            return null;
        }
        // 将高德地图经纬度转换为百度经纬度
        CoordinateConverter converter = new CoordinateConverter();
        // COMMON marks the source as the AMap/GCJ-style coordinates that AMapLocation reports.
        converter.from(CoordinateConverter.CoordType.COMMON);
        LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng desLatLng = null;
        try {
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
            return desLatLng;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 百度坐标系转换为高德地图对应坐标系
    public static DPoint convertToGaoDeLocation(double mLat, double mLng) {
        // 将百度地图经纬度转换为高德地图经纬度
        com.amap.api.location.CoordinateConverter converter = new com.amap.api.location.CoordinateConverter(BeeApplication.getContext());
        converter.from(com.amap.api.location.CoordinateConverter.CoordType.BAIDU);
        DPoint desLatLng = new DPoint();
        desLatLng.setLatitude(mLat);
        desLatLng.setLongitude(mLng);
        DPoint sourceLatLng = null;
        try {
            converter.coord(desLatLng);
            sourceLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
            sourceLatLng = null;
        }
        return sourceLatLng;
    }
}

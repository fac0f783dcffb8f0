// Stand-in for the Amap Location SDK's AMapLocationListener: receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for the Amap Location SDK's AMapLocationClientOption: the request settings an
// AMapLocationClient keeps (one fix or repeated fixes, interval, address wanted, ...).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose {
        Sport
    }

    AMapLocationPurpose purpose;
    boolean onceLocation;
    long interval = 2000;
    boolean needAddress = true;
    boolean mockEnable;
    long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.purpose = purpose;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }
}

// Stand-in for the Baidu Location SDK's LocationClientOption: the request settings a LocationClient
// keeps (address wanted, coordinate type, repeat interval, ...).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean ignoreKillProcess;
    int priority;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

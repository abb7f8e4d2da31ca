// Plain stand-in for AMap's location SDK (com.amap.api.location): how good the device's location sources were for a fix.
package com.amap.api.location;

public class AMapLocationQualityReport {

    private boolean wifiAble;
    private int gpsStatus;
    private int gpsSatellites;

    public AMapLocationQualityReport(boolean wifiAble, int gpsStatus, int gpsSatellites) {
        this.wifiAble = wifiAble;
        this.gpsStatus = gpsStatus;
        this.gpsSatellites = gpsSatellites;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }
}

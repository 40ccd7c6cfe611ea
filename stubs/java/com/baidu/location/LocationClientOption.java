// Stand-in for the Baidu location SDK (a device): how LocationClient asks for fixes.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // "bd09ll" gives Baidu coordinates; any other type gives the device's WGS-84 fix unchanged.
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    // The least time between updates, in ms.
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

// Stand-in for the Baidu location SDK's LocationClientOption: whether GPS is used, the coordinate
// type asked for, and the interval of repeated fixes (under 1000 ms: one fix only).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry here serves: the
 * options of a LocationClient. The stand-in reports the device's last fix once per start, so it
 * keeps the options without acting on them.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean mIsNeedAddress;
    private boolean mOpenGps;
    private String mCoorType;
    private int mScanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}

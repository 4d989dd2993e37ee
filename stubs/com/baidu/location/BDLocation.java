/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry here serves: a
 * location fix.
 */
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;

    BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}

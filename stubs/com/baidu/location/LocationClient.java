/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry here serves. A
 * plain stand-in: start() reports the device's last known location from Android's LocationManager
 * (the newest fix of any enabled provider) to the registered listeners, posted on the main looper.
 * Without any fix it reports what the SDK reports then: both coordinates Double.MIN_VALUE.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mLocOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mLocOption = option;
    }

    public LocationClientOption getLocOption() {
        return mLocOption;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final BDLocation location = lastKnownLocation();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        // The reported fix is Android's WGS84 position, never converted to the coordinate type set
        // with setCoorType, unlike the Baidu SDK, which reports coordinates in the requested type.
        return best != null
                ? new BDLocation(best.getLatitude(), best.getLongitude())
                : new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
    }
}

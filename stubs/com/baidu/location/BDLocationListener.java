/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry here serves: the
 * listener a LocationClient reports locations to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

/*
 * Stands in for the Umeng update SDK (com.umeng.update), which no registry here serves: the listener
 * that receives the result of an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * @param updateStatus 0 an update exists, 1 no update, 2 no wifi, 3 time out
     * @param updateInfo the update found, or null
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

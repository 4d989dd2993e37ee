/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * Hands out one UMSocialService per descriptor.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            sServices.put(descriptor, service);
        }
        return service;
    }
}

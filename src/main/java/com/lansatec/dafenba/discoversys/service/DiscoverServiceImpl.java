/*
 * Implements DiscoverService by opening screens: each method starts one activity from the given
 * Context with an explicit Intent. JApplication registers one instance of it under the
 * DiscoverService key.
 */
package com.lansatec.dafenba.discoversys.service;

import android.content.Context;
import android.content.Intent;

import com.lansatec.dafenba.common.service.DiscoverService;
import com.lansatec.dafenba.discoversys.activity.OrderByPhotoActivity;
import com.lansatec.dafenba.ui.discover.FamousDesignActivity;

public class DiscoverServiceImpl extends DiscoverService {

    @Override
    public void showMyInterest(Context context) {
        context.startActivity(new Intent(context, OrderByPhotoActivity.class));
    }

    @Override
    public void showFamousDesign(Context context) {
        context.startActivity(new Intent(context, FamousDesignActivity.class));
    }
}

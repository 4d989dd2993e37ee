/*
 * Static helpers that build an Intent for each navigation target and put the payload in a Bundle,
 * under "obj" or under "type" and "user_id" for the user page. AddAdviceActivity reads "obj" back
 * and casts it to PostDtlResponse, so whatever is passed here must match the type the target
 * activity expects.
 */
package com.lansatec.dafenba.ui.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansatec.dafenba.ui.FragmentActivityBridge;

import java.io.Serializable;

public class ActivityHelper {

    public static void goToActivity(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public static <T extends Serializable> void goToActivity(Context context, Class clazz, T obj) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", obj);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets these helpers start an activity from a Context that is not
        // an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void viewFullImage(Context context, String url) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("obj", url);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToUserHomePage(Context context, long userId){
        Intent intent = new Intent(context, FragmentActivityBridge.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putLong("user_id", userId);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

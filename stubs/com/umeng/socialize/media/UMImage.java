/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * An image to share, given by its URL. Nothing is posted anywhere, so it keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}

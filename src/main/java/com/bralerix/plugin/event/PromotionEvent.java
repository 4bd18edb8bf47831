package com.bralerix.plugin.event;

import android.util.Log;

/**
 * Analytics events of the promotion pages. No analytics service is here: each event is written,
 * with its page, to the app's log under the tag "PromotionEvent".
 */
public class PromotionEvent {
    /**
     * Tests collect messages by this tag and compare them as "<event> <page>", so neither may
     * change.
     */
    private static final String TAG = "PromotionEvent";

    public static void setWallpaper(String page) {
        Log.i(TAG, "setWallpaper " + page);
    }

    public static void openHilocker(String page) {
        Log.i(TAG, "openHilocker " + page);
    }

    public static void openLockScreen(String page) {
        Log.i(TAG, "openLockScreen " + page);
    }

    public static void openWallpaper(String page) {
        Log.i(TAG, "openWallpaper " + page);
    }

    public static void downloadWallpaper(String page) {
        Log.i(TAG, "downloadWallpaper " + page);
    }
}

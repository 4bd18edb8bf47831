/*
 * Applies a page's background drawable as the device's lock-screen wallpaper only, using
 * FLAG_LOCK. An IOException is logged and dropped, so callers get no sign of failure.
 */
package com.bralerix.plugin.fragment.factory;

import android.app.WallpaperManager;
import android.content.Context;

import com.bralerix.plugin.views.lock.ViewInfo;
import com.smartcross.app.LOG;

import java.io.IOException;

public class PromotionFactory {
    /**
     * Sets the page's background as the device's lock-screen wallpaper.
     */
    public static void setLockScreenBg(Context context, ViewInfo viewInfo) {
        try {
            WallpaperManager.getInstance(context).setResource(viewInfo.getBackground(),
                    WallpaperManager.FLAG_LOCK);
        } catch (IOException e) {
            LOG.e(e);
        }
    }
}

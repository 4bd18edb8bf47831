package com.bralerix.plugin.activities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Robolectric helper: answers as a device does, the screen's size as the desired wallpaper size,
 * and a SecurityException for setting a wallpaper without the SET_WALLPAPER permission (which a
 * device grants at install, and a test grants itself).
 */
@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    protected int getDesiredMinimumWidth() {
        // The screen's size from the system display metrics stands as the desired wallpaper size.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Implementation
    @Override
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        // Reads the application's permission, which tests grant or deny through its shadow.
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.SET_WALLPAPER)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("SET_WALLPAPER not granted");
        }
        // Otherwise Robolectric records the bitmap, which getBitmap then returns.
        return super.setBitmap(bitmap, visibleCropHint, allowBackup, which);
    }
}

/*
 * Stand-in for the host's promotion library, which no registry serves: the calls the pages make,
 * done with the platform's own package manager, settings and intents.
 */
package com.common.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.bralerix.plugin.kika.utils.PackageUtil;

public class PromotionUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Launches the app; does nothing when it has no launcher activity. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Whether this app may draw over other apps. */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system screen that grants drawing over other apps. */
    public static void requestOverlayPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the app when it is installed, else its store page; flag and source change nothing here. */
    public static void promotionApp(Context context, String packageName, boolean flag, String source) {
        if (isPackageInstalled(context, packageName)) {
            openApp(context, packageName);
        } else {
            PackageUtil.gotoGP(context, PackageUtil.getPromotionUrl(packageName));
        }
    }
}

/*
 * Builds a Play Store details address for a package and starts a view intent for any address.
 */
package com.bralerix.plugin.kika.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageUtil {
    public static String getPromotionUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Opens the store page at the given address.
     */
    public static void gotoGP(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a Context that is not an activity start the store page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

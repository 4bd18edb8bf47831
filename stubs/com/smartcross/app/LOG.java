/*
 * Stand-in for the host keyboard's logging class, which no registry serves: writes the value to
 * the error log.
 */
package com.smartcross.app;

import android.util.Log;

public class LOG {
    public static void e(Object value) {
        Log.e("LOG", String.valueOf(value));
    }
}

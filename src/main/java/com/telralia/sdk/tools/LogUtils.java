/*
 * Logs to Log.d under one fixed tag while the public debug flag is true; the two-argument form
 * prefixes the message with a sub-tag and a colon.
 */
package com.telralia.sdk.tools;

import android.util.Log;

public class LogUtils {

    public static String SUB_TAG_SDK = "sdk";
    private static String TAG = "TelraLiaSDK";

    public static boolean debug = true;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(TAG, tag + ": " + msg);
        }
    }
}

/*
 * Debug logging under one fixed tag that prints only when that tag is loggable at VERBOSE; the
 * public debug flag is not read. The two-argument form puts the sub-tag before the message.
 */
package com.evtelio.sdk.tools;

import android.util.Log;

public class LogUtils
{
    public static String SUB_TAG_SDK             = "sdk";

    private static final String TAG = "CrocsSdk";

    public static boolean debug = true;

    private static boolean enable(){
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void d(String message){
        if(enable()) {
            Log.d(TAG, message);
        }
    }

    public static void d(String tag, String message){
        if(enable()) {
            Log.d(TAG, tag + ": " + message);
        }
    }

}

/*
 * Debug logger with sub-tag constants for the ad and pay areas. Every method prints only when the
 * fixed tag is loggable at VERBOSE, and the debug flag is not read.
 */
package com.evtelio.sdk.tools;

import android.util.Log;

import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;

public class LogUtilsTool
{
    public static final String FORCE_LOCAL_PAY       = "force_local_pay";

    public static String SUB_TAG_AD_INIT         = "AdInit";
    public static String SUB_TAG_AD_LOAD         = "AdLoad";
    public static String SUB_TAG_AD_SHOW         = "AdShow";
    public static String SUB_TAG_AD_GAP          = "TimeGap";
    public static String SUB_TAG_AD_ADAPTER      = "AdAdapter";
    public static String SUB_TAG_ANALYTICS       = "AnalyticsAdapter";
    public static String SUB_TAG_PAY             = "Pay";

    private static final String TAG = "CrocsSdk";
    public static boolean debug = true;

    private static boolean enable(){
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    /**
     * Unlike the string overloads, these log under the passed tag itself, while the VERBOSE check
     * still uses the fixed tag. For example, ("AdLoad", X, Y, "ok") logs "AdLoad: X-Y, ok". A null
     * platform or unit type throws NullPointerException.
     */
    public static void d(String tag, AdPlatform adPlatform, UnitType unitType, Object object) {
        if (enable()) {
            Log.d(tag, String.format("%s: %s-%s, %s", tag, adPlatform.name(), unitType.name(), object));
        }
    }

    public static void d(String tag, AdPlatform adPlatform, Object object){
        if (enable()) {
            Log.d(tag, String.format("%s: %s, %s", tag, adPlatform.name(), object));
        }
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

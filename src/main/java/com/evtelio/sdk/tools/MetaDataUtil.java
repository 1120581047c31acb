package com.evtelio.sdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evtelio.sdk.analysis.TenJinAnalysis;

/**
 * Reads the application's <meta-data> and icon.
 */
public class MetaDataUtil {

    /**
     * Null when the app declares no meta-data or lacks the key.
     */
    public static String getMetaDataString(Context context, String key) {
        return TenJinAnalysis.getMetaDataString(context, key);
    }

    /**
     * Null when the icon can't be had.
     */
    public static Drawable getAppIcon(Context context) {
        try {
            return context.getApplicationInfo().loadIcon(context.getPackageManager());
        } catch (Exception e) {
            LogUtilsTool.d("getAppIcon Exception:" + e.getMessage());
            return null;
        }
    }
}

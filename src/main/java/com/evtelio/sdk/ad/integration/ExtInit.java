/*
 * Runs optional external initialization after ad setup. It reads two platform parameter maps from
 * ExtConfigManager and, only when both are present and non-empty, passes their app ids to a static
 * init method found by reflection.
 */
package com.evtelio.sdk.ad.integration;

import android.content.Context;

import com.evtelio.sdk.config.ExtConfigManager;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * external init
 */
public class ExtInit {

    public static void setExtInit(Context context) {
        initAdjustAndFacebookEvent(context);
    }

    private static void initAdjustAndFacebookEvent(Context context) {
        Map<String, Object> faceBookParams = ExtConfigManager.getInstance().getPlatform("facebook");
        Map<String, Object> adjustParams = ExtConfigManager.getInstance().getPlatform("adjust");

        if (faceBookParams == null || faceBookParams.isEmpty() ||
                adjustParams == null || adjustParams.isEmpty()) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "facebook or adjust id is null");
            return;
        }

        String adjustAppId = (String) adjustParams.get("adjust_app_id");
        String facebookAppId = (String) faceBookParams.get("facebook_app_id");

        // Reflection keeps the module optional: if the class or method is absent or the call
        // throws, the exception is only logged and ad init carries on.
        try {
            Class<?> adjustSetUp = Class.forName("com.gaming.sdk.ext.fb_adjust_samsung.AdjustSetUp");
            Method initAdjust = adjustSetUp.getDeclaredMethod("initAdjust", Context.class, String.class, String.class);
            initAdjust.invoke(null, context, adjustAppId, facebookAppId);
        } catch (Exception e) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "initAdjust fail: " + e.getMessage());
        }

    }
}

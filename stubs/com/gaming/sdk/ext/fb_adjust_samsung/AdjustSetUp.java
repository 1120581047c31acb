// Stand-in for the Adjust/Facebook set-up extension (not available here): starts the Adjust stand-in.
package com.gaming.sdk.ext.fb_adjust_samsung;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

public class AdjustSetUp {
    public static void initAdjust(Context context, String adjustAppId, String facebookAppId) {
        Adjust.onCreate(new AdjustConfig(context, adjustAppId, AdjustConfig.ENVIRONMENT_PRODUCTION));
        Log.d("AdjustSetUp", "initAdjust adjustAppId=" + adjustAppId + " facebookAppId=" + facebookAppId);
    }
}

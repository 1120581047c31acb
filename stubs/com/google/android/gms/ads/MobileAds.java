// Stand-in for the Google Mobile Ads SDK (not available here): MobileAds start-up entry points.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean mediationDisabled;

    public static void disableMediationAdapterInitialization(Context context) {
        mediationDisabled = true;
        Log.d("MobileAds", "disableMediationAdapterInitialization");
    }

    /**
     * Always completes with an empty status, unlike the real SDK, whose status reports each
     * adapter.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize mediationAdapters=" + (mediationDisabled ? "disabled" : "enabled"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }
}

/*
 * Adapts an internal preload outcome into analytics and an optional downstream listener. Each
 * callback first records a pre-load event tagged with the stored unit type, then logs it, then
 * forwards it to the wrapped listener if one was given.
 */
package com.evtelio.sdk.internal.wrapper2;

import android.util.Log;

import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class AdLoadListenerWrapper2 implements AdLoadListener {
    private final static String TAG = "AdLoadListenerWrapper2";

    private final UnitType mUnitType;
    private AdLoadListener mAdLoadListener;

    public AdLoadListenerWrapper2(UnitType unitType, AdLoadListener adLoadListener) {
        mUnitType = unitType;
        mAdLoadListener = adLoadListener;
    }

    /**
     * With this constructor the wrapped listener stays null, so both callbacks only record and
     * log.
     */
    public AdLoadListenerWrapper2(UnitType unitType) {
        mUnitType = unitType;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        // The event is recorded before forwarding, so it is counted even if the wrapped listener
        // throws.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_PRE_LOAD_FAIL,mUnitType);
        LogUtilsTool.d(TAG, "onAdLoadFailed() called with: code = [" + code + "], msg = [" + msg + "]");
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoadFailed(code,msg);
        }
    }

    @Override
    public void onAdLoaded() {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_PRE_LOADED,mUnitType);
        Log.d(TAG, "onAdLoaded() called");
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoaded();
        }
    }
}

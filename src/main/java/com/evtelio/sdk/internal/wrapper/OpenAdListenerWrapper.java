/*
 * Decorates an optional CrocsSplashAdListener with analytics events tagged UnitType.open and with
 * debug logs. Because the wrapped listener may be absent, every forwarding call is null-guarded,
 * and the event and log are still produced without it. With the no-argument constructor, the
 * wrapper serves purely as an analytics and logging listener.
 */
package com.evtelio.sdk.internal.wrapper;

import android.util.Log;

import com.evtelio.sdk.CrocsSplashAdListener;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.UnitType;

public class OpenAdListenerWrapper implements CrocsSplashAdListener {
    public static final String TAG = "PublishCrocsAd_Open";
    /**
     * Left null by the no-argument constructor and not final, unlike the origin fields of the
     * other wrappers.
     */
    private CrocsSplashAdListener mOrigin;

    public OpenAdListenerWrapper() {
    }

    public OpenAdListenerWrapper(CrocsSplashAdListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onAdLoaded() {
        if (mOrigin != null) {
            mOrigin.onAdLoaded();
        }

        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.open);
        Log.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdLoadFailed(int errorCode, String msg) {
        if (mOrigin != null) {
            mOrigin.onAdLoadFailed(errorCode, msg);
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.open);
        Log.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShow() {
        if (mOrigin != null) {
            mOrigin.onAdShow();
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.open);
        Log.d(TAG, "onAdShow() called");
    }


    @Override
    public void onAdDismiss(boolean isSkip) {
        if (mOrigin != null) {
            mOrigin.onAdDismiss(isSkip);
        }

        // The dismiss event carries only the key and unit type; isSkip reaches the wrapped
        // listener and the log but not the analytics call.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.open);
        Log.d(TAG, "onAdDismiss() called with: isSkip = [" + isSkip + "]");
    }

    @Override
    public void onAdClick() {
        if (mOrigin != null) {
            mOrigin.onAdClick();
        }

        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.open);
        Log.d(TAG, "onAdClick() called");
    }

    /**
     * Never forwards, even when a wrapped listener exists; it only records and logs.
     */
    public void onAdImpression() {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.open);
        Log.d(TAG, "onAdImpression() called");
    }
}

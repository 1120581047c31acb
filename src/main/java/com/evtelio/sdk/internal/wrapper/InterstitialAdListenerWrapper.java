/*
 * Decorates a caller's CrocsInterstitialAdListener so that each forwarded callback is also
 * recorded as an analytics event tagged UnitType.interstitial and written to the debug log. Each
 * overridden method forwards first, then records, then logs, so an exception from the wrapped
 * listener skips the analytics event and the log for that call.
 */
package com.evtelio.sdk.internal.wrapper;

import android.util.Log;

import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.UnitType;

public class InterstitialAdListenerWrapper implements CrocsInterstitialAdListener {
    public static final String TAG = "PublishCrocsAd_Interstitial";
    /**
     * Not null-checked, so a null origin throws on the first forwarded callback.
     */
    private final CrocsInterstitialAdListener mOrigin;

    public InterstitialAdListenerWrapper(CrocsInterstitialAdListener origin) {
        mOrigin = origin;
    }


    @Override
    public void onAdLoaded() {
        mOrigin.onAdLoaded();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.interstitial);
        Log.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdLoadFailed(int errorCode, String msg) {
        mOrigin.onAdLoadFailed(errorCode, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.interstitial);
        Log.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShow() {
        mOrigin.onAdShow();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.interstitial);
        Log.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdDismiss() {
        mOrigin.onAdDismiss();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.interstitial);
        Log.d(TAG, "onAdDismiss() called");
    }

    @Override
    public void onAdClick() {
        mOrigin.onAdClick();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.interstitial);
        Log.d(TAG, "onAdClick() called");
    }

    public void onAdImpression() {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.interstitial);
        Log.d(TAG, "onAdImpression() called");
    }
}

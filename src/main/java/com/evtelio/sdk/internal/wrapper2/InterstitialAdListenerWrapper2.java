/*
 * Bridges internal interstitial callbacks to the public CrocsInterstitialAdListener and records
 * each event under UnitType.interstitial. Callbacks call the public listener first, then
 * analytics, then log, so a throwing listener suppresses the analytics event. The listener is used
 * without a null check. Show failures are folded into the load-failure path, both for the public
 * listener and in analytics.
 */
package com.evtelio.sdk.internal.wrapper2;

import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class InterstitialAdListenerWrapper2 implements InterstitialListener {

    private final static String TAG = "InterstitialAdListenerWrapper2";
    private final CrocsInterstitialAdListener mOrigin;

    public InterstitialAdListenerWrapper2(CrocsInterstitialAdListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        mOrigin.onAdLoadFailed(code, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.interstitial);
        LogUtilsTool.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        // The public listener receives show failures through onAdLoadFailed, as the other full
        // screen wrappers do.
        mOrigin.onAdLoadFailed(code, msg);
        // Show failures are counted under the load-failure key as well, so analytics does not
        // separate show failures from load failures for interstitials.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.interstitial);
        LogUtilsTool.d(TAG, "onAdShowFailed() called with: msg = [" + msg + "]");
    }

    @Override
    public void onAdDismiss(AdPlatform adPlatform, int dismissSource) {
        mOrigin.onAdDismiss();
        // Only a normal dismissal records a close time for this platform and unit type through
        // UnitTimeGap, and it sends no dismiss event. Any other source sends the dismiss event and
        // leaves the close time as it was.
        if (dismissSource == ErrorType.DISMISS_NORMAL){
            UnitTimeGap.getInstance().updateLastCloseTime(adPlatform, UnitType.interstitial);
        }else {
            AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.interstitial);
        }
        LogUtilsTool.d(TAG, "onAdDismiss() called");
    }

    @Override
    public void onAdClicked() {
        mOrigin.onAdClick();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.interstitial);
        LogUtilsTool.d(TAG, "onAdClick() called");
    }

    @Override
    public void onAdLoaded() {
        mOrigin.onAdLoaded();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.interstitial);
        LogUtilsTool.d(TAG,  "onAdLoaded() called");
    }

    @Override
    public void onAdShow(AdPlatform adPlatform) {
        mOrigin.onAdShow();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.interstitial);
        LogUtilsTool.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdImpression() {
        // Impressions are recorded only; the public listener is not called.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.interstitial);
        LogUtilsTool.d(TAG, "onAdImpression() called");
    }
}

/*
 * Bridges internal open (splash) ad callbacks to the public CrocsSplashAdListener and records each
 * event under UnitType.open. Every call to the public listener is guarded, so a null listener is
 * allowed, and analytics and logging still happen. Load failures and show failures both reach the
 * public listener as onAdLoadFailed and use the same analytics key. The close time kept through
 * UnitTimeGap is stamped when the ad shows, not when it is dismissed.
 */
package com.evtelio.sdk.internal.wrapper2;

import com.evtelio.sdk.CrocsSplashAdListener;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class OpenAdListenerWrapper2 implements OpenAdListener {

    private final static String TAG = "OpenAdListenerWrapper2";
    private final CrocsSplashAdListener mOrigin;

    public OpenAdListenerWrapper2(CrocsSplashAdListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onSkip(boolean isSkip) {
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        if (mOrigin != null) {
            mOrigin.onAdLoadFailed(code, msg);
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        if (mOrigin != null) {
            mOrigin.onAdLoadFailed(code, msg);
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdDismiss(AdPlatform adPlatform, int dismissSource) {
        if (mOrigin != null) {
            // The skip flag is always false here, because the dismiss source is not mapped onto
            // it.
            mOrigin.onAdDismiss(false);
        }

        // Normal dismissals send no analytics event; every other source sends the dismiss event.
        // Neither path touches the close time.
        if (dismissSource != ErrorType.DISMISS_NORMAL ){
            AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.open);
        }
        LogUtilsTool.d(TAG,  "onAdDismiss() called with: isSkip = [" + false + "]");
    }

    @Override
    public void onAdClicked() {
        if (mOrigin != null) {
            mOrigin.onAdClick();
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdClick() called");
    }

    @Override
    public void onAdLoaded() {
        if (mOrigin != null) {
            mOrigin.onAdLoaded();
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdLoaded() called");
    }

    @Override
    public void onAdShow(AdPlatform adPlatform) {
        if (mOrigin != null) {
            mOrigin.onAdShow();
        }
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdShow() called");
        // The close time is stamped after the public callback and analytics, so if the public
        // listener throws, the time is not recorded.
        UnitTimeGap.getInstance().updateLastCloseTime(adPlatform, UnitType.open);
    }

    @Override
    public void onAdImpression() {
        // Impressions go to analytics only.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.open);
        LogUtilsTool.d(TAG,  "onAdImpression() called");
    }
}

/*
 * Bridges the internal banner callbacks to the public CrocsBannerAdListener and records every
 * event under UnitType.banner. Most callbacks call the public listener first, then send an
 * analytics event, then log, so an exception from the public listener skips the analytics event.
 * The public listener must be non-null, because it is used without a check.
 */
package com.evtelio.sdk.internal.wrapper2;

import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class BannerAdListenerWrapper2 implements BannerListener {

    private final static String TAG = "BannerAdListenerWrapper2";
    private final CrocsBannerAdListener mOrigin;

    public BannerAdListenerWrapper2(CrocsBannerAdListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        mOrigin.onAdLoadFailed(code, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        // Show failures are only recorded and logged; the public listener is not told.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdShowFailed() called with: msg = [" + msg + "]");
    }

    @Override
    public void onAdDismiss(AdPlatform adPlatform, int dismissSource) {
        mOrigin.onAdDismiss();
        // A normal dismissal records a close time for this platform and banner through the
        // UnitTimeGap singleton and sends no dismiss event. Any other dismiss source sends the
        // dismiss event and leaves the close time unchanged.
        if (dismissSource == ErrorType.DISMISS_NORMAL) {
            UnitTimeGap.getInstance().updateLastCloseTime(adPlatform, UnitType.banner);
        } else {
            AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.banner);
        }
        LogUtilsTool.d(TAG, "onAdDismiss() called");
    }

    @Override
    public void onAdClicked() {
        mOrigin.onAdClick();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdClick() called");
    }

    @Override
    public void onAdLoaded() {
        mOrigin.onAdLoaded();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdShow(AdPlatform adPlatform) {
        mOrigin.onAdShow();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdImpression() {
        // Impressions go to analytics only; the public listener is not called.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.banner);
        LogUtilsTool.d(TAG, "onAdImpression() called");
    }
}

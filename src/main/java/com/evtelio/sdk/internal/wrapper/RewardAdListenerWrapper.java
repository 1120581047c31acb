/*
 * Decorates a caller's CrocsRewardListener so that each callback is forwarded, recorded as an
 * analytics event tagged UnitType.reward, and then logged. The reward callback follows the same
 * forward, record, log order as the load, show, dismiss and click callbacks, while onAdImpression
 * only records and logs.
 */
package com.evtelio.sdk.internal.wrapper;

import android.util.Log;

import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.UnitType;

public class RewardAdListenerWrapper implements CrocsRewardListener {

    public static final String TAG = "PublishCrocsAd_Reward";
    /**
     * Never null-checked, so with a null origin every forwarded callback throws
     * NullPointerException before its event is recorded.
     */
    private final CrocsRewardListener mOrigin;

    public RewardAdListenerWrapper(CrocsRewardListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onAdLoaded() {
        mOrigin.onAdLoaded();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.reward);
        Log.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdLoadFailed(int errorCode, String msg) {
        mOrigin.onAdLoadFailed(errorCode, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.reward);
        Log.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShow() {
        mOrigin.onAdShow();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.reward);
        Log.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdDismiss() {
        mOrigin.onAdDismiss();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.reward);
        Log.d(TAG, "onAdDismiss() called");
    }

    @Override
    public void onAdClick() {
        mOrigin.onAdClick();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.reward);
        Log.d(TAG, "onAdClick() called");
    }

    public void onAdImpression() {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.reward);
        Log.d(TAG, "onAdImpression() called");
    }


    @Override
    public void onAdReward(String type, int amount) {
        // type (String) and amount (int) pass through unchanged, and the log labels them
        // rewardName and number.
        mOrigin.onAdReward(type, amount);
        // Records only the reward key and unit type; the reward type and amount appear only in the
        // log.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_REWARD, UnitType.reward);
        Log.d(TAG, "onAdReward() called with: rewardName = [" + type + "], number = [" + amount + "]");
    }
}

/*
 * Bridges internal rewarded ad callbacks to the public CrocsRewardListener and records each event
 * under UnitType.reward. The public listener is called first and without a null check, then
 * analytics, then logging. Show failures reach the public listener as onAdLoadFailed but are
 * recorded under their own show-fail key. A dismissal that follows a reward-then-interstitial flow
 * is credited to the interstitial unit, and a reward grant is forwarded with its arguments
 * reordered.
 */
package com.evtelio.sdk.internal.wrapper2;

import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class RewardAdListenerWrapper2 implements RewardAdListener {

    private final static String TAG = "RewardAdListenerWrapper";
    private final CrocsRewardListener mOrigin;

    public RewardAdListenerWrapper2(CrocsRewardListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        mOrigin.onAdLoadFailed(code, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOAD_FAIL, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdLoadFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        // The public listener is told through onAdLoadFailed; only analytics tells the two
        // failures apart, through KEY_AD_EVENT_SHOW_FAIL.
        mOrigin.onAdLoadFailed(code, msg);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW_FAIL, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdShowFailed() called with: message = [" + msg + "]");
    }

    @Override
    public void onAdDismiss(AdPlatform adPlatform, int dismissSource) {
        mOrigin.onAdDismiss();
        // A normal dismissal records both the close time and the dismiss event for reward.
        // DISMISS_REWARD_THEN_INTERSTITIAL records both for interstitial instead. Any other source
        // records neither, which leaves only the public callback and the log.
        if (dismissSource == ErrorType.DISMISS_NORMAL){
            UnitTimeGap.getInstance().updateLastCloseTime(adPlatform, UnitType.reward);
            AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.reward);
        } else if (dismissSource == ErrorType.DISMISS_REWARD_THEN_INTERSTITIAL){
            UnitTimeGap.getInstance().updateLastCloseTime(adPlatform, UnitType.interstitial);
            AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_DISMISS, UnitType.interstitial);
        }
        LogUtilsTool.d(TAG, "onAdDismiss() called");
    }

    @Override
    public void onAdClicked() {
        mOrigin.onAdClick();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_CLICK, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdClick() called");
    }

    @Override
    public void onAdLoaded() {
        mOrigin.onAdLoaded();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_LOADED, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdLoaded() called");
    }

    @Override
    public void onAdShow(AdPlatform adPlatform) {
        mOrigin.onAdShow();
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_SHOW, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdShow() called");
    }

    @Override
    public void onAdImpression() {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_IMPRESSION, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdImpression() called");
    }

    @Override
    public void onReward(int rewardAmount,String rewardItem) {
        // The argument order is swapped for the public call, so onReward(10, "coins") becomes
        // onAdReward("coins", 10).
        mOrigin.onAdReward(rewardItem, rewardAmount);
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_REWARD, UnitType.reward);
        LogUtilsTool.d(TAG, "onAdReward() called with: rewardName = [" + rewardItem + "], number = [" + rewardAmount + "]");
    }
}

/*
 * Callbacks for a reward ad's load, show, click and dismiss events, plus the granted reward's name
 * and amount.
 */
package com.telralia.sdk;

/**
 * onAdLoadFailed gets the message only.
 */
public interface TelraLiaRewardListener {
    void onAdReward(String rewardName, int amount);
    void onAdLoaded();
    void onAdLoadFailed(String message);
    void onAdShow();
    void onAdDismiss();
    void onAdClick();
}

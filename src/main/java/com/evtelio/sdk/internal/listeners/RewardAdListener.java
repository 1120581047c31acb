package com.evtelio.sdk.internal.listeners;

public interface RewardAdListener extends AdListener{
    /**
     * amount is an int here, while CrocsRewardListener.onAdReward takes a String amount.
     */
    void onReward(int amount, String type);
}

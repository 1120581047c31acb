package com.evtelio.sdk.internal.listeners;

public interface RewardAdListener extends AdListener{
    /**
     * amount comes first here, while CrocsRewardListener.onAdReward takes the type first.
     */
    void onReward(int amount, String type);
}

// Stand-in for the Google Mobile Ads SDK (not available here): rewarded ads; closing the overlay grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.d("MobileAds", "RewardedAd.load unit=" + adUnitId);
        StandInAds.deliverLoad(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The reward here is always amount 1 of type "reward", whereas the real SDK reports the
        // reward configured for the ad unit.
        StandInAds.showOverlay(activity, "Rewarded ad " + adUnitId, callback,
                () -> rewardListener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}

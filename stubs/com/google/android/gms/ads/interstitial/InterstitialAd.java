// Stand-in for the Google Mobile Ads SDK (not available here): interstitial ads, loaded and shown as an overlay.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Log.d("MobileAds", "InterstitialAd.load unit=" + adUnitId);
        StandInAds.deliverLoad(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shown as a view inside this activity, not in the SDK's own full-screen ad activity.
     */
    public void show(Activity activity) {
        StandInAds.showOverlay(activity, "Interstitial ad " + adUnitId, callback, null);
    }
}

package com.telralia.sdk;

/**
 * onAdLoadFailed gets the message only.
 */
public interface TelraLiaInterstitialAdListener {
    void onAdLoaded();
    void onAdLoadFailed(String message);
    void onAdShow();
    void onAdDismiss();
    void onAdClick();
}

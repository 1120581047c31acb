package com.telralia.sdk;

/**
 * onAdLoadFailed gets the message only.
 */
public interface TelraLiaSplashAdListener {
    void onAdLoaded();
    void onAdLoadFailed(String message);
    void onAdShow();
    void onAdDismiss(boolean isSkip);
    void onAdClick();
}

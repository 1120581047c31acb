/*
 * Banner callbacks from TelraLiaAdSdk.showBannerAd; load failures keep the numeric error code.
 */
package com.telralia.sdk;

public interface TelraLiaBannerAdListener {
    void onAdLoaded();
    void onAdLoadFailed(int errorCode, String errorMsg);
    void onAdShow();
    void onAdDismiss();
    void onAdClick();
}

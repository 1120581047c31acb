package com.evtelio.sdk;

/**
 * Both CrocsAdSdk.showInterstitialAd overloads reject a null listener.
 */
public interface CrocsInterstitialAdListener {

    //插屏广告初始失败
    void onAdLoadFailed(int code, String message);

    // 插屏广告展示
    void onAdShow();

    // 插屏广告 加载成功
    void onAdLoaded();

    // 插屏广告 用户关闭
    void onAdDismiss();

    void onAdClick();
}

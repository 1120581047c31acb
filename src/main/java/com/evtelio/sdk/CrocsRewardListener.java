package com.evtelio.sdk;

/**
 * Both CrocsAdSdk.showRewardAd overloads reject a null listener.
 */
public interface CrocsRewardListener {

    // 视频广告 用户获取奖励回调
    void onAdReward(String type, int amount);

    // 视频广告 加载失败回调
    void onAdLoadFailed(int code, String message);

    // 视频广告 接口展示回调
    void onAdShow();

    // 视频广告 结束回调
    void onAdDismiss();

    void onAdLoaded();

    void onAdClick();
}

/*
 * Banner callbacks from the implementation: load success or failure with code and message, show,
 * dismiss and click.
 */
package com.evtelio.sdk;

public interface CrocsBannerAdListener {

    // 横幅广告初始化完成
    void onAdLoaded();

    // 横幅广告初始化失败
    void onAdLoadFailed(int code, String message);

    // 横幅广告展示
    void onAdShow();

    // 横幅广告隐藏
    void onAdDismiss();

    void onAdClick();
}

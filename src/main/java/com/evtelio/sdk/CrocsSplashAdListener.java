/*
 * Splash callbacks; CrocsSplashActivity opens the game on load failure, on dismiss and on click.
 */
package com.evtelio.sdk;

public interface CrocsSplashAdListener {

    // 开屏广告加载完成
    void onAdLoaded();

    //开屏广告展示失败
    void onAdLoadFailed(int code, String message);

    //开屏展示
    void onAdShow();

    // 开屏页消失
    void onAdDismiss(boolean isSkip);

    void onAdClick();
}

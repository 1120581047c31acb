package com.evtelio.sdk.config;

/**
 * 广告类型(Open(开屏), Banner(横幅广告), Reward(激励视频), interstitial_reward(插屏激励视频), native(原生))
 */
public enum UnitType {
    /**
     * Names must match config keys, because TimeGapConfig parses them with valueOf.
     */
    open,   //开屏
    reward,   //激励视频
    interstitial,   //插屏视频
    interstitial_reward,   ///插屏激励视频
    banner,
    native_ad,
}

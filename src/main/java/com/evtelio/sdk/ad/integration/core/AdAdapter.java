/*
 * Contract that every ad platform integration implements so the SDK can drive any network the same
 * way. A caller runs init with request params, a listener and a Handler, then forwards the host
 * activity's lifecycle events. Open, interstitial and reward units each use a check, load and show
 * trio, while banners use supportBanner, showBannerAd and dismissBanner. getAdStatus exposes the
 * load state of each unit, and onDestroy releases per-activity state.
 */
package com.evtelio.sdk.ad.integration.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtelio.sdk.ad.integration.core.request.BannerAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InitAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;

public interface AdAdapter {

    /**
     * BaseAdAdapter only stores the request and handler here; getPlatform reads the platform from
     * that request, so init must come before it.
     */
    void init(Context context, InitAdRequest initAdParams, InitListener initListener, Handler handler);

    void dismissBanner(Activity activity);

    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityDestroy(Activity activity);

    AdPlatform getPlatform();

    /**
     * True when an open ad is ready to show; the base show and load methods branch on it.
     */
    boolean checkOpenEnable();

    void showOpenAd(Activity activity, OpenAdRequest openAdRequest, OpenAdListener openAdListener);

    void loadOpenAd(Context context, OpenAdRequest openAdRequest, AdLoadListener adLoadListener);

    boolean checkInterstitialEnable();

    void showInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                          InterstitialListener interstitialListener);

    void loadInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                          AdLoadListener adLoadListener);

    boolean checkRewardEnable();

    void showReward(Activity activity, RewardAdRequest rewardAdRequest, RewardAdListener rewardAdListener);

    void loadReward(Activity activity, RewardAdRequest rewardAdRequest, AdLoadListener adLoadListener);

    boolean supportBanner();

    /**
     * When false for a unit, BaseAdAdapter's load methods report success without dispatching a
     * load.
     */
    boolean supportManualLoad(UnitType unitType);

    boolean isInit();

    void showBannerAd(Activity activity, BannerAdRequest bannerAdRequest, BannerListener bannerListener);

    /**
     * BaseAdAdapter returns not_start for units that were never loaded.
     */
    AdLoadStatus getAdStatus(UnitType unitType);

    void onDestroy(Activity activity);
}

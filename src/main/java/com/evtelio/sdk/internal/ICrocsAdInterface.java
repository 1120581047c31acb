/*
 * Declares the contract an ad implementation fulfils: SDK setup with an init listener, forwarding
 * of each activity lifecycle step and activity result, showing splash, reward, interstitial and
 * banner ads through the public listener types, event reporting, and a build time query. The two
 * instance constants spell out fully qualified class names as plain strings, one demo and one
 * publish implementation.
 */
package com.evtelio.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.CrocsSplashAdListener;

import java.util.Date;

public interface ICrocsAdInterface {


    /**
     * Holds a dotted key string, not a version value itself.
     */
    String CROCS_VERSION = "com.evtelio.sdk.version";

    String DEMO_INSTANCE = "com.evtelio.sdk.demo.DemoCrocsAd";
    String PUBLISH_INSTANCE = "com.evtelio.sdk.instance.PublishCrocsAd";

    void initSdk(Application application, Class<?> activityClass, CrocsInitListener listener);

    boolean skipCrocsSplash();

    boolean isInit();

    void onActivityCreate(Activity activity, Bundle bundle);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    boolean canShowSplashAd();

    void showSplashAd(Activity splashActivity, CrocsSplashAdListener listener);

    /**
     * The tagged overload carries an extra label string, while the untagged overload that follows
     * takes none.
     */
    void showRewardAd(Activity activity, String rewardTag, CrocsRewardListener listener);

    void showRewardAd(Activity activity, CrocsRewardListener listener);

    void showInterstitialAd(Activity activity, String adTag, CrocsInterstitialAdListener listener);

    void showInterstitialAd(Activity activity, CrocsInterstitialAdListener listener);

    void onEventWithName(String event);

    void onEventWithNameAndValue(String event, Object object);

    void showBannerAd(Activity activity, FrameLayout.LayoutParams layoutParams, CrocsBannerAdListener listener);

    void dismissBannerAd(Activity activity);

    Date getBuildTime();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

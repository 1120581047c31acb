/*
 * Contract for an ad SDK front end. A caller initialises it with the application and an activity
 * class, then shows splash, reward and interstitial ads against a given activity, and each result
 * comes back through the matching listener type. The reward and interstitial calls each have an
 * overload that takes an extra tag string. canShowSplashAd and isInit only report state.
 */
package com.telralia.sdk.internal;

import android.app.Activity;
import android.app.Application;

import com.telralia.sdk.TelraLiaInitListener;
import com.telralia.sdk.TelraLiaInterstitialAdListener;
import com.telralia.sdk.TelraLiaRewardListener;
import com.telralia.sdk.TelraLiaSplashAdListener;

public interface ITelraLiaAdInterface {

    void initSdk(Application application, Class<?> activityClass, TelraLiaInitListener listener);

    void showSplashAd(Activity activity, TelraLiaSplashAdListener listener);

    void showRewardAd(Activity activity, TelraLiaRewardListener listener);

    void showRewardAd(Activity activity, String rewardTag, TelraLiaRewardListener listener);

    void showInterstitialAd(Activity activity, TelraLiaInterstitialAdListener listener);

    void showInterstitialAd(Activity activity, String adTag, TelraLiaInterstitialAdListener listener);

    boolean canShowSplashAd();

    boolean isInit();
}

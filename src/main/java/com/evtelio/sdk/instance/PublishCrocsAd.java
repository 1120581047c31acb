/*
 * Implements the SDK ad interface by handing each ad request to CrocsAdIntegration and recording a
 * start or end analytics event for each show or banner dismissal. initSdk must run first: it
 * fetches remote config, starts every ad platform, preloads the open ad and registers activity
 * lifecycle callbacks. Those callbacks track the current activity, preload reward and interstitial
 * ads, and try a splash show whenever an ordinary activity starts. The open ad can also be shown
 * automatically once it loads, through showOpenAuto. isInit gates this work by comparing the
 * number of platform init callbacks received with the number of platforms whose ratio is positive.
 */
package com.evtelio.sdk.instance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.CrocsSplashAdListener;
import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.BuildConfigManager;
import com.evtelio.sdk.config.ConfigCallback;
import com.evtelio.sdk.config.StrategyManager;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.ICrocsAdInterface;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.internal.wrapper.OpenAdListenerWrapper;
import com.evtelio.sdk.internal.wrapper2.AdLoadListenerWrapper2;
import com.evtelio.sdk.internal.wrapper2.BannerAdListenerWrapper2;
import com.evtelio.sdk.internal.wrapper2.InitListenerWrapper2;
import com.evtelio.sdk.internal.wrapper2.InterstitialAdListenerWrapper2;
import com.evtelio.sdk.internal.wrapper2.OpenAdListenerWrapper2;
import com.evtelio.sdk.internal.wrapper2.RewardAdListenerWrapper2;
import com.evtelio.sdk.tools.ActivityCache;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;
import com.evtelio.sdk.tools.MessageCode;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Production implementation of the ad SDK interface
 */
public class PublishCrocsAd implements ICrocsAdInterface {
    /**
     * Holds the Application passed to initSdk, so it stays null until initSdk runs.
     */
    public Context mContext;
    /**
     * Holds the class name of the last paused activity, lowercased with the default locale, and is
     * overwritten on every pause.
     */
    public String preActivityName = null;
    /**
     * The handler runs on the main looper and is passed to initAd; MessageCode.OPEN_LOADED triggers
     * showOpenAuto, so handleMessage always calls it on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only OPEN_LOADED is handled; any other message code is ignored after the superclass
            // call.
            switch (msg.what) {
                case MessageCode.OPEN_LOADED: {
                    showOpenAuto();
                    break;
                }
            }
        }
    };

    /**
     * Initialize SDK
     */
    @Override
    public void initSdk(Application application, Class<?> cls, CrocsInitListener listener) {
        mContext = application;
        LogUtilsTool.d(String.format("initSdk: start %s", Thread.currentThread().getName()));

        // Build config is set up before the config fetch and the platform init that follow.
        BuildConfigManager.getInstance().init(application);
        // A successful fetch pushes the new config into the integration layer; a failed fetch is
        // ignored here and initialization carries on.
        AppCodeManager.initAndFetchConfig(application, new ConfigCallback() {
            @Override
            public void onSuccess(String sdkConfigData) {
                CrocsAdIntegration.updateConfigs(application);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        UnitTimeGap.getInstance().setNewGap();

        AnalysisHelp.init(application);

        //InitListener listener wrapper
        InitListenerWrapper2 listenerWrapper = new InitListenerWrapper2(listener);

        //Start initialization
        CrocsAdIntegration.initAd(application, new InitListener() {
            @Override
            public void onInitSuccess(AdPlatform platform) {
                listenerWrapper.onInitSuccess(platform);
                initCount++;
            }

            @Override
            public void onInitError(String msg, AdPlatform platform) {
                listenerWrapper.onInitError(msg, platform);
                initCount++;
            }
        }, mHandler);

        // The open ad preload starts right after initAd is called, without waiting for any init
        // callback.
        preLoadOpen(application);

        //Listening to Activity's life cycle
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Until every active platform has reported, no preload or splash attempt is made
                // for this start.
                if (!isInit()) {
                    LogUtilsTool.d("AdSDK is not init, skip preload ad");
                    return;
                }
                // The lowercased name is used only in the log line below.
                String activityName = activity.getClass().getName().toLowerCase(Locale.US);
                boolean isCrocsSplash = CrocsSdkTools.showSplashCurrentActivityIsCrocsSplash(activity);
                boolean isAdSdkActivity = CrocsSdkTools.isCurrentActivityAdSdk(activity);
                LogUtilsTool.d(String.format("onActivityCreated: %s , isCrocsSplash: %s, isAdSdkActivity: %s",
                        activityName, isCrocsSplash, isAdSdkActivity));
                // Activities that belong to the ad SDK are skipped, so showing an ad does not
                // start another preload or splash attempt.
                if (isAdSdkActivity) {
                    return;
                }
                // The preload waits 1000 ms on the UI thread after the start, not at the moment of
                // the start.
                CrocsSdkTools.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preloadRewardAndInterstitial(activity);
                    }
                }, 1000L);

                // A splash show is attempted on every start of an activity that is neither an ad
                // activity nor the splash screen, including moves between the app's own
                // activities.
                if (!isCrocsSplash) {
                    showSplashAd(activity, new OpenAdListenerWrapper());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "try show open preActivityName is disable");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the current activity that showOpenAuto reads.
                ActivityCache.getInstance().setCurrentActivity(activity);
                AnalysisHelp.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                preActivityName = activity.getClass().getName().toLowerCase();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Lets the cache react when an activity stops.
                ActivityCache.getInstance().onStopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        LogUtilsTool.d(String.format("initSdk: end %s", Thread.currentThread().getName()));
    }

    /**
     * Runs both from the OPEN_LOADED handler and from the open preload's onAdLoaded. It shows the
     * splash only when all five checks pass. For example, if the strategy allows open ads anywhere
     * but the first open ad has already been shown, isNotShowed is false and nothing is shown.
     */
    public void showOpenAuto() {
        Activity currentActivity = ActivityCache.getInstance().getCurrentActivity();
        boolean openAdAnywhere = StrategyManager.getInstance().isOpen_ad_anywhere();
        boolean isNotShowed = !UnitTimeGap.getInstance().isFirstOpenAdShowed();
        boolean currentActivityIsNotNull = currentActivity != null;
        boolean currentActivityIsNotCrocs = !CrocsSdkTools.showSplashCurrentActivityIsCrocsSplash(currentActivity);
        boolean currentActivityIsNotAd = !CrocsSdkTools.isCurrentActivityAdSdk(currentActivity);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW,
                String.format("open_ad_anywhere: %s, isNotShowed: %s, currentActivityIsNotNull: %s, currentActivityIsNotCrocs: %s, currentActivityIsNotAd: %s",
                        openAdAnywhere, isNotShowed, currentActivityIsNotNull,
                        currentActivityIsNotCrocs, currentActivityIsNotAd));
        if (openAdAnywhere && isNotShowed &&
                currentActivityIsNotNull &&
                currentActivityIsNotCrocs &&
                currentActivityIsNotAd) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, "isOpen_ad_anywhere show splash");
            showSplashAd(currentActivity, new OpenAdListenerWrapper());
        }
    }

    /**
     * Loads the reward ad first, then the interstitial once the reward load ends. The interstitial
     * is requested whether the reward load fails or succeeds, so the two loads run one after the
     * other, not in parallel.
     */
    private void preloadRewardAndInterstitial(Activity activity) {
        //After the interface is created, preload the ad
        CrocsAdIntegration.loadReward(activity, new AdLoadListenerWrapper2(UnitType.reward, new AdLoadListener() {
            @Override
            public void onAdLoadFailed(int code, String msg) {
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "preload reward onAdLoadFailed then load interstitial");
                CrocsAdIntegration.loadInterstitial(activity, new AdLoadListenerWrapper2(UnitType.interstitial));
            }

            @Override
            public void onAdLoaded() {
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "preload reward onAdLoaded then loadInterstitial");
                CrocsAdIntegration.loadInterstitial(activity, new AdLoadListenerWrapper2(UnitType.interstitial));
            }
        }));
    }

    /**
     * Uses the application context, not an activity. A successful load immediately tries an
     * automatic show, and a failure is only logged with android.util.Log.
     */
    private void preLoadOpen(Context context) {
        //Preload the open ad and try to show it once loaded
        CrocsAdIntegration.loadOpen(context, new AdLoadListenerWrapper2(UnitType.open, new AdLoadListener() {
            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log.d(LogUtilsTool.SUB_TAG_AD_LOAD, "preload Open onAdLoadFailed() called with: code = [" + code + "], msg = [" + msg + "]");
            }

            @Override
            public void onAdLoaded() {
                Log.d(LogUtilsTool.SUB_TAG_AD_LOAD, "preload Open onAdLoaded()");
                showOpenAuto();
            }
        }));
    }

    @Override
    public void showSplashAd(Activity activity, CrocsSplashAdListener splashListener) {
        // The start event is recorded before the show request, whether or not the integration ends
        // up showing anything.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_START, UnitType.open);
        CrocsAdIntegration.showOpen(activity, new OpenAdListenerWrapper2(splashListener));
    }

    @Override
    public boolean canShowSplashAd() {
        // Returns false before every active platform has reported, without asking the integration.
        if (!isInit()) {
            return false;
        }
        return CrocsAdIntegration.canShowOpenAd();
    }

    @Override
    public void showInterstitialAd(Activity activity, CrocsInterstitialAdListener interstitialAdListener) {
        // Delegates to the placement overload with a null placement.
        showInterstitialAd(activity, null, interstitialAdListener);
    }

    @Override
    public void showRewardAd(Activity activity, CrocsRewardListener rewardListener) {
        // Delegates to the placement overload with a null placement.
        showRewardAd(activity, null, rewardListener);
    }

    @Override
    public void showInterstitialAd(Activity activity, String placement_id, CrocsInterstitialAdListener adListener) {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_START, UnitType.interstitial);
        // Records the interstitial start event, then hands the wrapped listener to the
        // integration.
        CrocsAdIntegration.showInterstitial(activity, new InterstitialAdListenerWrapper2(adListener));
    }

    @Override
    public void showRewardAd(Activity activity, String placement_id, CrocsRewardListener rewardListener) {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_START, UnitType.reward);
        // Records the reward start event, then hands the wrapped listener to the integration.
        CrocsAdIntegration.showReward(activity, new RewardAdListenerWrapper2(rewardListener));
    }

    @Override
    public void showBannerAd(Activity activity, FrameLayout.LayoutParams frameLayoutParams, CrocsBannerAdListener bannerAdListener) {
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_START, UnitType.banner);
        CrocsAdIntegration.showBanner(activity, frameLayoutParams, new BannerAdListenerWrapper2(bannerAdListener));
    }

    @Override
    public void dismissBannerAd(Activity activity) {
        // Dismissing a banner records an END event, matching the START event recorded in
        // showBannerAd.
        AnalysisHelp.eventAd(AnalysisHelp.KEY_AD_EVENT_END, UnitType.banner);
        CrocsAdIntegration.dismissBanner(activity);
    }

    /**
     * This and the following lifecycle methods are host-called forwards to the integration,
     * separate from the callbacks registered in initSdk.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        CrocsAdIntegration.onActivityCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStart(Activity activity) {
        CrocsAdIntegration.onActivityStart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        CrocsAdIntegration.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        CrocsAdIntegration.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        CrocsAdIntegration.onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        CrocsAdIntegration.onActivityDestroy(activity);
    }

    /**
     * Forwards activity results to the ad integration
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CrocsAdIntegration.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Counts platform init callbacks, success or error, received since initSdk; isInit compares it
     * against the number of active platforms.
     */
    private int initCount;

    /**
     * Whether the initialization is completed
     */
    @Override
    public boolean isInit() {
        // Counts ratio entries whose value is above zero and treats init as done once that many
        // callbacks have arrived. Example: ratios {A:50, B:50, C:0} give a sum of 2, so two
        // callbacks (even two errors) make this true. An empty ratio map gives a sum of 0, so the
        // result is true before any callback.
        int sum = 0;
        Map<String, Integer> ratio = AppCodeManager.getRatio();
        for (Map.Entry<String, Integer> entry : ratio.entrySet()) {
            if (entry.getValue() > 0) {
                sum++;
            }
        }
        boolean result = initCount >= sum;
        LogUtilsTool.d(String.format("PublishCrocsAd is init: %s sum: %s initCount: %s",
                result, sum, initCount));
        return result;
    }

    @Override
    public Date getBuildTime() {
        return CrocsSdkTools.getBuild_date();
    }

    @Override
    public boolean skipCrocsSplash() {
        // The value comes straight from the build config flag.
        return BuildConfigManager.getInstance().isSkip_crocs_splash();
    }

    @Override
    public void onEventWithName(String event) {
        // Named events go straight to the analytics helper.
        AnalysisHelp.eventWithName(event);
    }

    @Override
    public void onEventWithNameAndValue(String event, Object valueInfo) {
        // Named events with a value go straight to the analytics helper.
        AnalysisHelp.eventWithNameAndValue(event, valueInfo);
    }

    private void checkAdapter() {
    }

}

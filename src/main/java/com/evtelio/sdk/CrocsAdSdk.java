/*
 * Static entry point for ads. initAdSdk resolves the Application and skips processes other than
 * the main one. It then loads an ICrocsAdInterface implementation by reflection, fills the start
 * activity and orientation from manifest meta-data, and initializes ads and then CrocsPaySdk.
 * Afterwards every ad, event and lifecycle method checks its arguments and forwards to the shared
 * _mSdkInstance, and show calls go through runOnUiThread. The show, splash-query and lifecycle
 * methods use _mSdkInstance without a null check, so initAdSdk must run first; the two event
 * methods instead drop calls when there is no instance.
 */
package com.evtelio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtelio.sdk.demo.DemoCrocsAd;
import com.evtelio.sdk.internal.ICrocsAdInterface;
import com.evtelio.sdk.tools.AppUtils;
import com.evtelio.sdk.tools.LogUtils;
import com.evtelio.sdk.tools.MetaDataUtil;

import java.util.Date;

public class CrocsAdSdk {

    // sdk version
    private static final String _mVersion = "2.0.0";

    // sdk instance
    public static ICrocsAdInterface _mSdkInstance;

    // application
    private static Application _mApplication;

    // game activity, read from meta-data when not set
    public static Class<?> _mStartActivity;

    // screen orientation, read from meta-data when not set
    public static Boolean _mIsPortrait;

    /**
     * Accepts any Context. An Application is used directly; otherwise getApplicationContext() is
     * tried, and a RuntimeException is thrown if that is not an Application either. In both cases
     * the real work is done by the Application overload.
     */
    public static void initAdSdk(Context context, CrocsInitListener crocsInitListener) {

        LogUtils.d(LogUtils.SUB_TAG_SDK, "initAdSdk() called with: context = [" + context + "], crocsInitListener = [" + crocsInitListener + "]");
        if (context instanceof Application) {
            initAdSdk((Application) context, crocsInitListener);
        } else {
            // This branch covers an Activity or Service context, whose getApplicationContext()
            // normally returns the Application.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                initAdSdk((Application) applicationContext, crocsInitListener);
            } else {
                throw new RuntimeException("This context can not be access application context");
            }
        }
    }

    /**
     * Returns at once in processes that AppUtils.isMainProcess rejects, so a multi-process app
     * sets up ads and payments only in its main process. Calling it again in the main process
     * repeats every step, including creating a new instance, but meta-data is not re-read once the
     * fields are set.
     */
    public static void initAdSdk(Application applicationContext, CrocsInitListener crocsInitListener) {
        LogUtils.d(LogUtils.SUB_TAG_SDK, "initAdSdk() called with: applicationContext = [" + applicationContext + "], crocsInitListener = [" + crocsInitListener + "]");
        if (!AppUtils.isMainProcess(applicationContext)) {
            LogUtils.d(LogUtils.SUB_TAG_SDK, "initAdSdk: skip, because is not main");
            return;
        }

        // Stored before the steps below. initMetaDataParams reads meta-data through _mApplication,
        // then initSdk receives the start activity it resolved, and pay init comes last.
        _mApplication = applicationContext;

        // create sdk instance
        initSdkInstance(_mApplication);
        //add meta-data
        initMetaDataParams();

        // init ad
        _mSdkInstance.initSdk(_mApplication, _mStartActivity, crocsInitListener);
        //init pay
        CrocsPaySdk.initPay(_mApplication);

    }

    /**
     * Fills _mStartActivity and _mIsPortrait from manifest meta-data, but only the ones still
     * null, so values assigned to these public fields before initAdSdk take precedence. A missing
     * key, or a class name that Class.forName cannot load, stops initialization with a
     * RuntimeException.
     */
    private static void initMetaDataParams() {
        if (_mStartActivity == null) {
            String game_start_activity = MetaDataUtil.getMetaDataString(_mApplication, "crocs_game_start_activity");
            if (game_start_activity == null) {
                throw new RuntimeException("Can't init CrocsAdSdk, please set <meta-data> with android:name=\"crocs_game_start_activity\" in AndroidManifest.xml");
            }
            try {
                // The meta-data value must be a fully qualified class name; for example
                // com.example.GameActivity loads that class, which CrocsSplashActivity later
                // starts.
                _mStartActivity = Class.forName(game_start_activity);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Can't init CrocsAdSdk, because class not found: " + game_start_activity);
            }
        }

        if (_mIsPortrait == null) {
            String game_screen_orientation = MetaDataUtil.getMetaDataString(_mApplication, "crocs_game_screen_orientation");
            if (game_screen_orientation == null) {
                throw new RuntimeException("Can't init CrocsAdSdk, please set <meta-data> with android:name=\"crocs_game_screen_orientation\" in AndroidManifest.xml");
            }

            // Only the exact string "portrait" gives true; "Portrait", "landscape" or any other
            // value gives false, which CrocsSplashActivity treats as landscape.
            if (game_screen_orientation.equals("portrait")) {
                _mIsPortrait = true;
            }else {
                _mIsPortrait = false;
            }
        }
    }

    /**
     * Picks the implementation by reflection: the publish class if it is on the classpath,
     * otherwise the demo class. If neither loads, the stack trace is printed and _mSdkInstance
     * keeps its previous value, which is null on a first call. The chosen class needs an
     * accessible no-argument constructor. A failure there, or a class that does not implement
     * ICrocsAdInterface (the cast sits inside the try), becomes a RuntimeException.
     */
    private static void initSdkInstance(Context applicationContext) {
        Class<?> instanceClass = null;
        try {
            instanceClass = Class.forName("com.evtelio.sdk.instance.PublishCrocsAd");
        } catch (ClassNotFoundException e) {
            // ignore
        }

        if (instanceClass == null) {
            try {
                instanceClass = Class.forName("com.evtelio.sdk.demo.DemoCrocsAd");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (instanceClass != null) {
            try {
                _mSdkInstance = (ICrocsAdInterface) instanceClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can't instance ad runtime");
            }
        }
    }

    // sdk init status
    public static boolean isInitSDK() {

        // Both conditions are needed: initSdkInstance can have created the object while its own
        // isInit() still returns false.
        if (_mSdkInstance == null) {
            return false;
        }

        if (!_mSdkInstance.isInit()) {
            return false;
        }
        return true;
    }

    // --------------------- ad -------------------------

    protected static void showSplashAd(Activity activityContext, CrocsSplashAdListener splashAdListener) {

        // Protected, so it is reachable only from this package, for example from
        // CrocsSplashActivity. The arguments are checked on the caller's thread, so a missing one
        // throws there rather than on the UI thread.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showSplashAd() called with: activity = [" + activityContext + "], splashAdListener = [" + splashAdListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (splashAdListener == null) {
            throw new RuntimeException("splashAdListener can not be null");
        }
        // runOnUiThread runs the call at once when already on the UI thread and otherwise posts
        // it; every show and dismiss method below uses the same pattern.
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showSplashAd(activityContext, splashAdListener);
            }
        });
    }

    /**
     * Forwards without a null check, so initAdSdk must have created the instance.
     * CrocsSplashActivity uses the result to choose between showing the ad at once and waiting on
     * its timer.
     */
    public static boolean canShowSplashAd() {
        return _mSdkInstance.canShowSplashAd();
    }

    /**
     * The build time comes from the implementation; CrocsSplashActivity compares it against a
     * 10-day window when deciding whether the splash may be skipped.
     */
    public static Date getBuildTime() {
        return _mSdkInstance.getBuildTime();
    }

    /**
     * The implementation's own skip flag; CrocsSplashActivity bypasses the splash only when both
     * this flag and its date check allow it.
     */
    public static boolean skipCrocsSplash() {
        return _mSdkInstance.skipCrocsSplash();
    }

    // -------------------- reward ad --------------------

    // 激励广告展示
    public static void showRewardAd(Activity activityContext, String tag, CrocsRewardListener crocsRewardListener) {

        // The tag is required, and an empty string throws just like null. The checks run in the
        // order activity, listener, tag, so the first missing argument decides the message.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showRewardAd() called with: activity = [" + activityContext + "], tag = [" + tag + "], crocsRewardListener = [" + crocsRewardListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (crocsRewardListener == null) {
            throw new RuntimeException("crocsRewardListener can not be null");
        }

        if (tag == null || tag.length() == 0) {
            throw new RuntimeException("tag can not be null");
        }

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showRewardAd(activityContext, tag, crocsRewardListener);
            }
        });
    }

    public static void showRewardAd(Activity activityContext, CrocsRewardListener crocsRewardListener) {

        // Untagged variant: the same activity and listener checks, no tag, and a separate instance
        // method is called.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showRewardAd() called with: activity = [" + activityContext + "], crocsRewardListener = [" + crocsRewardListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (crocsRewardListener == null) {
            throw new RuntimeException("crocsRewardListener can not be null");
        }

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showRewardAd(activityContext, crocsRewardListener);
            }
        });
    }

    // --------- interstitial ad ----------
    // 插屏广告展示
    public static void showInterstitialAd(Activity activityContext, String tag, CrocsInterstitialAdListener crocsInterstitialAdListener) {

        // Same check order as the tagged reward call: activity, then listener, then a non-empty
        // tag.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showInterstitialAd() called with: activity = [" + activityContext + "], tag = [" + tag + "], crocsInterstitialAdListener = [" + crocsInterstitialAdListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (crocsInterstitialAdListener == null) {
            throw new RuntimeException("crocsInterstitialAdListener can not be null");
        }

        if (tag == null || tag.length() == 0) {
            throw new RuntimeException("tag can not be null");
        }
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showInterstitialAd() called with: activity = [" + activityContext + "], tag = [" + tag + "], crocsInterstitialAdListener = [" + crocsInterstitialAdListener + "]");
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showInterstitialAd(activityContext, tag, crocsInterstitialAdListener);
            }
        });
    }

    public static void showInterstitialAd(Activity activityContext, CrocsInterstitialAdListener crocsInterstitialAdListener) {

        // Untagged interstitial; only the activity and the listener are required.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showInterstitialAd() called with: activity = [" + activityContext + "], crocsInterstitialAdListener = [" + crocsInterstitialAdListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (crocsInterstitialAdListener == null) {
            throw new RuntimeException("crocsInterstitialAdListener can not be null");
        }
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showInterstitialAd(activityContext, crocsInterstitialAdListener);
            }
        });
    }

    // ---------- banner ad ----------
    public static void showBannerAd(Activity activityContext, FrameLayout.LayoutParams layoutParams, CrocsBannerAdListener crocsBannerAdListener) {

        // layoutParams is not checked and is handed unchanged to the instance together with the
        // activity.
        LogUtils.d(LogUtils.SUB_TAG_SDK, "showBannerAd() called with: activity = [" + activityContext + "], crocsBannerAdListener = [" + crocsBannerAdListener + "]");
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }

        if (crocsBannerAdListener == null) {
            throw new RuntimeException("crocsBannerAdListener can not be null");
        }
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.showBannerAd(activityContext, layoutParams, crocsBannerAdListener);
            }
        });
    }

    public static void dismissBanner(Activity activityContext) {
        LogUtils.d(LogUtils.SUB_TAG_SDK, "dismissBanner() called with: activity = [" + activityContext + "]");
        // Only the activity is required; dismissBannerAd runs on the UI thread like the show
        // calls.
        if (activityContext == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mSdkInstance.dismissBannerAd(activityContext);
            }
        });
    }

    //-------------------- for test ------------------------------------
    public static CrocsRewardListener _getRewardAdListener() {
        // Listeners can be read back only from the demo implementation. With the publish
        // implementation, or before any instance exists, both helpers return null.
        if (_mSdkInstance instanceof DemoCrocsAd) {
            return ((DemoCrocsAd) _mSdkInstance).getCrocsRewardListener();
        }
        return null;
    }

    public static CrocsInterstitialAdListener _getInterstitialListener() {
        if (_mSdkInstance instanceof DemoCrocsAd) {
            return ((DemoCrocsAd) _mSdkInstance).getCrocsInterstitialAdListener();
        }
        return null;
    }


    //---------------------- data report

    public static void onEventWithName(String eventName) {
        // Unlike the ad and lifecycle forwarders, events sent before initAdSdk has created an
        // instance are dropped silently instead of throwing.
        if (_mSdkInstance != null) {
            _mSdkInstance.onEventWithName(eventName);
        }
    }

    public static void onEventWithNameAndValue(String eventName, Object value) {
        if (_mSdkInstance != null) {
            _mSdkInstance.onEventWithNameAndValue(eventName, value);
        }
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // Lifecycle forwarders, one per activity callback, which log through the single-argument
        // LogUtils.d without a sub-tag. Each throws on a null activity and then uses the instance
        // directly, so initAdSdk must have run first.
        LogUtils.d("onActivityCreate() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityCreate(activity, savedInstanceState);
    }

    public static void onActivityStart(Activity activity) {
        LogUtils.d("onActivityStart() called with: activity = [" + activity + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        LogUtils.d("onActivityResume() called with: activity = [" + activity + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        LogUtils.d("onActivityPause() called with: activity = [" + activity + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        LogUtils.d("onActivityStop() called with: activity = [" + activity + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        LogUtils.d("onActivityDestroy() called with: activity = [" + activity + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the activity is checked; requestCode, resultCode and data are passed through
        // unchanged.
        LogUtils.d("onActivityResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (activity == null) {
            throw new RuntimeException("Activity context can not be null");
        }
        _mSdkInstance.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The version of this ad facade itself, separate from the implementation and from
     * CrocsPaySdk.getPaySdkVersion.
     */
    public static String getSdkVersion() {
        return _mVersion;
    }

}

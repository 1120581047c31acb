/*
 * Static entry points the host game calls, each forwarding to the same-named CrocsAdSdk method.
 * The Application overload of initAdSdk first reads two manifest meta-data values into
 * CrocsAdSdk's static start-activity and orientation fields, then starts Crocs initialisation.
 * Reward and interstitial ads each have a tagged and an untagged overload; only the untagged ones
 * and the banner log callbacks through LogUtils. Show methods reject a null activity or listener
 * with a RuntimeException before anything reaches CrocsAdSdk. The onActivity* methods pass each
 * host Activity lifecycle event straight through.
 */
package com.telralia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.CrocsSplashAdListener;
import com.evtelio.sdk.tools.LogUtils;
import com.evtelio.sdk.tools.MetaDataUtil;

import java.util.Date;

/**
 * Static facade over CrocsAdSdk. Each method forwards to it and wraps the Crocs listeners in
 * TelraLia ones. Every ad load failure except the banner's drops the numeric error code and passes
 * on only the message.
 */
public class TelraLiaAdSdk extends CrocsAdSdk {
    /**
     * Log tag used only by the untagged reward and interstitial wrappers and by the banner
     * wrapper.
     */
    private static final String TAG = "TelraLiaAdSdk";
    /**
     * Set only by the Application overload of initAdSdk and read only by initMetaDataParams, so it
     * stays null if just the Context overload has run.
     */
    private static Application _mApplication;

    public static String getSdkVersion(){
        return CrocsAdSdk.getSdkVersion();
    }

    /**
     * This overload skips initMetaDataParams, so CrocsAdSdk._mStartActivity and _mIsPortrait keep
     * whatever values they already had. The listener is not null-checked: a null one fails with a
     * NullPointerException only when Crocs calls back.
     */
    public static void initAdSdk(Context context,final TelraLiaInitListener telraLiaInitListener){
        CrocsAdSdk.initAdSdk(context, new CrocsInitListener() {
            @Override
            public void onInitSuccess() {
                telraLiaInitListener.onInitSuccess();
            }

            @Override
            public void onInitFailed(int code, String message) {
                // The int code is discarded; TelraLiaInitListener receives only the message.
                telraLiaInitListener.onInitFailed(message);
            }
        });


    }

    public static void initAdSdk(Application application,final TelraLiaInitListener telraLiaInitListener){
        // Must be assigned before initMetaDataParams, which reads meta-data through this field.
        _mApplication = application;
        // Throws before CrocsAdSdk.initAdSdk is reached if either meta-data entry is absent or the
        // class cannot be found, so in those cases the listener is never called.
        initMetaDataParams();
        CrocsAdSdk.initAdSdk(application, new CrocsInitListener() {
            @Override
            public void onInitSuccess() {
                telraLiaInitListener.onInitSuccess();
            }

            @Override
            public void onInitFailed(int code, String message) {
                telraLiaInitListener.onInitFailed(message);
            }
        });
    }

    /**
     * Fills the two CrocsAdSdk static fields from manifest meta-data. The start activity is
     * checked first, so a manifest missing both entries reports only the start-activity error.
     */
    private static void initMetaDataParams() {

        String game_start_activity = MetaDataUtil.getMetaDataString(_mApplication,"telralia_game_start_activity");
        if (game_start_activity == null) {
            throw new RuntimeException("Can't init TelraLiaAdSdk, please set <meta-data> with android:name=\"telralia_game_start_activity\" in AndroidManifest.xml");
        } else {
            try {
                // Class.forName needs the fully qualified class name. On failure the
                // ClassNotFoundException is replaced by a RuntimeException carrying the name,
                // without keeping the original exception as its cause.
                CrocsAdSdk._mStartActivity = Class.forName(game_start_activity);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Can't init TelraLiaAdSdk, because class not found: " + game_start_activity);
            }
        }

        String game_screen_orientation = MetaDataUtil.getMetaDataString(_mApplication,"telralia_game_screen_orientation");
        if (game_screen_orientation == null) {
            throw new RuntimeException("Can't init TelraLiaAdSdk, please set <meta-data> with android:name=\"telralia_game_screen_orientation\" in AndroidManifest.xml");
        } else {
            // The comparison is exact and case-sensitive: "portrait" gives true, while "Portrait",
            // "landscape" or any other value gives false.
            if (game_screen_orientation.equals("portrait")) {
                CrocsAdSdk._mIsPortrait = true;
            } else {
                CrocsAdSdk._mIsPortrait = false;
            }
        }
    }


    public static boolean isInitSDK(){
        return CrocsAdSdk.isInitSDK();
    }

    public static boolean canShowSplashAd(){
        return CrocsAdSdk.canShowSplashAd();
    }

    public static Date getBuildTime(){
        return CrocsAdSdk.getBuildTime();
    }

    /**
     * Only the name changes: the TelraLia-named query returns CrocsAdSdk.skipCrocsSplash()
     * unchanged.
     */
    public static boolean skipTelraLiaSplash() {
        return CrocsAdSdk.skipCrocsSplash();
    }

    /**
     * Unlike the other show methods, neither activity nor listener is null-checked here. The
     * dismiss callback passes isSkip through so the caller can tell a skipped splash from one that
     * closed by itself.
     */
    public static void showSplashAd(Activity activity, final TelraLiaSplashAdListener telraLiaSplashAdListener) {
        CrocsAdSdk.showSplashAd(activity, new CrocsSplashAdListener() {
            @Override public void onAdLoaded() {
                telraLiaSplashAdListener.onAdLoaded();
            }

            @Override public void onAdLoadFailed(int code, String message) {
                telraLiaSplashAdListener.onAdLoadFailed(message);
            }

            @Override public void onAdShow() {
                telraLiaSplashAdListener.onAdShow();
            }

            @Override public void onAdDismiss(boolean isSkip) {
                telraLiaSplashAdListener.onAdDismiss(isSkip);
            }

            @Override public void onAdClick() {
                telraLiaSplashAdListener.onAdClick();
            }
        });
    }

    /**
     * Null checks cover the activity and listener but not tag, which reaches CrocsAdSdk as given,
     * even when null or empty. This overload writes no log lines.
     */
    public static void showRewardAd( Activity activity, String tag, final TelraLiaRewardListener telraLiaRewardListener) {
        if (activity == null) { throw new RuntimeException("Activity context can not be null");}
        if (telraLiaRewardListener == null) {throw new RuntimeException("telraLiaRewardListener can not be null");}
        CrocsAdSdk.showRewardAd(activity,tag, new CrocsRewardListener() {
            // The reward name and count pass through unchanged, with no check on either value.
            @Override public void onAdReward(String name, int number) {
                telraLiaRewardListener.onAdReward(name, number);
            }

            @Override public void onAdLoaded() {
                telraLiaRewardListener.onAdLoaded();
            }

            // The error code is dropped; the TelraLia listener gets only the message.
            @Override public void onAdLoadFailed(int errorCode, String errorMsg) {
                telraLiaRewardListener.onAdLoadFailed(errorMsg);
            }

            @Override
            public void onAdShow() {
                telraLiaRewardListener.onAdShow();
            }

            @Override public void onAdDismiss() {
                telraLiaRewardListener.onAdDismiss();
            }

            @Override public void onAdClick() {
                telraLiaRewardListener.onAdClick();
            }
        });
    }

    /**
     * Same forwarding as the tagged overload but without a tag. Every callback except onAdClick
     * also writes a debug line under TAG.
     */
    public static void showRewardAd( Activity activity, final TelraLiaRewardListener telraLiaRewardListener) {
        if (activity == null) { throw new RuntimeException("Activity context can not be null");}
        if (telraLiaRewardListener == null) {throw new RuntimeException("telraLiaRewardListener can not be null");}
        CrocsAdSdk.showRewardAd(activity, new CrocsRewardListener() {
            @Override public void onAdReward(String name, int number) {
                LogUtils.d(TAG, "showRewardAd onAdReward() called with: rewardName = [" + name + "], number = [" + number + "]");
                telraLiaRewardListener.onAdReward(name, number);
            }

            @Override public void onAdLoaded() {
                LogUtils.d(TAG, "showRewardAd onAdLoaded() called");
                telraLiaRewardListener.onAdLoaded();
            }

            @Override public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The numeric code is visible only in this log line; the listener receives just
                // errorMsg.
                LogUtils.d(TAG, "showRewardAd onAdLoadFailed() called with: code = [" + errorCode + "], message = [" + errorMsg + "]");
                telraLiaRewardListener.onAdLoadFailed(errorMsg);
            }

            @Override
            public void onAdShow() {
                LogUtils.d(TAG, "showRewardAd onAdShow() called");
                telraLiaRewardListener.onAdShow();
            }

            @Override public void onAdDismiss() {
                LogUtils.d(TAG, "showRewardAd onAdDismiss() called");
                telraLiaRewardListener.onAdDismiss();
            }

            @Override public void onAdClick() {
                telraLiaRewardListener.onAdClick();
            }
        });
    }

    /**
     * The only show method that validates its tag.
     */
    public static void showInterstitialAd( Activity activity, String tag
            , final TelraLiaInterstitialAdListener telraLiaInterstitialAdListener) {
        if (activity == null) { throw new RuntimeException("Activity context can not be null");}
        if (telraLiaInterstitialAdListener == null) {throw new RuntimeException("telraLiaInterstitialAdListener can not be null");}
        // An empty string fails the same way as null, so callers must pass at least one character.
        if (tag == null || tag.length() == 0) { throw new RuntimeException("tag can not be null"); }

        CrocsAdSdk.showInterstitialAd(activity, tag, new CrocsInterstitialAdListener() {
            @Override public void onAdLoaded() {
                telraLiaInterstitialAdListener.onAdLoaded();
            }

            // As with rewards, only errorMsg reaches the TelraLia listener.
            @Override public void onAdLoadFailed(int errorCode, String errorMsg) {
                telraLiaInterstitialAdListener.onAdLoadFailed(errorMsg);
            }

            @Override public void onAdShow() {
                telraLiaInterstitialAdListener.onAdShow();
            }

            @Override public void onAdDismiss() {
                telraLiaInterstitialAdListener.onAdDismiss();
            }

            @Override public void onAdClick() {
                telraLiaInterstitialAdListener.onAdClick();
            }
        });
    }

    /**
     * Untagged counterpart of the method above. Every callback except onAdClick also writes a
     * debug line under TAG.
     */
    public static void showInterstitialAd( Activity activity
            , final TelraLiaInterstitialAdListener telraLiaInterstitialAdListener) {
        if (activity == null) { throw new RuntimeException("Activity context can not be null");}
        if (telraLiaInterstitialAdListener == null) {throw new RuntimeException("telraLiaInterstitialAdListener can not be null");}

        CrocsAdSdk.showInterstitialAd(activity, new CrocsInterstitialAdListener() {
            @Override public void onAdLoaded() {
                LogUtils.d(TAG, "showInterstitialAd onAdLoaded() called");
                telraLiaInterstitialAdListener.onAdLoaded();
            }

            @Override public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The log keeps errorCode, which the listener call below no longer receives.
                LogUtils.d(TAG, "showInterstitialAd onAdLoadFailed() called with: code = [" + errorCode + "], message = [" + errorMsg + "]");
                telraLiaInterstitialAdListener.onAdLoadFailed(errorMsg);
            }

            @Override public void onAdShow() {
                LogUtils.d(TAG, "showInterstitialAd onAdShow() called");
                telraLiaInterstitialAdListener.onAdShow();
            }

            @Override public void onAdDismiss() {
                LogUtils.d(TAG, "showInterstitialAd onAdDismiss() called");
                telraLiaInterstitialAdListener.onAdDismiss();
            }

            @Override public void onAdClick() {
                telraLiaInterstitialAdListener.onAdClick();
            }
        });
    }

    /**
     * layoutParams is not null-checked here and goes to CrocsAdSdk unchanged.
     */
    public static void showBannerAd(Activity activity, FrameLayout.LayoutParams layoutParams
                , final TelraLiaBannerAdListener telraLiaBannerAdListener) {
        // Checks run in order, so a call with both a null activity and a null listener reports
        // only the activity.
        if (activity == null) { throw new RuntimeException("Activity context can not be null");}
        if (telraLiaBannerAdListener == null) {throw new RuntimeException("telraLiaBannerAdListener can not be null");}

        CrocsAdSdk.showBannerAd(activity, layoutParams,new CrocsBannerAdListener() {
                @Override public void onAdLoaded() {
                    LogUtils.d(TAG, "showBannerAd onAdLoaded() called");
                    telraLiaBannerAdListener.onAdLoaded();
                }

                @Override public void onAdLoadFailed(int errorCode, String errorMsg) {
                    LogUtils.d(TAG, "showBannerAd onAdLoadFailed() called with: code = [" + errorCode + "], message = [" + errorMsg + "]");
                    // The listener gets both errorCode and errorMsg exactly as Crocs reported
                    // them.
                    telraLiaBannerAdListener.onAdLoadFailed( errorCode, errorMsg);
                }

                @Override public void onAdShow() {
                    LogUtils.d(TAG, "showBannerAd onAdShow() called");
                    telraLiaBannerAdListener.onAdShow();
                }

                @Override public void onAdDismiss() {
                    LogUtils.d(TAG, "showBannerAd onAdDismiss() called");
                    telraLiaBannerAdListener.onAdDismiss();
                }

                @Override public void onAdClick() {
                    telraLiaBannerAdListener.onAdClick();
                }
        });
    }

    /**
     * Passes the activity straight through with no null check.
     */
    public static void dismissBanner(Activity activity){
        CrocsAdSdk.dismissBanner(activity);
    }

    /**
     * Event ids and values go to CrocsAdSdk unchanged; nothing here validates them.
     */
    public static void onEventWithName(String eventId){
        CrocsAdSdk.onEventWithName(eventId);
    }

    public static void onEventWithNameAndValue(String eventId,Object value){
        CrocsAdSdk.onEventWithNameAndValue(eventId,value);
    }

    /**
     * Each lifecycle method from here down hands its activity and arguments directly to the
     * same-named CrocsAdSdk method and adds no checks or logging.
     */
    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        CrocsAdSdk.onActivityCreate(activity,savedInstanceState);
    }

    public static void onActivityStart(Activity activity) {
        CrocsAdSdk.onActivityStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        CrocsAdSdk.onActivityResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        CrocsAdSdk.onActivityPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        CrocsAdSdk.onActivityStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        CrocsAdSdk.onActivityDestroy(activity);
    }

    /**
     * requestCode, resultCode and data reach CrocsAdSdk untouched, including a null Intent.
     */
    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        CrocsAdSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

}

/*
 * Shared base for platform adapters. It stores the init params and handler, tracks an AdLoadStatus
 * for each UnitType, and keeps per-activity listener maps keyed by weak references. The public
 * load methods for open, interstitial and reward either dispatch to the subclass's abstract
 * dispatchLoad hook, report ERROR_IS_LOADING, or report loaded at once. The show methods register
 * the listener, then either dispatch when an ad is ready or report ERROR_NOT_READY and start an
 * auto reload. AdapterLoadListener wraps load listeners to update the status map, post OPEN_LOADED
 * and send analytics. init must run before getPlatform, which the listener factories call.
 */
package com.evtelio.sdk.ad.integration.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evtelio.sdk.ad.integration.core.request.BannerAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InitAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdListener;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;
import com.evtelio.sdk.tools.MessageCode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAdAdapter implements AdAdapter {

    /**
     * Set by init; getPlatform throws while it is null, and toString prints it.
     */
    private InitAdRequest mInitAdParams;

    /**
     * Handler from init, handed to every AdapterLoadListener this adapter builds; it receives
     * OPEN_LOADED when an open ad finishes loading.
     */
    private Handler mHandle;

    /**
     * Keys are WeakReferences, which compare by identity, so every lookup scans the keys and
     * compares get() with the activity instead of calling get on the map; the show methods add
     * entries and onDestroy removes them.
     */
    private final Map<WeakReference<Activity>, RewardAdListener> mRewardListenerMap;
    private final Map<WeakReference<Activity>, OpenAdListener> mOpenListenerMap;
    private final Map<WeakReference<Activity>, InterstitialListener> mInterstitialListenerMap;

    /**
     * Taken by addListener, removeListener and getEnableListener around every access to the three
     * listener maps.
     */
    private final Object lock;

    /**
     * State for each unit, shared by reference with each AdapterLoadListener, whose callbacks
     * write loaded or loading_failed into it; a missing key reads as not_start.
     */
    private final Map<UnitType, AdLoadStatus> mAdLoadStatusMap;

    /**
     * Only records the request and handler; it neither calls initListener nor sets isInit, which
     * stays false until setInitComplete runs.
     */
    @Override
    public void init(Context context, InitAdRequest initAdParams, InitListener initListener, Handler handler) {
        mInitAdParams = initAdParams;
        mHandle = handler;
    }

    /**
     * Drops this activity's entry from all three listener maps; a null activity is ignored.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (activity != null) {
            removeListener(mRewardListenerMap, activity);
            removeListener(mOpenListenerMap, activity);
            removeListener(mInterstitialListenerMap, activity);
        }
    }

    public BaseAdAdapter() {
        mRewardListenerMap = new HashMap<>();
        mOpenListenerMap = new HashMap<>();
        mInterstitialListenerMap = new HashMap<>();
        lock = new Object();
        mAdLoadStatusMap = new HashMap<>();
    }
    
    /**
     * Throws instead of returning null, so isInit() and both listener factories also throw before
     * init.
     */
    @Override
    public AdPlatform getPlatform() {
        if (mInitAdParams == null) {
            throw new RuntimeException(String.format("AD Platform is null: class is %s", getClass().getSimpleName()));
        }
        return mInitAdParams.adplatform;
    }

    /**
     * Scans all keys and removes the last one whose live activity is the given instance; keys
     * whose activity has been collected return null from get(), so they are never matched or
     * removed here.
     */
    public <T extends AdListener> void removeListener(Map<WeakReference<Activity>, T> map, Activity activity) {
        synchronized (lock) {
            // Remove after iterating so the key set is not modified during the loop
            WeakReference<Activity> weakReference = null;
            for (WeakReference<Activity> activityWeakReference : map.keySet()) {
                if (activityWeakReference.get() != null && activityWeakReference.get() == activity) {
                    weakReference = activityWeakReference;
                }
            }
            if (weakReference != null) {
                map.remove(weakReference);
            }
        }
    }

    /**
     * Returns the listener of the first key, in HashMap iteration order, whose activity is still
     * alive, or null if the map is empty or every activity is gone; with two live activities,
     * which one wins is unspecified.
     */
    private <T extends AdListener> T getEnableListener(Map<WeakReference<Activity>, T> map) {
        synchronized (lock) {
            if (map.size() == 0) {
                return null;
            }
            if (map.size() == 1) {
                for (WeakReference<Activity> activityWeakReference : map.keySet()) {
                    Activity activity = activityWeakReference.get();
                    return activity != null ? map.get(activityWeakReference) : null;
                }
            } else {
                for (WeakReference<Activity> activityWeakReference : map.keySet()) {
                    if (activityWeakReference.get() != null) {
                        return map.get(activityWeakReference);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Keeps at most one entry per activity: a key already referring to this activity gets its
     * listener replaced, otherwise a new weak key is added. A null activity matches the first key
     * whose referent has been cleared.
     */
    public <T extends AdListener> void addListener(Map<WeakReference<Activity>, T> map, Activity activity, T listener) {
        synchronized (lock) {
            WeakReference<Activity> weakReference = null;
            for (WeakReference<Activity> activityWeakReference : map.keySet()) {
                if (activityWeakReference.get() == activity) {
                    weakReference = activityWeakReference;
                    break;
                }
            }
            if (weakReference != null) {
                map.put(weakReference, listener);
            } else {
                map.put(new WeakReference<>(activity), listener);
            }
        }
    }

    /**
     * Returns one listener, chosen as getEnableListener does, not a collection.
     */
    public RewardAdListener getRewardListeners() {
        return getEnableListener(mRewardListenerMap);
    }

    public OpenAdListener getOpenListeners() {
        return getEnableListener(mOpenListenerMap);
    }

    public InterstitialListener getInterstitialListeners() {
        return getEnableListener(mInterstitialListenerMap);
    }

    @Override
    public boolean supportBanner() {
        return false;
    }

    /**
     * The default allows manual loads; a subclass that returns false makes the load methods report
     * success immediately without dispatching.
     */
    @Override
    public boolean supportManualLoad(UnitType unitType) {
        return true;
    }

    /**
     * Wraps a caller's AdLoadListener so that every load outcome also updates this adapter's
     * status map, logs, and sends analytics; the outer listener may be null for auto reloads.
     */
    public static class AdapterLoadListener implements AdLoadListener {
        private final AdLoadListener mAdLoadListener;
        private final UnitType mUnitType;

        private final Map<UnitType, AdLoadStatus> mAdLoadStatusMap;
        private final AdPlatform mAdPlatform;
        private Handler mHandle;

        /**
         * Taken from elapsedRealtime at construction; it is the start of the interval that
         * getDuration reports.
         */
        private final long mStartTime;

        /**
         * True only for wrappers made by generateAutoReloadAdListener.
         */
        private final boolean mAutoReload;

        public AdapterLoadListener(AdLoadListener adLoadListener, UnitType unitType, Map<UnitType,
                AdLoadStatus> adLoadStatusMap, AdPlatform adPlatform, boolean autoReload, Handler handler) {
            mStartTime = SystemClock.elapsedRealtime();
            mAdLoadListener = adLoadListener;
            mUnitType = unitType;
            mAdLoadStatusMap = adLoadStatusMap;
            mAdPlatform = adPlatform;
            mAutoReload = autoReload;
            mHandle = handler;
        }

        public boolean isAutoReload() {
            return mAutoReload;
        }

        /**
         * Forwards first, then logs. ERROR_IS_LOADING is the code used when a load is refused
         * because one is already running, so it skips analytics and leaves the status as loading
         * instead of marking loading_failed.
         */
        @Override
        public void onAdLoadFailed(int code, String msg) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoadFailed(code, msg);
            }
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, String.format(Locale.US, "baseAdapter, load failed, %s, " +
                    "%s, %ss, code: %d, msg: %s", mAdPlatform, mUnitType, getDuration(), code, msg));
            if (code != ErrorType.ERROR_IS_LOADING) {
                AnalysisHelp.eventAdapterEvent(AnalysisHelp.KEY_AD_EVENT_ADAPTER_FAIL, mAdPlatform,
                        AnalysisHelp.KEY_AD_EVENT_ADAPTER_FAIL_CODE, String.format("%s-%s", code, mAdPlatform.name()));
                AnalysisHelp.eventAdapterEvent(AnalysisHelp.KEY_AD_EVENT_ADAPTER_LOAD_DURATION, mAdPlatform,
                        AnalysisHelp.KEY_AD_EVENT_ADAPTER_LOAD_DURATION_FAIL,getDuration());
                mAdLoadStatusMap.put(mUnitType, AdLoadStatus.loading_failed);
            }
        }

        /**
         * Whole seconds by integer division: 2999 ms since construction gives "2".
         */
        private String getDuration() {
            return String.valueOf((SystemClock.elapsedRealtime() - mStartTime)/1000);
        }

        /**
         * Marks loaded before forwarding, so a listener that calls getAdStatus sees loaded; open
         * units also post OPEN_LOADED to the handler.
         */
        @Override
        public void onAdLoaded() {
            mAdLoadStatusMap.put(mUnitType, AdLoadStatus.loaded);
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded();
            }

            if (mUnitType == UnitType.open) {
                mHandle.sendEmptyMessage(MessageCode.OPEN_LOADED);
            }

            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, String.format(Locale.US, "baseAdapter, load success, %s, %s, %ss",
                    mAdPlatform, mUnitType, getDuration()));
            AnalysisHelp.eventAdapterEvent(AnalysisHelp.KEY_AD_EVENT_ADAPTER_SUCCESS, mAdPlatform);
            AnalysisHelp.eventAdapterEvent(AnalysisHelp.KEY_AD_EVENT_ADAPTER_LOAD_DURATION, mAdPlatform,
                    AnalysisHelp.KEY_AD_EVENT_ADAPTER_LOAD_DURATION_SUCCESS, getDuration());
        }
    }

    /**
     * Has no outer listener, so only the status, the handler message and analytics record the
     * result; the show methods use it when no ad is ready.
     */
    public AdapterLoadListener generateAutoReloadAdListener(UnitType unitType) {
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "baseAdapter, start auto reload, platform:" + getPlatform() +
                ", unitType: " + unitType);
        return new AdapterLoadListener(null, unitType, mAdLoadStatusMap,
                getPlatform(), true,
                mHandle);
    }

    /**
     * Reuses a listener that is already an AdapterLoadListener, such as the auto-reload one passed
     * through a show method, so a result is not recorded twice; otherwise wraps proxy as a
     * non-reload listener.
     */
    public AdapterLoadListener generateDirectLoadListener(UnitType unitType, AdLoadListener proxy) {
        if (proxy instanceof AdapterLoadListener) {
            return (AdapterLoadListener) proxy;
        } else {
            return new AdapterLoadListener(proxy, unitType, mAdLoadStatusMap, getPlatform(), false, mHandle);
        }
    }

    public int retryReward = 0;

    public int retryOpen = 0;

    public int retryInterstitial = 0;

    /**
     * If manual loads are allowed and no open ad is ready, a running load yields ERROR_IS_LOADING
     * and otherwise the load is dispatched. If an ad is ready or manual loads are off, the
     * listener gets onAdLoaded with no dispatch. The context is switched to the application
     * context first.
     */
    @Override
    public final void loadOpenAd(Context context, OpenAdRequest openAdRequest, AdLoadListener adLoadListener) {
        context = CrocsSdkTools.getApplicationContext(context);
        final UnitType unitType = UnitType.open;
        if (supportManualLoad(unitType) && !checkOpenEnable()) {
            if (getAdStatus(unitType).isLoading()) {
                generateDirectLoadListener(unitType, adLoadListener)
                        .onAdLoadFailed(ErrorType.ERROR_IS_LOADING, ErrorType.ERROR_IS_LOADING_MSG);
                return;
            }
            // The caller's listener reaches dispatchLoadOpenAd unwrapped.
            dispatchLoadOpenAd(context, openAdRequest, adLoadListener);
            // Marking the unit as loading is what sends a second call, made before the result
            // arrives, into the ERROR_IS_LOADING branch.
            makeLoading(unitType);
        } else {
            generateDirectLoadListener(unitType, adLoadListener).onAdLoaded();
        }
    }

    public abstract void dispatchLoadOpenAd(Context context, OpenAdRequest openAdRequest, AdLoadListener adLoadListener);

    /**
     * Registers the listener first so getOpenListeners can find it while the ad shows. Example:
     * with status loading_failed and no ad ready, the listener gets ERROR_NOT_READY, then an
     * auto-reload load starts because the status is not loading.
     */
    @Override
    public final void showOpenAd(Activity activity, OpenAdRequest openAdRequest, OpenAdListener openAdListener) {
        addListener(mOpenListenerMap, activity, openAdListener);
        final UnitType unitType = UnitType.open;
        if (checkOpenEnable()) {
            dispatchShowOpenAd(activity, openAdRequest, openAdListener);
            makeAdShowing(unitType);
        } else {
            openAdListener.onAdLoadFailed(ErrorType.ERROR_NOT_READY, ErrorType.ERROR_NOT_READY_MSG);
            if (!getAdStatus(unitType).isLoading()) {
                loadOpenAd(CrocsSdkTools.getApplicationContext(activity), openAdRequest,
                        generateAutoReloadAdListener(unitType));
            }
        }
    }

    public abstract void dispatchShowOpenAd(Activity activity, OpenAdRequest openAdRequest,
                                            OpenAdListener openAdListener);

    public abstract void dispatchLoadInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                                                  AdLoadListener adLoadListener);

    /**
     * Same flow as loadOpenAd, except the activity is passed on unchanged and the method is not
     * final, so subclasses may override it.
     */
    @Override
    public void loadInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                                 AdLoadListener adLoadListener) {
        final UnitType unitType = UnitType.interstitial;
        if (supportManualLoad(unitType) && !checkInterstitialEnable()) {
            if (getAdStatus(unitType).isLoading()) {
                generateDirectLoadListener(unitType, adLoadListener)
                        .onAdLoadFailed(ErrorType.ERROR_IS_LOADING, ErrorType.ERROR_IS_LOADING_MSG);
                return;
            }
            dispatchLoadInterstitial(activity, interstitialAdRequest, adLoadListener);
            makeLoading(unitType);
        } else {
            generateDirectLoadListener(unitType, adLoadListener).onAdLoaded();
        }
    }

    public abstract void dispatchShowInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                                                  InterstitialListener interstitialListener);

    /**
     * Same flow as showOpenAd; the auto reload reuses this activity and request.
     */
    @Override
    public void showInterstitial(Activity activity, InterstitialAdRequest interstitialAdRequest,
                                 InterstitialListener interstitialListener) {
        addListener(mInterstitialListenerMap, activity, interstitialListener);
        final UnitType unitType = UnitType.interstitial;
        if (checkInterstitialEnable()) {
            dispatchShowInterstitial(activity, interstitialAdRequest, interstitialListener);
            makeAdShowing(unitType);
        } else {
            interstitialListener.onAdLoadFailed(ErrorType.ERROR_NOT_READY, ErrorType.ERROR_NOT_READY_MSG);
            if (!getAdStatus(unitType).isLoading()) {
                loadInterstitial(activity, interstitialAdRequest, generateAutoReloadAdListener(unitType));
            }
        }
    }

    public abstract void dispatchLoadReward(Activity activity, RewardAdRequest rewardAdRequest,
                                            AdLoadListener adLoadListener);

    /**
     * Same flow as loadInterstitial, for reward units.
     */
    @Override
    public void loadReward(Activity activity, RewardAdRequest rewardAdRequest, AdLoadListener adLoadListener) {
        final UnitType unitType = UnitType.reward;
        if (supportManualLoad(unitType) && !checkRewardEnable()) {
            if (getAdStatus(unitType).isLoading()) {
                generateDirectLoadListener(unitType, adLoadListener)
                        .onAdLoadFailed(ErrorType.ERROR_IS_LOADING, ErrorType.ERROR_IS_LOADING_MSG);
                return;
            }
            dispatchLoadReward(activity, rewardAdRequest, adLoadListener);
            makeLoading(unitType);
        } else {
            generateDirectLoadListener(unitType, adLoadListener).onAdLoaded();
        }
    }

    public abstract void dispatchShowReward(Activity activity, RewardAdRequest rewardAdRequest,
                                            RewardAdListener rewardAdListener);

    /**
     * Same flow as showInterstitial; failure is reported through the reward listener's
     * onAdLoadFailed before any reload.
     */
    @Override
    public void showReward(Activity activity, RewardAdRequest rewardAdRequest, RewardAdListener rewardAdListener) {
        addListener(mRewardListenerMap, activity, rewardAdListener);
        final UnitType unitType = UnitType.reward;
        if (checkRewardEnable()) {
            dispatchShowReward(activity, rewardAdRequest, rewardAdListener);
            makeAdShowing(unitType);
        } else {
            rewardAdListener.onAdLoadFailed(ErrorType.ERROR_NOT_READY, ErrorType.ERROR_NOT_READY_MSG);
            if (!getAdStatus(unitType).isLoading()) {
                loadReward(activity, rewardAdRequest, generateAutoReloadAdListener(unitType));
            }
        }
    }

    /**
     * Lifecycle hooks are empty by default; subclasses may override any of them.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    public abstract void dispatchShowBanner(Activity activity, BannerAdRequest bannerAdRequest, BannerListener bannerListener);

    /**
     * Banners bypass the status map and the listener maps; the call goes straight to the subclass.
     */
    @Override
    public void showBannerAd(Activity activity, BannerAdRequest bannerAdRequest, BannerListener bannerListener) {
        dispatchShowBanner(activity, bannerAdRequest, bannerListener);
    }

    /**
     * Reads the BannerListener stored as the view's tag under the same id before detaching the
     * view, then reports DISMISS_NORMAL; a missing or detached banner view does nothing.
     */
    public void dispatchDismissBanner(Activity activity) {
        View bannerView = activity.findViewById(com.evtelio.sdk.tools.R.id.crocs_banner);
        if (bannerView != null) {
            ViewParent parent = bannerView.getParent();
            if (parent != null) {
                Object listener = bannerView.getTag(com.evtelio.sdk.tools.R.id.crocs_banner);
                ((ViewGroup)parent).removeView(bannerView);
                if (listener instanceof BannerListener) {
                    BannerListener bannerListener = (BannerListener) listener;
                    bannerListener.onAdDismiss(getPlatform(), ErrorType.DISMISS_NORMAL);
                }
            }
        }
    }

    @Override
    public void dismissBanner(Activity activity) {
        dispatchDismissBanner(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public AdLoadStatus getAdStatus(UnitType unitType) {
        final AdLoadStatus adLoadStatus = mAdLoadStatusMap.get(unitType);
        return adLoadStatus == null ? AdLoadStatus.not_start : adLoadStatus;
    }

    public void makeLoading(UnitType unitType) {
        mAdLoadStatusMap.put(unitType, AdLoadStatus.loading);
    }

    /**
     * Resets a unit to not_start, the same state getAdStatus reports for a unit with no entry.
     */
    public void makeAdStart(UnitType unitType) {
        mAdLoadStatusMap.put(unitType, AdLoadStatus.not_start);
    }

    public void makeAdShowing(UnitType unitType) {
        mAdLoadStatusMap.put(unitType, AdLoadStatus.showing);
    }

    public void makeAdShowed(UnitType unitType) {
        mAdLoadStatusMap.put(unitType, AdLoadStatus.showed);
    }

    /**
     * Public flag written by setInitComplete and read through isInit().
     */
    public boolean isInit = false;

    public void setInitComplete() {
        isInit = true;
    }

    /**
     * Before init, getPlatform throws, so this throws rather than returning false.
     */
    @Override
    public boolean isInit() {
        return isInit && getPlatform() != null;
    }

    /**
     * Leaves the status map out while no unit has a recorded state.
     */
    @Override
    public String toString() {
        if (mAdLoadStatusMap.isEmpty()) {
            return String.format("Adapter-%s", mInitAdParams);
        }
        return String.format("Adapter-%s, status: %s", mInitAdParams,
                mAdLoadStatusMap);
    }
}

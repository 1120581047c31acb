package com.evtelio.sdk.ad.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evtelio.sdk.ad.integration.core.AdAdapter;
import com.evtelio.sdk.ad.integration.core.AdAdapterMix;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.ad.integration.core.AdLoadStatus;
import com.evtelio.sdk.ad.integration.core.BaseAdAdapter;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.ad.integration.core.request.BannerAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InitAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.config.bean.AdCodeConfig;
import com.evtelio.sdk.internal.listeners.AdListener;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.evtelio.sdk.tools.ActivityCache;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;
import com.evtelio.sdk.tools.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告中间层联接到外部的入口
 */
public class CrocsAdIntegration {

    /**
     * Order of unit types the background preload cycles through; one type is tried per tick, so
     * with three entries each type comes up every third tick, which is every 45 s at the 15 s
     * interval.
     */
    public static final UnitType[] SCHEDULE_UNITTYPE = {
            UnitType.reward, UnitType.interstitial, UnitType.open
    };
    /**
     * Index into SCHEDULE_UNITTYPE for the next tick; it only advances when a tick gets past the
     * activity check, and it wraps from 2 back to 0.
     */
    private static int schedule_unit_index = 0;

    /**
     * Starts the preload timer: after a 5 s delay, a CountDownTimer with a total of
     * Integer.MAX_VALUE ms (about 24.8 days) calls scheduleLoad on each 15 s tick, and its finish
     * callback does nothing.
     */
    private static void initSchedule() {
        CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 15 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                scheduleLoad();
            }

            @Override
            public void onFinish() {

            }
        };
        CrocsSdkTools.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                countDownTimer.start();
            }
        }, 5 * 1000);
    }
    /**
     * Runs one preload round for the current unit type. It needs a live current activity from
     * ActivityCache, then asks every stored adapter that passes the ratio check and is idle for
     * that type to load it, and finally moves the rotation on.
     */
    private static void scheduleLoad() {
        Activity currentActivity = ActivityCache.getInstance().getCurrentActivity();
        boolean isEnableActivity = true;
        if (currentActivity == null) {
            isEnableActivity = false;
        }else if (currentActivity.isFinishing()) {
            isEnableActivity = false;
        }else if (currentActivity.isDestroyed()) {
            isEnableActivity = false;
        }
        LinkedHashMap<AdPlatform, AdAdapter> adapterStore = AdAdapterStore.getInstance().getAdapters();

        // With no usable activity the whole round is skipped and the index is not advanced, so the
        // same unit type is retried on the next tick; the log only records whether an activity
        // existed.
        if(!isEnableActivity) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, String.format("start-x %s", currentActivity != null));
            return;
        }
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, String.format("scheduleLoad isEnableActivity: %s, adapter status: %s, adType: %s", isEnableActivity+"-"+currentActivity.getClass().getSimpleName(), adapterStore, SCHEDULE_UNITTYPE[schedule_unit_index]));
        // Ratio map keyed by the platform enum name. When it is null every adapter is eligible;
        // otherwise a missing or zero entry excludes that platform from preloading. Example: {A:
        // 1, B: 0} preloads only A.
        Map<String, Integer> ratio = AdAdapterDispatcher.getInstance().getRatio();
        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : adapterStore.entrySet()) {
            AdAdapter adapter = adapterEntry.getValue();
            AdPlatform platform = adapterEntry.getKey();
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "start-1");
            //check ad_ratio
            if (ratio != null) {
                Integer ratioAdapterValue = ratio.get(platform.name());
                if (ratioAdapterValue == null || ratioAdapterValue == 0) {
                    continue;
                }
            }
            //end check ad_ratio
            // load
            UnitType adType = SCHEDULE_UNITTYPE[schedule_unit_index];
            AdLoadStatus adStatus = adapter.getAdStatus(adType);

            // A new load starts only when the status for this type is none of loading, loaded or
            // showing, so ticks never stack requests on an ad already in flight or on screen.
            if (adStatus != AdLoadStatus.loading && adStatus != AdLoadStatus.loaded && adStatus != AdLoadStatus.showing) {
                // 还没开始加载
                if (adapter instanceof BaseAdAdapter) {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "start-2");
                    // Only BaseAdAdapter instances are preloaded, because the listener comes from
                    // their generateAutoReloadAdListener for the chosen type.
                    BaseAdAdapter.AdapterLoadListener autoReloadAdListener = ((BaseAdAdapter) adapter).generateAutoReloadAdListener(adType);
                    // Exactly one of these three branches matches; each builds its request from
                    // the platform's unit id for that type in AppCodeManager.
                    if (adType == UnitType.reward) {

                        adapter.loadReward(currentActivity, new RewardAdRequest(platform, AppCodeManager.getReward(platform)), autoReloadAdListener);
                    }
                    if (adType == UnitType.open) {

                        adapter.loadOpenAd(currentActivity, new OpenAdRequest(platform, AppCodeManager.getOpen(platform)), autoReloadAdListener);
                    }
                    if (adType == UnitType.interstitial) {

                        adapter.loadInterstitial(currentActivity, new InterstitialAdRequest(platform, AppCodeManager.getInterstitial(platform)), autoReloadAdListener);
                    }
                }
            }
        }

        // Advances the rotation: index 0 (reward), then 1 (interstitial), then 2 (open), then back
        // to 0.
        if (schedule_unit_index < SCHEDULE_UNITTYPE.length - 1) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "start-3");
            schedule_unit_index++;
        }else {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, "start-4");
            schedule_unit_index = 0;
        }
    }
    /**
     * 对广告中间层相关 Adapter 注册, 初始化等操作
     *
     * @param context
     * @param listener
     * @param handler          回调监听调用的线程
     */
    public static void initAd(Context context, InitListener listener, Handler handler) {
        // Adapters are created from the current ad code config, one entry per platform; the
        // LinkedHashMap's insertion order is also the init order.
        AdCodeConfig adCodeConfig = AppCodeManager.getAdCodeConfig();

        LinkedHashMap<AdPlatform, AdAdapter> adapters = AdAdapterMix.createAdapters(context,
                adCodeConfig);

        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, CrocsAdIntegration.class.getName() + ": initAd() :adapters=" + adapters + " adCodeConfig: " + adCodeConfig);

        // Each adapter is initialized with the caller's listener and handler. initAdapter skips a
        // platform with a null adapter or no app id without calling the listener, so the listener
        // may hear from fewer platforms than the map holds.
        for (AdPlatform key : adapters.keySet()) {
            initAdapter(context, listener, key, adapters.get(key), handler);
        }

        // The preload schedule and the external init start right after the init requests are
        // issued, without waiting for any init result.
        initSchedule();
        ExtInit.setExtInit(context);
    }

    /**
     * Builds an InitAdRequest from the platform's app id and app key and hands it to the adapter;
     * only the adapter and the app id must be non-null, and the app key is passed through as it
     * is.
     */
    private static void initAdapter(Context context, InitListener listener, AdPlatform key, AdAdapter adapter, Handler handler) {
        String adAppId = AppCodeManager.getAdAppId(key);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "initAdapter() called with: context = [" + context + "], listener = [" + listener + "], adAppId = [" + adAppId + "], adAdapter = [" + adapter + "]");
        if (adapter != null && adAppId != null) {
            String adAppKey = AppCodeManager.getAdAppKey(key);
            InitAdRequest platformRequest = new InitAdRequest(
                    key,
                    adAppId,
                    adAppKey);

            LogUtilsTool.d("InitAd " + key + ", " + adAppId);
            adapter.init(
                    context,
                    platformRequest,
                    listener, handler);
        }
    }

    /**
     * Applies a refreshed config. Adapters are created again from the new config, and only those
     * not yet initialized get an init call, on the main looper with a listener that only logs. The
     * dispatcher's ratio and the UnitTimeGap gaps are then replaced.
     */
    public static void updateConfigs(Context context) {
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("update new config %s", AppCodeManager.getRatio()));
        //1. 创建所有适配器
        LinkedHashMap<AdPlatform, AdAdapter> adapters = AdAdapterMix.createAdapters(context,
                AppCodeManager.getAdCodeConfig());
        //2. 初始化尚未初始化的适配器
        Handler handler = new Handler(Looper.getMainLooper());
        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry: adapters.entrySet()) {
            AdAdapter adapter = adapterEntry.getValue();
            if (!adapter.isInit()) {
                //未初始化
                initAdapter(context, new AdapterUpdateInitListener(), adapterEntry.getKey(), adapter, handler);
            }
        }
        // Ratio and gap updates come after the init calls are issued, so later preload ticks and
        // show checks use the new values.
        AdAdapterDispatcher.getInstance().setNewRatio(AppCodeManager.getRatio());
        UnitTimeGap.getInstance().setNewGap();
    }

    private static List<AdAdapter> getLoadAdapter(UnitType unitType) {
        return AdAdapterDispatcher.getInstance().getLoadAdapter(unitType);
    }

    /**
     * Returns the dispatcher's first-choice adapter for showing this type; it may be null, and
     * findAdapterForShow handles that case.
     */
    private static AdAdapter getShowAdapter(UnitType unitType) {
        return AdAdapterDispatcher.getInstance().getShowAdapter(unitType);
    }

    /**
     * 提供获取详细加载广告平台的方法
     *
     * @param unitType
     * @return
     */
    private static List<AdAdapter> getAllLoadedAdapter(UnitType unitType) {
        return AdAdapterDispatcher.getInstance().getAllLoadedAdapter(unitType);
    }

    /**
     * Listener for inits started by updateConfigs; it only logs, so no caller learns whether a
     * newly added platform came up.
     */
    private static final class AdapterUpdateInitListener implements InitListener {

        @Override
        public void onInitSuccess(AdPlatform platform) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("update new adapter success %s", platform));

        }

        @Override
        public void onInitError(String error, AdPlatform platform) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("update new adapter fail %s, %s", platform, error));

        }
    }

    /**
     * Loads a reward ad on every load adapter the dispatcher offers, all at once. With none, the
     * listener fails at once with ERROR_NO_LOAD_READY; otherwise MergeLoadListeners reports the
     * first success, or a failure once all adapters fail or 10 s pass.
     */
    public static void loadReward(Activity activity, AdLoadListener rewardAdLoadListener) {
        List<AdAdapter> adapters = getLoadAdapter(UnitType.reward);
        if (adapters == null || adapters.isEmpty()) {
            rewardAdLoadListener.onAdLoadFailed(ErrorType.ERROR_NO_LOAD_READY, ErrorType.ERROR_NO_LOAD_READY_MSG);
        }else {
            //load Adapters
            new MergeLoadListeners(rewardAdLoadListener, adapters, UnitType.reward).start(activity);
        }
    }

    /**
     * Same as loadReward but for open ads. It takes any Context, because MergeLoadListeners needs
     * an Activity only for reward and interstitial loads.
     */
    public static void loadOpen(Context context, AdLoadListener openAdLoadListener) {
        List<AdAdapter> adapters = getLoadAdapter(UnitType.open);
        if (adapters == null || adapters.isEmpty()) {
            openAdLoadListener.onAdLoadFailed(ErrorType.ERROR_NO_LOAD_READY, ErrorType.ERROR_NO_LOAD_READY_MSG);
        }else {
            new MergeLoadListeners(openAdLoadListener, adapters,  UnitType.open).start(context);
        }
    }

    /**
     * Interstitial counterpart of loadReward; the Activity matters because MergeLoadListeners
     * issues no interstitial load for a non-Activity context.
     */
    public static void loadInterstitial(Activity activity, AdLoadListener interstitialAdLoadListener) {
        List<AdAdapter> adapters = getLoadAdapter(UnitType.interstitial);
        if (adapters == null || adapters.isEmpty()) {
            interstitialAdLoadListener.onAdLoadFailed(ErrorType.ERROR_NO_LOAD_READY, ErrorType.ERROR_NO_LOAD_READY_MSG);
        }else {
            new MergeLoadListeners(interstitialAdLoadListener, adapters,  UnitType.interstitial).start(activity);
        }
    }

    /**
     * This and the lifecycle callbacks below each forward the event to every adapter the
     * dispatcher currently reports as enabled, in map order.
     */
    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityCreate(activity, savedInstanceState);
        }
    }

    public static void onActivityStart(Activity activity) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityStart(activity);
        }
    }

    public static void onActivityResume(Activity activity) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityPause(activity);
        }
    }

    public static void onActivityStop(Activity activity) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityStop(activity);
        }
    }

    public static void onActivityDestroy(Activity activity) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityDestroy(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        for (Map.Entry<AdPlatform, AdAdapter> adapterEntry : AdAdapterDispatcher.getInstance().getEnableAdapter().entrySet()) {
            adapterEntry.getValue().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Shows an open ad on the adapter findAdapterForShow picks. When every loaded adapter is held
     * back by the time gap, the skip rule may report success instead; any other miss fails with
     * ERROR_NO_SHOW_ADAPTER.
     */
    public static void showOpen(Activity activity, OpenAdListener openAdListener) {
        ShowAdapterResult showAdapterResult = findAdapterForShow(UnitType.open);
        AdAdapter showAdapter = showAdapterResult.showAdapter;
        if (showAdapterResult.isSuccess) {
            showAdapter.showOpenAd(activity, new OpenAdRequest(showAdapter.getPlatform(), AppCodeManager.getOpen(showAdapter.getPlatform())), openAdListener);
        }else {
            if (showAdapterResult.errorIsGap) {
                // showAdapter is non-null here, because errorIsGap is only set inside the loop
                // that also records the last adapter checked.
                gapErrorThenSuccessIfAvailable(openAdListener, UnitType.open, activity, showAdapter.getPlatform());
            }else {
                openAdListener.onAdLoadFailed(ErrorType.ERROR_NO_SHOW_ADAPTER, ErrorType.ERROR_NO_SHOW_ADAPTER_MSG);
            }

        }

    }

    /**
     * Interstitial counterpart of showOpen, with the same three outcomes.
     */
    public static void showInterstitial(Activity activity, InterstitialListener interstitialListener) {
        ShowAdapterResult showAdapterResult = findAdapterForShow(UnitType.interstitial);
        AdAdapter showAdapter = showAdapterResult.showAdapter;
        if (showAdapterResult.isSuccess) {
            showAdapter.showInterstitial(activity, new InterstitialAdRequest(showAdapter.getPlatform(), AppCodeManager.getInterstitial(showAdapter.getPlatform())), interstitialListener);
        }else {
            if (showAdapterResult.errorIsGap) {
                gapErrorThenSuccessIfAvailable(interstitialListener, UnitType.interstitial, activity, showAdapter.getPlatform());
            }else {
                interstitialListener.onAdLoadFailed(ErrorType.ERROR_NO_SHOW_ADAPTER, ErrorType.ERROR_NO_SHOW_ADAPTER_MSG);
            }
        }
    }

    /**
     * 获取可展示的最新 Adapter, 并判断最后 1 次展示时间到判断时间的间隔是否大于设定的时间间隔
     *
     * @param unitType
     * @return
     */
    public static ShowAdapterResult findAdapterForShow(UnitType unitType) {

        // The first choice is the dispatcher's show adapter, accepted only if UnitTimeGap allows
        // its platform for this type.
        AdAdapter adapter = getShowAdapter(unitType);
        //判断上次展示时间到现在的间隔是否大于设定值
        if (adapter != null && UnitTimeGap.getInstance().canShow(adapter.getPlatform(), unitType)) {
            return new ShowAdapterResult(true, false, adapter);
        }

        //在未查找到新的上报加载平台的情况下, 再依次查找该展示类型已加载的平台
        List<AdAdapter> list = getAllLoadedAdapter(unitType);
        boolean errorIsGap = false;
        AdAdapter lastAdapter = null;
        // The fallback walks every loaded adapter in order and returns the first whose gap allows
        // a show. Example: loaded [A, B] with A too recent and B allowed gives (true, false, B);
        // both too recent gives (false, true, B); an empty list gives (false, false, null). A gap
        // block on the first-choice adapter alone does not set errorIsGap.
        for (AdAdapter cAdapter : list) {
            lastAdapter = cAdapter;
            if (UnitTimeGap.getInstance().canShow(cAdapter.getPlatform(), unitType)) {
                return new ShowAdapterResult(true, false, cAdapter);
            }
            errorIsGap = true;
        }
        // 均因间隔无法展示时, 带回最后检查的平台
        return new ShowAdapterResult(false, errorIsGap, lastAdapter);
    }

    public static void showReward(Activity activity, RewardAdListener rewardAdListener) {

        //尝试展示激励广告
        final ShowAdapterResult showAdapterResult = findAdapterForShow(UnitType.reward);
        //若激励无法展示且存在插屏可展示，则在所有激励展示完成回调reward，再进行展示插屏

        ShowAdapterResult interstitialCheckResult = findAdapterForShow(UnitType.interstitial);
        // interstitialEnabled also consults the adapter's own check, but it is only used on the
        // reward-success path; the failure paths below test isSuccess alone.
        boolean interstitialEnabled = interstitialCheckResult.isSuccess && interstitialCheckResult.showAdapter.checkInterstitialEnable();


        AdAdapter showAdapter = showAdapterResult.showAdapter;
        if (!showAdapterResult.isSuccess) {
            //判断原因是否为因为次数刷新过快
            if (showAdapterResult.errorIsGap) {

                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, "reward gap error then show interstitial");
                // When the reward is blocked by the gap but an interstitial can show, the
                // interstitial replaces the reward before the skip rule is tried.
                if (interstitialCheckResult.isSuccess) {
                    rewardShowInterstitial(activity, showAdapter, rewardAdListener);
                    return;
                }

                //无可展示的激励或所有激励均无法展示
                gapErrorThenSuccessIfAvailable(rewardAdListener, UnitType.reward, activity, showAdapter.getPlatform());
            } else {
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, "reward not gap error then show interstitial");
                if (interstitialCheckResult.isSuccess) {
                    rewardShowInterstitial(activity, showAdapter, rewardAdListener);
                    return;
                }

                //无可展示的激励或所有激励均无法展示
                rewardAdListener.onAdLoadFailed(ErrorType.ERROR_NO_SHOW_ADAPTER, ErrorType.ERROR_NO_SHOW_ADAPTER_MSG);
            }
        }else {
            //检查激励是否可用, 不可用且插屏可用时展示插屏
            boolean isRewardEnable = showAdapter.checkRewardEnable();
            // A found reward adapter still gives way to an interstitial when its own reward check
            // fails and the interstitial is both found and enabled; if the interstitial is not
            // enabled, the reward is shown anyway.
            if (!isRewardEnable && interstitialEnabled) {
                rewardShowInterstitial(activity, showAdapter, rewardAdListener);
                return;
            }


            //展示激励
            showAdapter.showReward(activity, new RewardAdRequest(showAdapter.getPlatform(), AppCodeManager.getReward(showAdapter.getPlatform())), rewardAdListener);

        }
    }

    /**
     * Shows an interstitial through showInterstitial, which runs its own adapter lookup, and
     * relays each callback to the reward listener.
     */
    private static void rewardShowInterstitial(Activity activity, AdAdapter showAdapter, RewardAdListener rewardAdListener) {
        //展示插屏广告代替激励
        showInterstitial(activity, new InterstitialListener() {
            @Override
            public void onAdLoadFailed(int errorCode, String error) {
                rewardAdListener.onAdLoadFailed(errorCode, error);
            }

            @Override
            public void onAdLoaded() {
                rewardAdListener.onAdLoaded();
            }

            @Override
            public void onAdShowFailed(int errorCode, String message) {
                rewardAdListener.onAdShowFailed(errorCode, message);
            }

            @Override
            public void onAdShow(AdPlatform platformTag) {
                rewardAdListener.onAdShow(platformTag);
            }

            @Override
            public void onAdDismiss(AdPlatform platformTag, int completionStatus) {
                // On dismissal the reward is always granted, with amount 0 and an empty name. The
                // dismiss that follows carries DISMISS_REWARD_THEN_INTERSTITIAL in place of the
                // interstitial's completionStatus.
                rewardAdListener.onReward(0, "");
                rewardAdListener.onAdDismiss(platformTag, ErrorType.DISMISS_REWARD_THEN_INTERSTITIAL);
            }

            @Override
            public void onAdClicked() {
                rewardAdListener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                rewardAdListener.onAdImpression();
            }
        });
    }

    /**
     * 激励/插屏因间隔无法展示时判断是否可以跳过广告
     * @param adListener
     * @param unitType
     * @param context
     * @param platform
     */
    private static void gapErrorThenSuccessIfAvailable(AdListener adListener, UnitType unitType, Context context, AdPlatform platform) {
        //可跳过时直接回调给前端跳过广告进行下一节点
        if (UnitTimeGap.getInstance().errorCanShow(platform, unitType)) {
            // When UnitTimeGap allows skipping, the listener gets the full success sequence in
            // order: loaded, shown, reward (only for a RewardAdListener, amount 0), then dismissed
            // with DISMISS_SKIP. Callers therefore proceed as if the ad had played.
            adListener.onAdLoaded();
            adListener.onAdShow(platform);
            if (adListener instanceof RewardAdListener) {
                // reward ad
                ((RewardAdListener) adListener).onReward(0, "");
            }
            adListener.onAdDismiss(platform, ErrorType.DISMISS_SKIP);
            // A toast tells the user about the skip for reward and interstitial; open has no case
            // here, so it is skipped without one.
            switch (unitType) {
                case reward:
                    ToastUtil.showLongToast("The ad has been skipped for you. Have fun! ", context);
                    break;
                case interstitial:
                    ToastUtil.showLongToast("The ad has been skipped for you. Have fun! ", context);
                    break;
            }
        } else {
            // 展示间隔未达到设定值
            adListener.onAdLoadFailed(ErrorType.ERROR_TIME_GAP, ErrorType.ERROR_TIME_GAP_MSG);
        }
    }

    /**
     * The banner goes to the dispatcher's banner adapter with that platform's banner unit id. A
     * missing adapter fails with ERROR_NO_SHOW_ADAPTER and a missing unit id fails with
     * ERROR_UNIT_NULL.
     */
    public static void showBanner(Activity activity, FrameLayout.LayoutParams layoutParams, BannerListener bannerListener) {
        final AdAdapter adAdapter = AdAdapterDispatcher.getInstance().getBannerAdapter();
        if (adAdapter != null) {
            final String adUnit = AppCodeManager.getBanner(adAdapter.getPlatform());
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("get banner id: %s", adUnit));
            if (adUnit != null) {
                adAdapter.showBannerAd(activity, new BannerAdRequest(adAdapter.getPlatform(), adUnit, layoutParams), bannerListener);
            }else {
                bannerListener.onAdLoadFailed(ErrorType.ERROR_UNIT_NULL, ErrorType.ERROR_UNIT_NULL_MSG);
            }
        }else {
            bannerListener.onAdLoadFailed(ErrorType.ERROR_NO_SHOW_ADAPTER, ErrorType.ERROR_NO_SHOW_ADAPTER_MSG);
        }
    }

    /**
     * Without a banner adapter nothing is dismissed, and only a log line is written.
     */
    public static void dismissBanner(Activity activity) {
        final AdAdapter adAdapter = AdAdapterDispatcher.getInstance().getBannerAdapter();
        if (adAdapter != null) {
            adAdapter.dismissBanner(activity);
        }else {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, "DismissBanner can't find adapter");
        }
    }

    /**
     * Reports whether the dispatcher's first-choice open adapter says it is ready. It does not
     * consult UnitTimeGap or the loaded fallback list that showOpen uses, so the two can disagree.
     */
    public static boolean canShowOpenAd() {
        AdAdapter adAdapter = AdAdapterDispatcher.getInstance().getShowAdapter(UnitType.open);
        if (adAdapter != null) {
            return adAdapter.checkOpenEnable();
        }
        return false;
    }

    /**
     * Outcome of findAdapterForShow: success with an adapter to show, a gap failure carrying the
     * last adapter checked (errorIsGap true), or a plain failure, where showAdapter may be null.
     */
    private static class ShowAdapterResult {
        public final boolean isSuccess;
        public final boolean errorIsGap;
        public final AdAdapter showAdapter;

        private ShowAdapterResult(boolean isSuccess, boolean errorIsGap, AdAdapter showAdapter) {
            this.isSuccess = isSuccess;
            this.errorIsGap = errorIsGap;
            this.showAdapter = showAdapter;
        }
    }


}

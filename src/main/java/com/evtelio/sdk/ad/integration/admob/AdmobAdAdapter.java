/*
 * Adapts the Google Mobile Ads SDK to the base adapter contract, covering initialization and the
 * app-open, rewarded, interstitial and banner units. Each full-screen unit follows the same cycle:
 * a dispatchLoad method posts an SDK load onto mHandler, stores the returned ad object in a field
 * and reports through a listener built by generateDirectLoadListener, while a failed load retries
 * up to MAX_RETRY times before reporting failure. The matching dispatchShow method attaches a
 * FullScreenContentCallback that forwards events to listeners fetched from the base class, marks
 * the unit as showed and, for some events, starts a fresh load with an auto-reload listener. A
 * unit counts as ready only when its stored ad exists and the base status is loaded, and the show
 * methods rely on that readiness.
 */
package com.evtelio.sdk.ad.integration.admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.evtelio.sdk.ad.integration.core.AdLoadStatus;
import com.evtelio.sdk.ad.integration.core.BaseAdAdapter;
import com.evtelio.sdk.ad.integration.core.ErrorType;
import com.evtelio.sdk.ad.integration.core.request.BannerAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InitAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.evtelio.sdk.tools.BannerUtil;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;
import com.evtelio.sdk.tools.MetaDataUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Holds at most one ad per full-screen unit, and each successful load replaces the previous one;
 * banners keep no state here because each call builds its own view.
 */
public class AdmobAdAdapter extends BaseAdAdapter {
    /**
     * Number of extra load attempts after a first failure, per unit. With 2, a unit tries at most
     * three loads in a row: counter 0 becomes 1, then 1 becomes 2, and the third failure finds 2
     * not below 2, resets the counter and reports the error.
     */
    public static final int MAX_RETRY = 2;
    private InterstitialAd mInterstitialAd;
    private AppOpenAd openAd;
    /**
     * Bound to the looper of the thread that creates the adapter. Every SDK load call is posted
     * through it, so loads run on that thread whichever thread called the dispatch method.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());


    @Override
    public void init(Context context, final InitAdRequest initAdParams, final InitListener initListener, Handler mainHandler) {
        super.init(context, initAdParams, initListener, mainHandler);
        // Called before initialize so the SDK starts without also initializing the mediation
        // network adapters.
        MobileAds.disableMediationAdapterInitialization(context);
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // The base is marked initialized before the listener hears of success, so code
                // reacting in onInitSuccess already sees the adapter as initialized.
                setInitComplete();
                initListener.onInitSuccess(initAdParams.adplatform);
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, getPlatform(), "Init success");
            }
        });
    }

    @Override
    public void dispatchLoadOpenAd(Context context, final OpenAdRequest openAdRequest, AdLoadListener listener) {
        // Offer the applicationContext to the Ad network. This way they won't hold a reference
        // to the activity
        final Context finalContext = CrocsSdkTools.getApplicationContext(context);
        // Built once per dispatch. Only the final success, or the failure left after retries are
        // used up, reaches it; retried attempts report through auto-reload listeners instead.
        final AdapterLoadListener adapterLoadListener = generateDirectLoadListener(UnitType.open, listener);
        // Reads manifest metadata. Only the exact value landscape selects landscape; any other
        // value, or a missing key, falls back to portrait, because equals called on the literal
        // tolerates null.
        final int orientation = "landscape".equals(MetaDataUtil.getMetaDataString(finalContext, "crocs_game_screen_orientation"))
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;

        // The load is deferred to mHandler's thread, while the orientation and listener are
        // computed on the calling thread beforehand.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(finalContext, openAdRequest.adId, request, orientation,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // The counter lives across attempts, so a retry that also fails
                                // lands here again and keeps counting until MAX_RETRY.
                                if (retryOpen < MAX_RETRY) {
                                    ++retryOpen;
                                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, getPlatform(), String.format("Retry open %s", retryOpen));
                                    // Sets the unit's status back to starting before the load is
                                    // issued again through loadOpenAd with a fresh auto-reload
                                    // listener.
                                    makeAdStart(UnitType.open);
                                    loadOpenAd(context, openAdRequest, generateAutoReloadAdListener(UnitType.open));
                                } else {
                                    // Retries are used up. The counter is cleared so the next
                                    // independent load gets a full set of retries, and only now
                                    // does the original listener learn of the failure.
                                    retryOpen = 0;
                                    adapterLoadListener.onAdLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }

                            @Override
                            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                                super.onAdLoaded(appOpenAd);
                                // Success clears the retry count. The ad is stored before
                                // onAdLoaded is called, so a show requested from that callback
                                // finds it.
                                retryOpen = 0;
                                openAd = appOpenAd;
                                adapterLoadListener.onAdLoaded();
                            }
                        });
            }
        });
    }

    @Override
    public void dispatchShowOpenAd(final Activity activity, final OpenAdRequest openAdRequest, OpenAdListener listener) {
        // Needs openAd set by a successful load, since it is used directly here; checkOpenEnable
        // reports whether one is available. The callback is installed before show so that no
        // display event is missed.
        openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The listener is fetched from the base class when the event fires rather than
                // taken from the parameter, and the event is dropped if none is registered.
                OpenAdListener openListeners = getOpenListeners();
                if (openListeners != null) {
                    openListeners.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                OpenAdListener openListeners = getOpenListeners();
                if (openListeners != null) {
                    openListeners.onAdDismiss(getPlatform(), ErrorType.DISMISS_NORMAL);
                }
                // Dismissal is where the open ad is spent. The unit is marked showed and a
                // replacement is loaded with the application context, so the new ad holds no
                // reference to the activity.
                makeAdShowed(UnitType.open);
                loadOpenAd(CrocsSdkTools.getApplicationContext(activity), openAdRequest, generateAutoReloadAdListener(UnitType.open));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                OpenAdListener openListeners = getOpenListeners();
                // A show failure only reports the error; the status is left as it is and no reload
                // is started here.
                if (openListeners != null) {
                    openListeners.onAdShowFailed(adError.getCode(), adError.getMessage());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, getPlatform(), "onAdFailedToShowFullScreenContent not find listener");
                }

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                OpenAdListener openListeners = getOpenListeners();
                if (openListeners != null) {
                    openListeners.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                OpenAdListener openListeners = getOpenListeners();
                if (openListeners != null) {
                    openListeners.onAdShow(getPlatform());
                }
            }
        });
        openAd.show(activity);
    }

    /**
     * Rewarded ad from the last successful load; null before any load and while a new load is in
     * flight.
     */
    private RewardedAd mRewardedAd;

    @Override
    public void dispatchLoadReward(final Activity activity, final RewardAdRequest rewardAdRequest, AdLoadListener listener) {
        // Offer the applicationContext to the Ad network. This way they won't hold a reference
        // to the activity
        final Context finalContext = CrocsSdkTools.getApplicationContext(activity);

        // Dropping the old ad first makes checkRewardEnable return false until the new load
        // succeeds, so a stale ad is not offered during a reload.
        if (mRewardedAd != null) {
            mRewardedAd = null;
        }

        final AdapterLoadListener adapterLoadListener = generateDirectLoadListener(UnitType.reward, listener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdRequest request = new AdRequest.Builder().build();
                RewardedAd.load(finalContext, rewardAdRequest.adId, request,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Same retry scheme as the open ad: up to MAX_RETRY retries
                                // through loadReward, passing on the original activity and
                                // request.
                                if (retryReward < MAX_RETRY) {
                                    ++retryReward;
                                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, getPlatform(), String.format("Retry reward %s", retryReward));
                                    makeAdStart(UnitType.reward);
                                    loadReward(activity, rewardAdRequest, generateAutoReloadAdListener(UnitType.reward));
                                } else {
                                    retryReward = 0;
                                    adapterLoadListener.onAdLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                // Clears the retry count and stores the ad before notifying, so
                                // the unit reads as available as soon as the listener hears of it.
                                retryReward = 0;
                                mRewardedAd = rewardedAd;
                                adapterLoadListener.onAdLoaded();
                            }
                        });
            }
        });
    }

    @Override
    public void dispatchShowReward(final Activity activity, final RewardAdRequest rewardAdRequest, RewardAdListener listener) {
        // Needs mRewardedAd set by a successful load, since it is used directly; checkRewardEnable
        // is the test for that. The callback is installed before show so every display event is
        // forwarded.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onAdClicked();
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, getPlatform(), String.format("Retry reward %s", retryReward));
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdClicked not find listener", getPlatform()));
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onAdDismiss(getPlatform(), ErrorType.DISMISS_NORMAL);
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdDismissedFullScreenContent not find listener", getPlatform()));
                }
                // Dismissal marks the unit showed but starts no reload. For rewarded ads,
                // reloading is driven by show failure, impression and the earned-reward callback.
                makeAdShowed(UnitType.reward);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onAdShowFailed(adError.getCode(), adError.getMessage());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdFailedToShowFullScreenContent not find listener", getPlatform()));
                }
                // A failed show marks the unit showed and loads a new rewarded ad to replace the
                // one that could not be displayed.
                makeAdShowed(UnitType.reward);
                loadReward(activity, rewardAdRequest, generateAutoReloadAdListener(UnitType.reward));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onAdImpression();
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdImpression not find listener", getPlatform()));
                }
                // The impression marks the unit showed and starts loading the next rewarded ad
                // while this one is still on screen.
                makeAdShowed(UnitType.reward);
                loadReward(activity, rewardAdRequest, generateAutoReloadAdListener(UnitType.reward));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onAdShow(getPlatform());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdShowedFullScreenContent not find listener", getPlatform()));
                }
            }
        });
        // The reward callback passed to show reports the amount and type from the SDK's
        // RewardItem, then marks the unit showed and starts another load.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                RewardAdListener rewardListeners = getRewardListeners();
                if (rewardListeners != null) {
                    rewardListeners.onReward(rewardItem.getAmount(), rewardItem.getType());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onUserEarnedReward not find listener", getPlatform()));
                }
                makeAdShowed(UnitType.reward);
                loadReward(activity, rewardAdRequest, generateAutoReloadAdListener(UnitType.reward));
            }
        });
    }

    @Override
    public void dispatchLoadInterstitial(final Activity activity, final InterstitialAdRequest interstitialAdRequest, AdLoadListener listener) {
        // Clearing first keeps checkInterstitialEnable false until the replacement arrives.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        final AdapterLoadListener adapterLoadListener = generateDirectLoadListener(UnitType.interstitial, listener);
        // Unlike the other full-screen units, the request is built on the calling thread and the
        // activity itself, not its application context, is handed to the SDK.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(activity, interstitialAdRequest.adId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                retryInterstitial = 0;
                                mInterstitialAd = interstitialAd;
                                adapterLoadListener.onAdLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // Retries follow the same MAX_RETRY scheme as the other units,
                                // passing the original activity and request to loadInterstitial.
                                if (retryInterstitial < MAX_RETRY) {
                                    ++retryInterstitial;
                                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_LOAD, String.format("Retry interstitial %s", retryInterstitial));
                                    makeAdStart(UnitType.interstitial);
                                    loadInterstitial(activity, interstitialAdRequest, generateAutoReloadAdListener(UnitType.interstitial));
                                } else {
                                    retryInterstitial = 0;
                                    adapterLoadListener.onAdLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void dispatchShowInterstitial(final Activity activity, final InterstitialAdRequest interstitialAdRequest, InterstitialListener listener) {
        // Needs mInterstitialAd set by a successful load, since it is used directly. The callback
        // is installed before show so every display event is forwarded.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                InterstitialListener interstitialListeners = getInterstitialListeners();
                if (interstitialListeners != null) {
                    interstitialListeners.onAdClicked();
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdClicked not find listener", getPlatform()));
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                InterstitialListener interstitialListeners = getInterstitialListeners();
                if (interstitialListeners != null) {
                    interstitialListeners.onAdDismiss(getPlatform(), ErrorType.DISMISS_NORMAL);
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdDismissedFullScreenContent not find listener", getPlatform()));
                }
                // Both dismissal and show failure mark the interstitial showed and load a
                // replacement with the same activity and request.
                makeAdShowed(UnitType.interstitial);
                loadInterstitial(activity, interstitialAdRequest, generateAutoReloadAdListener(UnitType.interstitial));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                InterstitialListener interstitialListeners = getInterstitialListeners();
                if (interstitialListeners != null) {
                    interstitialListeners.onAdShowFailed(adError.getCode(), adError.getMessage());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdFailedToShowFullScreenContent not find listener", getPlatform()));
                }
                makeAdShowed(UnitType.interstitial);
                loadInterstitial(activity, interstitialAdRequest, generateAutoReloadAdListener(UnitType.interstitial));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                InterstitialListener interstitialListeners = getInterstitialListeners();
                if (interstitialListeners != null) {
                    interstitialListeners.onAdImpression();
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdImpression not find listener", getPlatform()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                InterstitialListener interstitialListeners = getInterstitialListeners();
                if (interstitialListeners != null) {
                    interstitialListeners.onAdShow(getPlatform());
                } else {
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_SHOW, String.format("%s , onAdShowedFullScreenContent not find listener", getPlatform()));
                }
            }
        });
        mInterstitialAd.show(activity);
    }

    @Override
    public void dispatchShowBanner(final Activity activity, BannerAdRequest request, final BannerListener bannerListener) {
        // Each call creates a new AdView on the activity with the standard banner size, and the
        // adapter keeps no reference to it.
        final AdView view = new AdView(activity);
        view.setAdUnitId(request.adId);
        view.setAdSize(AdSize.BANNER);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Banner events go straight to the listener passed in rather than to one fetched
                // from the base class, so bannerListener must be non-null for every event.
                bannerListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                bannerListener.onAdDismiss(getPlatform(), ErrorType.DISMISS_NORMAL);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                bannerListener.onAdLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // An impression is reported as onAdShow, matching how the full-screen units report
                // a display.
                bannerListener.onAdShow(getPlatform());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerListener.onAdLoaded();
            }

            // Opened and swipe-click events are received but not forwarded to the listener.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // The view is placed in the activity before loadAd is called, so load events arrive for a
        // view that is already in the layout.
        BannerUtil.addBannerViewToActivity(activity, request.layoutParams, view, bannerListener);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format("get banner id: %s , size: %s, bannerid: %s", view.getAdUnitId(), view.getAdSize(), request.adId));
        view.loadAd(adRequest);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

    }

    @Override
    public boolean checkRewardEnable() {
        // Ready only when both conditions hold. An ad object with a status other than loaded
        // returns false, and so does a loaded status with no stored ad.
        return mRewardedAd != null && getAdStatus(UnitType.reward) == AdLoadStatus.loaded;
    }

    @Override
    public boolean checkOpenEnable() {
        // Same two-part test for the app-open unit, using openAd and its base status.
        return openAd != null && getAdStatus(UnitType.open) == AdLoadStatus.loaded;
    }

    @Override
    public boolean checkInterstitialEnable() {
        // Same two-part test for the interstitial unit, using mInterstitialAd and its base status.
        return mInterstitialAd != null && getAdStatus(UnitType.interstitial) == AdLoadStatus.loaded;
    }

    @Override
    public boolean supportBanner() {
        // Banners are always offered, since each show builds and loads its own view instead of
        // depending on a stored ad.
        return true;
    }
}

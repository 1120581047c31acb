/*
 * Fans one load request out to several adapters and merges their callbacks into a single answer
 * for the caller. The first success reports onAdLoaded, all failures together report the last
 * error, and a 10 s main-looper timeout reports failure if neither happened. start issues the
 * loads and arms the timeout, and each adapter callback goes through setResult. markCallback sets
 * the one-shot flag and clears the handler, so the caller is answered at most once per instance.
 */
package com.evtelio.sdk.ad.integration;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtelio.sdk.ad.integration.core.AdAdapter;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;

import java.util.List;

/**
 * 合并多个适配器的加载回调, 任一成功即回调成功, 全部失败或超时回调失败
 */
public class MergeLoadListeners {

    private final AdLoadListener adLoadListener;
    /**
     * Counts the adapters that have yet to report. It starts at the list size, and only failures
     * can bring the answer through it reaching zero.
     */
    private int remainCallbackNumber;
    private final UnitType unitType;

    private boolean isSuccess;

    private boolean isCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<AdAdapter> adAdapters;

    public MergeLoadListeners(AdLoadListener adLoadListener, List<AdAdapter> adAdapters, UnitType unitType) {
        this.adLoadListener = adLoadListener;
        this.adAdapters = adAdapters;
        this.remainCallbackNumber = adAdapters.size();
        this.unitType = unitType;
    }
    /**
     * isSuccess is sticky: once any adapter succeeds, a later failure cannot clear it. Example
     * with three adapters: fail, success, fail reports onAdLoaded at the second call and ignores
     * the third; fail, fail, fail reports onAdLoadFailed with the third call's code and message.
     */
    void setResult(boolean isSuccess, int errorCode, String errorMessage) {
        if (!this.isSuccess) {
            this.isSuccess = isSuccess;
        }
        this.remainCallbackNumber = remainCallbackNumber-1;
        if (this.isCallback) {
            return;
        }
        if (this.isSuccess) {
            markCallback();
            adLoadListener.onAdLoaded();
        }else {
            if (this.remainCallbackNumber == 0) {
                markCallback();
                adLoadListener.onAdLoadFailed(errorCode, errorMessage);
            }
        }
    }

    void markCallback() {
        this.isCallback = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Timeout path, reporting code 0 with "timeout". The isCallback check matters because a result
     * may already have been delivered, even before the timeout was posted if an adapter answered
     * synchronously inside start.
     */
    void handleEnd() {
        if (!this.isCallback) {
            markCallback();
            adLoadListener.onAdLoadFailed(0, "timeout");
        }
    }

    /**
     *
     * @param context Reward: Activity;  Open: Context;  Interstitial: Activity;
     */
    public void start(Context context) {

        for (AdAdapter adAdapter: adAdapters) {

            AdLoadListener adapterLoadListener = new AdLoadListener() {
                @Override
                public void onAdLoadFailed(int errorCode, String error) {
                    setResult(false, errorCode, error);
                }

                @Override
                public void onAdLoaded() {
                    setResult(true, 0, null);
                }
            };
            AdPlatform platformTag = adAdapter.getPlatform();
            switch (unitType) {
                case reward:
                    // For reward and interstitial, a non-Activity context issues no load, so that
                    // adapter never calls back and the count cannot reach zero; only the 10 s
                    // timeout then answers.
                    if (context instanceof Activity) {
                        RewardAdRequest rewardAdRequest = new RewardAdRequest(platformTag, AppCodeManager.getReward(platformTag));
                        adAdapter.loadReward((Activity) context, rewardAdRequest, adapterLoadListener);
                    }
                    break;
                case open:
                    adAdapter.loadOpenAd(context, new OpenAdRequest(platformTag, AppCodeManager.getOpen(platformTag)), adapterLoadListener);
                    break;
                case interstitial:
                    if (context instanceof Activity) {
                        InterstitialAdRequest interstitialAdRequest = new InterstitialAdRequest(platformTag, AppCodeManager.getInterstitial(platformTag));
                        adAdapter.loadInterstitial((Activity) context, interstitialAdRequest, adapterLoadListener);
                    }
                    break;
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleEnd();
            }
        }, 10000L);
    }

}

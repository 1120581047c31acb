/*
 * Robolectric test that the host's activity lifecycle calls, forwarded through TelraLiaAdSdk,
 * follow the platform ratios. Two recording adapters are registered, applovin with ratio 1 and
 * pangle with ratio 0, and the dispatcher is given the ratios read back from the rewritten config.
 * Each lifecycle method is then called once, in order. The enabled adapter must see all seven
 * calls in that order, and the disabled one none.
 */
package com.evtelio.sdk.ad.integration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.ad.integration.core.BaseAdAdapter;
import com.evtelio.sdk.ad.integration.core.request.BannerAdRequest;
import com.evtelio.sdk.ad.integration.core.request.InterstitialAdRequest;
import com.evtelio.sdk.ad.integration.core.request.OpenAdRequest;
import com.evtelio.sdk.ad.integration.core.request.RewardAdRequest;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.BannerListener;
import com.evtelio.sdk.internal.listeners.InterstitialListener;
import com.evtelio.sdk.internal.listeners.OpenAdListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.telralia.sdk.TelraLiaAdSdk;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The host's activity lifecycle calls reach the adapters of enabled platforms only. */
@RunWith(RobolectricTestRunner.class)
public class CrocsAdIntegrationLifecycleTest {

    @Test
    public void lifecycleReachesOnlyEnabledAdapters() {
        // Adds applovin with ratio 1 and pangle with ratio 0 at the start of the adcode object,
        // each with an app id and an empty ad unit map.
        AppRun.config("\"adcode\": {", "\"adcode\": {"
                + "\"applovin\": {\"ratio\": 1, \"appId\": \"test-applovin\", \"adUnits\": {}},"
                + "\"pangle\": {\"ratio\": 0, \"appId\": \"test-pangle\", \"adUnits\": {}},");
        // Two separate recorders, so the calls each platform receives can be checked on their own.
        Recorder enabled = new Recorder();
        Recorder disabled = new Recorder();
        AdAdapterStore.getInstance().addAdapter(AdPlatform.applovin, enabled);
        AdAdapterStore.getInstance().addAdapter(AdPlatform.pangle, disabled);
        // Hands the dispatcher the ratios parsed from the rewritten config; these decide which
        // registered adapters receive lifecycle calls.
        AdAdapterDispatcher.getInstance().setNewRatio(AppCodeManager.getRatio());
        // The activity is built but not driven through its own lifecycle, so only the explicit
        // calls below reach the adapters.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        TelraLiaAdSdk.onActivityCreate(activity, null);
        TelraLiaAdSdk.onActivityStart(activity);
        TelraLiaAdSdk.onActivityResume(activity);
        TelraLiaAdSdk.onActivityPause(activity);
        TelraLiaAdSdk.onActivityStop(activity);
        TelraLiaAdSdk.onActivityDestroy(activity);
        // Request code 7, RESULT_OK (which is -1) and no intent, recorded as 'result 7 -1'.
        TelraLiaAdSdk.onActivityResult(activity, 7, Activity.RESULT_OK, null);

        // The enabled adapter received each call exactly once, in the order made.
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "destroy", "result 7 -1"), enabled.calls);
        assertEquals(Collections.emptyList(), disabled.calls);
    }

    /** Records the lifecycle calls it receives; loads and shows are not used here. */
    static class Recorder extends BaseAdAdapter {
        /**
         * One string per lifecycle call received, in arrival order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onActivityCreate(Activity a, Bundle b) { calls.add("create"); }
        @Override public void onActivityStart(Activity a) { calls.add("start"); }
        @Override public void onActivityResume(Activity a) { calls.add("resume"); }
        @Override public void onActivityPause(Activity a) { calls.add("pause"); }
        @Override public void onActivityStop(Activity a) { calls.add("stop"); }
        @Override public void onActivityDestroy(Activity a) { calls.add("destroy"); }
        @Override public void onActivityResult(Activity a, int request, int result, Intent data) {
            calls.add("result " + request + " " + result);
        }

        /**
         * Reports no unit enabled and ignores load and show requests, so only lifecycle forwarding
         * is exercised.
         */
        @Override public boolean checkOpenEnable() { return false; }
        @Override public boolean checkInterstitialEnable() { return false; }
        @Override public boolean checkRewardEnable() { return false; }
        @Override public void dispatchLoadOpenAd(Context c, OpenAdRequest r, AdLoadListener l) { }
        @Override public void dispatchShowOpenAd(Activity a, OpenAdRequest r, OpenAdListener l) { }
        @Override public void dispatchLoadInterstitial(Activity a, InterstitialAdRequest r, AdLoadListener l) { }
        @Override public void dispatchShowInterstitial(Activity a, InterstitialAdRequest r, InterstitialListener l) { }
        @Override public void dispatchLoadReward(Activity a, RewardAdRequest r, AdLoadListener l) { }
        @Override public void dispatchShowReward(Activity a, RewardAdRequest r, RewardAdListener l) { }
        @Override public void dispatchShowBanner(Activity a, BannerAdRequest r, BannerListener l) { }
    }
}

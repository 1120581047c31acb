/*
 * Tests of when the SDK loads reward, interstitial and open ads, and how load calls fail. Loads
 * are seen through the "MobileAds" lines that each load call logs. Outcomes come from the admob
 * adapter's status, and listener results from a list of strings. ShadowLog.clear before a step
 * keeps earlier lines out of the next check.
 */
package com.unity3d.player;

import static com.unity3d.player.AppRun.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.ad.integration.core.AdLoadStatus;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    /** The kinds of ad loads that reached the AdMob stand-in, in order, each kind once. */
    private static List<String> loads() {
        // A line such as "RewardedAd.load unit=test-reward" yields "RewardedAd". Banner lines read
        // ".loadAd unit=" instead and are left out.
        return AppRun.log("MobileAds").stream().filter(m -> m.contains(".load unit="))
                .map(m -> m.substring(0, m.indexOf('.'))).distinct().collect(Collectors.toList());
    }

    private static AdLoadStatus status(UnitType unitType) {
        return AdAdapterStore.getInstance().getAdapter(AdPlatform.admob).getAdStatus(unitType);
    }

    private static AdLoadListener listener(List<String> results) {
        return new AdLoadListener() {
            @Override public void onAdLoaded() { results.add("loaded"); }
            // Failures are written as code and message, for example "10405 Ad is loading".
            @Override public void onAdLoadFailed(int error, String errorMsg) { results.add(error + " " + errorMsg); }
        };
    }

    @Test
    public void activityStartPreloadsRewardThenInterstitial() {
        idle(100);
        new AppRun().launch(GameMainActivity.class, 2);
        // App-open loads are dropped, so only the order of the reward and interstitial preloads is
        // checked.
        assertEquals(List.of("RewardedAd", "InterstitialAd"), loads().stream()
                .filter(k -> !k.equals("AppOpenAd")).collect(Collectors.toList()));
        assertEquals(AdLoadStatus.loaded, status(UnitType.reward));
        assertEquals(AdLoadStatus.loaded, status(UnitType.interstitial));
    }

    @Test
    public void scheduleLoadsRewardInterstitialOpenInTurnEvery15Seconds() {
        // Loads that fail leave each unit to the schedule.
        AppRun.config("test-", "");
        AppRun run = new AppRun();
        run.launch(GameMainActivity.class, 4);
        ShadowLog.clear();
        // The three windows (2, then 15, then 15) each see exactly one kind, so the schedule moves
        // one unit forward per step.
        run.run(2);
        assertEquals(List.of("RewardedAd"), loads());
        ShadowLog.clear();
        run.run(15);
        assertEquals(List.of("InterstitialAd"), loads());
        ShadowLog.clear();
        run.run(15);
        assertEquals(List.of("AppOpenAd"), loads());
    }

    @Test
    public void failedLoadIsRetriedTwiceThenTheMergedLoadTimesOut() {
        AppRun.config("test-reward", "");
        Activity game = new AppRun().launch(GameMainActivity.class, 0);
        ShadowLog.clear();
        List<String> results = new ArrayList<>();
        CrocsAdIntegration.loadReward(game, listener(results));
        idle(100);
        // Three load lines mean one first try plus two retries, all of them failing.
        assertEquals(3, AppRun.log("MobileAds").stream().filter(m -> m.startsWith("RewardedAd.load")).count());
        assertEquals(AdLoadStatus.loading_failed, status(UnitType.reward));
        // The listener hears nothing yet, although the adapter already reports loading_failed; its
        // answer waits for the merged load.
        assertEquals(List.of(), results);

        idle(10_000);
        // Only after this wait does the listener get the timeout, with code 0.
        assertEquals(List.of("0 timeout"), results);
    }

    @Test
    public void loadWhileLoadingFailsWith10405AndWithoutAdapterWith10408() {
        Activity game = new AppRun().launch(GameMainActivity.class, 0);
        idle(100);
        List<String> results = new ArrayList<>();
        CrocsAdIntegration.loadInterstitial(game, listener(results));
        CrocsAdIntegration.loadInterstitial(game, listener(results));
        // The second call fails at once, before any idle, because the first load's result is still
        // posted on the main looper.
        assertEquals(List.of("10405 Ad is loading"), results);
        idle(100);
        assertEquals(List.of("10405 Ad is loading", "loaded"), results);

        AppRun.config("\"ratio\": 1", "\"ratio\": 0");
        results.clear();
        CrocsAdIntegration.loadInterstitial(game, listener(results));
        // After the config edit to a ratio of 0, the load finds no adapter and fails at once,
        // without idling.
        assertEquals(List.of("10408 Not find load adapter"), results);
    }
}

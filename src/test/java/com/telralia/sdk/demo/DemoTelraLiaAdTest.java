/*
 * Runs the TelraLia demo screens through the Crocs demo test's checks, reusing its
 * splashCountsDown and secondsLeft helpers. TelraLiaAdSdk.show* requests the Crocs demo screen.
 * Each test discards that request and starts DemoTelraLiaAdActivity directly, and that activity's
 * callbacks reach the listener given to show*. Unlike the Crocs screen, the TelraLia screen has
 * reported onAdLoaded and onAdShow before its countdown ends.
 */
package com.telralia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.demo.DemoCrocsAd;
import com.evtelio.sdk.demo.DemoCrocsAdTest;
import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaInterstitialAdListener;
import com.telralia.sdk.TelraLiaRewardListener;
import com.unity3d.player.AppRun;
import com.unity3d.player.Recording;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The TelraLia demo twins. DemoTelraLiaAdActivity reports to the listener CrocsAdSdk holds, which is
 * the one given to TelraLiaAdSdk.show* while the DemoCrocsAd instance is active.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoTelraLiaAdTest {

    private final AppRun run = new AppRun();
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void useDemoAds() {
        CrocsAdSdk._mSdkInstance = new DemoCrocsAd();
        // DemoCrocsAd must be the active instance, or the TelraLia listener would not be held
        // where DemoTelraLiaAdActivity reports.
        host = run.launch(Activity.class, 0);
    }

    @Test
    public void splashCountsDownAndReportsSkip() {
        // The splash helper gets the demo class's own showSplashAd, bypassing the TelraLiaAdSdk
        // facade.
        DemoCrocsAdTest.splashCountsDown(run, host, new DemoTelraLiaAd()::showSplashAd);
    }

    @Test
    public void rewardAndInterstitialScreensReport() {
        TelraLiaAdSdk.showRewardAd(host, Recording.of(TelraLiaRewardListener.class, calls));
        shadowOf(AppRun.app()).getNextStartedActivity(); // the Crocs screen; this test follows the TelraLia one
        // Started by hand, so that run(1) builds this activity and top() returns it.
        DemoTelraLiaAdActivity.startReward(host);
        run.run(1);
        Activity reward = run.top();
        assertTrue(reward instanceof DemoTelraLiaAdActivity);
        // Once the countdown's remaining seconds have passed, loaded and show are already
        // recorded; the reward comes two seconds later.
        run.run(DemoCrocsAdTest.secondsLeft(reward));
        assertEquals(List.of("onAdLoaded", "onAdShow"), calls);
        run.run(2);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdReward[test_reward, 1]"), calls);
        AppRun.click(reward, "Award sent, click to return");
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdReward[test_reward, 1]", "onAdDismiss"), calls);
        assertTrue(reward.isFinishing());

        calls.clear();
        TelraLiaAdSdk.showInterstitialAd(host, Recording.of(TelraLiaInterstitialAdListener.class, calls));
        // Dropped again so that the Crocs interstitial is never built.
        shadowOf(AppRun.app()).getNextStartedActivity();
        DemoTelraLiaAdActivity.startInterstitial(host);
        run.run(1);
        Activity interstitial = run.top();
        assertTrue(interstitial instanceof DemoTelraLiaAdActivity);
        // The interstitial reports loaded and show as soon as it starts, before any click.
        assertEquals(List.of("onAdLoaded", "onAdShow"), calls);
        AppRun.click(interstitial, "Close");
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdDismiss"), calls);
        assertTrue(interstitial.isFinishing());
    }
}

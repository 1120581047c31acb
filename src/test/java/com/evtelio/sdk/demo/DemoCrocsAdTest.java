/*
 * Drives the demo ad implementation through the CrocsAdSdk facade and checks which listener
 * callbacks each demo screen makes, and when. Each test installs DemoCrocsAd as the SDK instance
 * and then launches a host activity. AppRun starts any activity the demo requests and advances the
 * main looper. Recording proxies log each callback name, with its arguments in brackets, into a
 * list that the tests compare. splashCountsDown and secondsLeft are public and static so that the
 * TelraLia demo test can run the same checks.
 */
package com.evtelio.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.CrocsRewardListener;
import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaSplashAdListener;
import com.unity3d.player.AppRun;
import com.unity3d.player.Recording;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;

/** The demo ad implementation's screens, reached through the SDK facade. */
@RunWith(RobolectricTestRunner.class)
public class DemoCrocsAdTest {

    private final AppRun run = new AppRun();
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void useDemoAds() {
        // Set before any show call, so that the facade's calls below reach the demo
        // implementation.
        CrocsAdSdk._mSdkInstance = new DemoCrocsAd();
        // Zero seconds: the activity is set up and pending starts are drained, with no looper time
        // passed.
        host = run.launch(Activity.class, 0);
    }

    @Test
    public void splashCountsDownAndReportsSkip() {
        splashCountsDown(run, host, TelraLiaAdSdk::showSplashAd);
    }

    /** Shows the demo splash twice: skipped with 4 s left, then left to run out. */
    public static void splashCountsDown(AppRun run, Activity host, BiConsumer<Activity, TelraLiaSplashAdListener> show) {
        List<String> calls = new ArrayList<>();
        show.accept(host, Recording.of(TelraLiaSplashAdListener.class, calls));
        // The countdown label starts at 5 and shows the whole seconds left.
        assertNotNull(AppRun.findText(host, "Skip AD 5S"));
        AppRun.idle(1000);
        // A skip with 4 s left gives onAdDismiss with true; the 10 s idle that follows proves that
        // no later callback arrives.
        AppRun.click(host, "Skip AD 4S");
        AppRun.idle(10_000);
        assertEquals(List.of("onAdLoaded", "onAdDismiss[true]"), calls);

        Activity second = run.launch(Activity.class, 0);
        calls.clear();
        show.accept(second, Recording.of(TelraLiaSplashAdListener.class, calls));
        // After 5.5 s the label already reads 0 but the splash has not dismissed; the next second
        // ends it with onAdDismiss false, the run-out case.
        AppRun.idle(5500);
        assertNotNull(AppRun.findText(second, "Skip AD 0S"));
        assertEquals(List.of("onAdLoaded"), calls);
        AppRun.idle(1000);
        assertEquals(List.of("onAdLoaded", "onAdDismiss[false]"), calls);
    }

    @Test
    public void rewardAndInterstitialScreensReport() {
        CrocsAdSdk.showRewardAd(host, Recording.of(CrocsRewardListener.class, calls));
        // run(1) builds the demo screen that the facade requested and passes one second.
        run.run(1);
        Activity reward = run.top();
        assertTrue(reward instanceof DemoCrocoAdActivity);
        // For a 5 s countdown, secondsLeft gives 4, so 5 s have passed and still no callback has
        // come; two more seconds bring loaded, show and reward together.
        run.run(secondsLeft(reward));
        assertEquals(Collections.emptyList(), calls);
        run.run(2);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdReward[test_reward, 1]"), calls);
        // Clicking the return label reports the dismiss and finishes the screen.
        AppRun.click(reward, "Award sent, click to return");
        assertEquals("onAdDismiss", calls.get(calls.size() - 1));
        assertTrue(reward.isFinishing());

        calls.clear();
        CrocsAdSdk.showInterstitialAd(host, Recording.of(CrocsInterstitialAdListener.class, calls));
        run.run(1);
        Activity interstitial = run.top();
        assertTrue(interstitial instanceof DemoCrocoAdActivity);
        // The interstitial needs no countdown: Close alone produces the full loaded, show, dismiss
        // sequence.
        AppRun.click(interstitial, "Close");
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdDismiss"), calls);
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void mockBannerShowsAndDismisses() {
        // The banner is added to the host's own view tree, and its loaded and show callbacks come
        // without any looper idling.
        CrocsAdSdk.showBannerAd(host, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150),
                Recording.of(CrocsBannerAdListener.class, calls));
        assertNotNull(AppRun.findText(host, "This is banner ad"));
        assertEquals(List.of("onAdLoaded", "onAdShow"), calls);

        // Dismissing removes the banner view and adds onAdDismiss after the earlier calls.
        CrocsAdSdk.dismissBanner(host);
        assertNull(AppRun.findText(host, "This is banner ad"));
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdDismiss"), calls);
    }

    /** The countdown's seconds left after its first second: 4 to 8 for a countdown of 5 to 9 s. */
    public static int secondsLeft(Activity screen) {
        // Probes each label from 4 to 8 seconds; for example, a 7 s countdown shows "Award sent at
        // 6S" after one second, so 6 is returned, and run(6) reaches its end.
        return IntStream.rangeClosed(4, 8).filter(n -> AppRun.findText(screen, "Award sent at " + n + "S") != null)
                .findFirst().orElseThrow(() -> new AssertionError("no countdown of 5 to 9 s"));
    }
}

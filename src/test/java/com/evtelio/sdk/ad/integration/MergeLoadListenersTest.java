/*
 * Robolectric tests of MergeLoadListeners, which folds the load results of several adapters into
 * one AdLoadListener answer. The first success reports loaded at once, and results after it are
 * ignored. A failure is not reported while any adapter is still pending, and once all have failed
 * the end result carries the last failure's code and message. When no adapter answers, a single
 * timeout failure fires at ten seconds.
 */
package com.evtelio.sdk.ad.integration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evtelio.sdk.ad.integration.core.AdAdapter;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeLoadListenersTest {

    /**
     * Each callback appends one string, so the list shows both how often and with what the merged
     * listener answered.
     */
    private final List<String> results = new ArrayList<>();
    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onAdLoaded() {
            results.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int error, String errorMsg) {
            results.add("failed " + error + " " + errorMsg);
        }
    };

    @Test
    public void adMobRewardLoadIsReportedOnceAndTheTimeoutStaysSilent() {
        // Lets the real AdMob adapter finish its init so its reward load can run against a real
        // activity.
        AppRun.idle(100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAdapter admob = AdAdapterStore.getInstance().getAdapter(AdPlatform.admob);
        new MergeLoadListeners(listener, Collections.singletonList(admob), UnitType.reward).start(activity);
        // Idling past the ten-second timeout shows the timer adds nothing once the load has been
        // reported.
        AppRun.idle(11_000);
        assertEquals(Collections.singletonList("loaded"), results);
    }

    @Test
    public void firstSuccessWinsAndFailureWaitsForEveryAdapter() {
        // Three slots: a failure, then two successes; only one 'loaded' is reported.
        MergeLoadListeners merge = merge(3);
        merge.setResult(false, 1, "first");
        merge.setResult(true, 0, null);
        merge.setResult(true, 0, null);
        assertEquals(Collections.singletonList("loaded"), results);

        results.clear();
        merge = merge(2);
        // With one of two adapters failed, nothing is reported yet.
        merge.setResult(false, 1, "first");
        assertEquals(Collections.emptyList(), results);
        merge.setResult(false, 2, "second");
        // This success arrives after both slots have failed and does not turn the result into a
        // load; handleEnd reports the last failure, code 2 with message 'second'.
        merge.setResult(true, 0, null);
        merge.handleEnd();
        assertEquals(Collections.singletonList("failed 2 second"), results);
    }

    @Test
    public void nothingAnsweringTimesOutAfterTenSeconds() {
        merge(1).start(AppRun.app()); // a reward load needs an Activity, so none starts
        // At 9,999 ms nothing has fired. One more millisecond reaches 10,000 ms, and the timeout
        // reports code 0 with message 'timeout'.
        AppRun.idle(9_999);
        assertEquals(Collections.emptyList(), results);
        AppRun.idle(1);
        assertEquals(Collections.singletonList("failed 0 timeout"), results);
        // Another 20 seconds of looper time adds no second report.
        AppRun.idle(20_000);
        assertEquals(1, results.size());
    }

    /**
     * The same AdMob adapter repeated the given number of times, so each setResult call stands for
     * one adapter's answer.
     */
    private MergeLoadListeners merge(int adapters) {
        AdAdapter[] list = new AdAdapter[adapters];
        Arrays.fill(list, AdAdapterStore.getInstance().getAdapter(AdPlatform.admob));
        return new MergeLoadListeners(listener, Arrays.asList(list), UnitType.reward);
    }
}

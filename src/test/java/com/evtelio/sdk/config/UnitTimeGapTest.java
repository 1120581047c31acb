/*
 * Drives the shared UnitTimeGap instance with recorded close times and advances Robolectric's main
 * looper clock to check when each platform and unit may show again. canShow answers whether the
 * gap since the last close has passed. errorCanShow grants one skip inside a running gap and
 * refuses after that.
 */
package com.evtelio.sdk.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitTimeGapTest {

    private final UnitTimeGap gap = UnitTimeGap.getInstance();

    @Test
    public void closedUnitWaitsForItsConfiguredGap() {
        // The test config gives admob reward and interstitial a 30 s gap.
        assertTrue(gap.canShow(AdPlatform.admob, UnitType.reward));
        // Before any close there is no gap to skip, so errorCanShow is false.
        assertFalse(gap.errorCanShow(AdPlatform.admob, UnitType.reward));

        gap.updateLastCloseTime(AdPlatform.admob, UnitType.reward);
        assertFalse(gap.canShow(AdPlatform.admob, UnitType.reward));
        assertTrue(gap.canShow(AdPlatform.admob, UnitType.interstitial));
        // Inside the gap, errorCanShow answers true once; the immediate repeat is false.
        assertTrue(gap.errorCanShow(AdPlatform.admob, UnitType.reward));
        assertFalse(gap.errorCanShow(AdPlatform.admob, UnitType.reward));

        // At 29 999 ms the 30 000 ms gap is still running; one more millisecond reaches it exactly
        // and the unit may show.
        AppRun.idle(29_999);
        assertFalse(gap.canShow(AdPlatform.admob, UnitType.reward));
        AppRun.idle(1);
        assertTrue(gap.canShow(AdPlatform.admob, UnitType.reward));
    }

    @Test
    public void platformsWithoutAnEntryShareTheDefaultPlatformGap() {
        // Raises default_platform's reward gap from 0 to 20 s in the test config.
        AppRun.config("\"default_platform\": {\"open\": 0, \"reward\": 0", "\"default_platform\": {\"open\": 0, \"reward\": 20");

        gap.updateLastCloseTime(AdPlatform.pangle, UnitType.reward);
        assertFalse(gap.canShow(AdPlatform.pangle, UnitType.reward));
        // applovin was never closed but is blocked too, so platforms without their own entry share
        // one close time, while admob keeps its own.
        assertFalse(gap.canShow(AdPlatform.applovin, UnitType.reward));
        assertTrue(gap.canShow(AdPlatform.admob, UnitType.reward));
        // The single skip is shared as well: applovin uses it, so pangle is refused.
        assertTrue(gap.errorCanShow(AdPlatform.applovin, UnitType.reward));
        assertFalse(gap.errorCanShow(AdPlatform.pangle, UnitType.reward));

        AppRun.idle(20_000);
        assertTrue(gap.canShow(AdPlatform.pangle, UnitType.reward));
    }
}

/*
 * Tests of app-open ads under Robolectric. loadOpenAd asks the SDK for an open ad. A splash
 * activity or the game is then launched through AppRun, and the ad overlay is found by its label
 * and closed. Each test checks which activities were shown, in order. The splash tests load the ad
 * before the launch so that the splash has one ready. The last test writes an orientation into the
 * manifest meta-data and checks the value that reached AppOpenAd.load.
 */
package com.unity3d.player;

import static com.unity3d.player.AppRun.app;
import static com.unity3d.player.AppRun.closeAd;
import static com.unity3d.player.AppRun.findAd;
import static com.unity3d.player.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtelio.sdk.CrocsSplashActivity;
import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.wrapper2.AdLoadListenerWrapper2;
import com.telralia.sdk.TelraLiaSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenAdTest {

    private static void loadOpenAd() {
        idle(100);
        CrocsAdIntegration.loadOpen(app(), new AdLoadListenerWrapper2(UnitType.open));
        // AppOpenAd.load posts its result to the main looper, so this idle is what lets the ad
        // finish loading before the caller goes on.
        idle(100);
    }

    @Test
    public void splashShowsLoadedOpenAdAndGoesToTheGameOnDismiss() {
        loadOpenAd();
        AppRun run = new AppRun();
        Activity splash = run.launch(CrocsSplashActivity.class, 1);
        // The overlay label is "App open ad " followed by the unit id, so this finds the ad of
        // unit test-open.
        assertNotNull(findAd(splash, "App open ad test-open"));

        closeAd(splash, "App open ad");
        run.run(1);
        // Exactly two names means the dismissal moved the splash to the game once.
        assertEquals(Arrays.asList("CrocsSplashActivity", "GameMainActivity"), run.names());
    }

    private static List<String> clickThenClose(Class<? extends Activity> splashClass) {
        loadOpenAd();
        AppRun run = new AppRun();
        Activity splash = run.launch(splashClass, 1);
        ((android.view.View) findAd(splash, "App open ad").getParent()).performClick();
        closeAd(splash, "App open ad");
        run.run(1);
        return run.names();
    }

    @Test
    public void telraLiaSplashGoesToTheGameOnceForAClickAndTheDismissAfterIt() {
        assertEquals(Arrays.asList("TelraLiaSplashActivity", "GameMainActivity"), clickThenClose(TelraLiaSplashActivity.class));
    }

    @Test
    public void crocsSplashGoesToTheGameOnceForAClickAndTheDismissAfterIt() {
        assertEquals(Arrays.asList("CrocsSplashActivity", "GameMainActivity"), clickThenClose(CrocsSplashActivity.class));
    }

    @Test
    public void firstLoadedOpenAdShowsOverTheGameOnlyOnce() {
        idle(100);
        AppRun run = new AppRun();
        Activity game = run.launch(GameMainActivity.class, 2);
        assertNotNull(findAd(game, "App open ad"));
        closeAd(game, "App open ad");

        // A later load must not bring the ad back over the game once the first one was closed.
        loadOpenAd();
        assertNull(findAd(game, "App open ad"));
    }

    @Test
    public void landscapeGameLoadsLandscapeOpenAds() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("crocs_game_screen_orientation", "landscape");
        loadOpenAd();
        assertTrue(AppRun.log("MobileAds").contains("AppOpenAd.load unit=test-open orientation=2"));
    }
}

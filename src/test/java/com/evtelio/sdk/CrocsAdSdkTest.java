/*
 * Robolectric tests for SDK start-up through both front ends, TelraLiaAdSdk and CrocsAdSdk, and
 * for the argument checks of CrocsAdSdk's show methods. Each test records listener callbacks by
 * method name into one shared list through Recording, and advances the main looper with
 * AppRun.idle. Init is steered by editing the installed package's meta-data bundle in place.
 * Several tests assign CrocsAdSdk static fields directly, so they depend on that static state
 * between calls.
 */
package com.evtelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaInitListener;
import com.unity3d.player.AppRun;
import com.unity3d.player.Recording;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Init through TelraLiaAdSdk / CrocsAdSdk, and the argument checks of the show methods. */
@RunWith(RobolectricTestRunner.class)
public class CrocsAdSdkTest {

    /**
     * The application whose package meta-data metaData() edits, and which every init call in these
     * tests receives.
     */
    private final Application app = AppRun.app();
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns the live meta-data bundle of the shadowed package info, so putString and remove
     * change what the next init reads without reinstalling anything.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void initReportsSuccessOnceAfterAdMobStarts() {
        // Nothing is reported synchronously, so the list is still empty right after the call.
        TelraLiaAdSdk.initAdSdk(app, Recording.of(TelraLiaInitListener.class, calls));
        assertEquals(Collections.emptyList(), calls);

        // Thirty seconds of looper time lets the AdMob start-up callback run. After that, exactly
        // one onInitSuccess is recorded and the SDK reports itself initialised.
        AppRun.idle(30_000);
        assertEquals(List.of("onInitSuccess"), calls);
        assertTrue(CrocsAdSdk.isInitSDK());
    }

    @Test
    public void telraLiaMetaDataIsReadAndMissingKeysAreNamed() {
        // A landscape value under the telralia-prefixed orientation key makes init clear the
        // portrait flag, which shows that the telralia keys are read.
        metaData().putString("telralia_game_screen_orientation", "landscape");
        TelraLiaAdSdk.initAdSdk(app, Recording.of(TelraLiaInitListener.class, calls));
        assertFalse(CrocsAdSdk._mIsPortrait);

        // The crocs start-activity key is removed and the cached start activity is cleared so it
        // must be read again. CrocsAdSdk init then throws, and the message names the missing key.
        metaData().remove("crocs_game_start_activity");
        CrocsAdSdk._mStartActivity = null;
        RuntimeException crocs = assertThrows(RuntimeException.class,
                () -> CrocsAdSdk.initAdSdk(app, Recording.of(CrocsInitListener.class, calls)));
        assertTrue(crocs.getMessage(), crocs.getMessage().contains("crocs_game_start_activity"));

        // TelraLiaAdSdk fails the same way when its own prefixed key is missing, and names that
        // key.
        metaData().remove("telralia_game_start_activity");
        RuntimeException telraLia = assertThrows(RuntimeException.class,
                () -> TelraLiaAdSdk.initAdSdk(app, Recording.of(TelraLiaInitListener.class, calls)));
        assertTrue(telraLia.getMessage(), telraLia.getMessage().contains("telralia_game_start_activity"));
    }

    @Test
    public void otherProcessIsSkipped() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The only listed process has this pid but a ':remote' suffix, so it does not count as the
        // main process.
        shadowOf(am).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", Process.myPid(), null)));
        // Clearing the instance lets the final assertion show that init never created one.
        CrocsAdSdk._mSdkInstance = null;

        TelraLiaAdSdk.initAdSdk(app, Recording.of(TelraLiaInitListener.class, calls));
        AppRun.idle(30_000);

        // Neither success nor failure is reported for a process that is not the main process.
        assertEquals(Collections.emptyList(), calls);
        assertNull(CrocsAdSdk._mSdkInstance);
    }

    @Test
    public void showMethodsRejectMissingArguments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrocsRewardListener reward = Recording.of(CrocsRewardListener.class, calls);
        CrocsInterstitialAdListener interstitial = Recording.of(CrocsInterstitialAdListener.class, calls);
        CrocsBannerAdListener banner = Recording.of(CrocsBannerAdListener.class, calls);
        // Twelve calls, each missing the activity or the listener, or passing an empty tag, and
        // every one must throw.
        List<ThrowingRunnable> rejected = List.of(
                () -> CrocsAdSdk.showRewardAd(null, reward),
                () -> CrocsAdSdk.showRewardAd(activity, null),
                () -> CrocsAdSdk.showRewardAd(null, "tag", reward),
                () -> CrocsAdSdk.showRewardAd(activity, "tag", null),
                () -> CrocsAdSdk.showRewardAd(activity, "", reward),
                () -> CrocsAdSdk.showInterstitialAd(null, interstitial),
                () -> CrocsAdSdk.showInterstitialAd(activity, null),
                () -> CrocsAdSdk.showInterstitialAd(null, "tag", interstitial),
                () -> CrocsAdSdk.showInterstitialAd(activity, "tag", null),
                () -> CrocsAdSdk.showInterstitialAd(activity, "", interstitial),
                () -> CrocsAdSdk.showBannerAd(null, null, banner),
                () -> CrocsAdSdk.showBannerAd(activity, null, null));
        // The call index goes into the failure message. Each exception message must end with 'can
        // not be null', the empty-tag cases included.
        for (int i = 0; i < rejected.size(); i++) {
            RuntimeException e = assertThrows("call " + i, RuntimeException.class, rejected.get(i));
            assertTrue("call " + i + ": " + e.getMessage(), e.getMessage().endsWith("can not be null"));
        }
        // After the looper runs, no listener method has been called, so the rejected calls left
        // nothing posted.
        AppRun.idle(1000);
        assertEquals(Collections.emptyList(), calls);
    }
}

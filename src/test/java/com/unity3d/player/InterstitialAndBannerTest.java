/*
 * Exercises interstitial and banner ads from a started game, whose first open ad is already closed
 * and whose reward and interstitial are preloaded. Interstitials are requested the way Unity asks
 * for them, through callJava("ShowInsert"). Their outcome is read from on-screen ad labels and the
 * latest toast. Banners go through TelraLiaAdSdk with a listener that records each event as a
 * short string, and errors as code and message. The last test edits the test config through
 * AppRun.config and checks the error codes that follow.
 */
package com.unity3d.player;

import static com.unity3d.player.AppRun.closeAd;
import static com.unity3d.player.AppRun.findAd;
import static com.unity3d.player.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.internal.wrapper2.InterstitialAdListenerWrapper2;
import com.evtelio.sdk.tools.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaBannerAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndBannerTest {

    private static void showInsert(GameMainActivity game) {
        // Gives the looper 100 ms afterwards so that the ad view is in place before the label is
        // looked up.
        game.callJava("ShowInsert", "");
        idle(100);
    }

    @Test
    public void shownInterstitialReportsDismissToTheGame() {
        GameMainActivity game = new AppRun().startGame();
        showInsert(game);
        assertNotNull(findAd(game, "Interstitial ad test-interstitial"));

        // Closing reports onAdDismiss back to the game, which shows it as a toast.
        closeAd(game, "Interstitial ad");
        assertEquals("onAdDismiss() called", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withinTheTimeGapOneSkipThen10406() {
        GameMainActivity game = new AppRun().startGame();
        showInsert(game);
        closeAd(game, "Interstitial ad");

        // Just after a close, inside the interstitial's time gap, the first request is skipped
        // without an ad; a second request inside the gap fails with the time-gap message instead.
        showInsert(game);
        assertNull(findAd(game, "Interstitial ad"));
        assertEquals("The ad has been skipped for you. Have fun! ", ShadowToast.getTextOfLatestToast());
        showInsert(game);
        assertEquals("The last displayed time to now is less than the defined time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowFailureReachesTheGame() {
        List<String> calls = new ArrayList<>();
        // The wrapper turns a show failure into onAdLoadFailed with the same code and message, so
        // the game sees a single failure callback.
        new InterstitialAdListenerWrapper2(Recording.of(CrocsInterstitialAdListener.class, calls)).onAdShowFailed(3, "not shown");
        assertEquals(List.of("onAdLoadFailed[3, not shown]"), calls);
    }

    private static List<String> showBanner(GameMainActivity game) {
        List<String> events = new ArrayList<>();
        // The -2 sizes are WRAP_CONTENT; the checks below show that the banner is laid out at full
        // width regardless.
        TelraLiaAdSdk.showBannerAd(game, new FrameLayout.LayoutParams(-2, -2), new TelraLiaBannerAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int errorCode, String errorMsg) { events.add(errorCode + " " + errorMsg); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdDismiss() { events.add("dismiss"); }
            @Override public void onAdClick() { events.add("click"); }
        });
        idle(100);
        return events;
    }

    @Test
    public void bannerShowsAtTheBottomOfTheContentAndDismisses() {
        GameMainActivity game = new AppRun().startGame();
        List<String> events = showBanner(game);
        // The banner view is attached directly to the android.R.id.content frame and anchored to
        // the bottom.
        View banner = game.findViewById(R.id.crocs_banner);
        assertEquals(android.R.id.content, ((View) banner.getParent()).getId());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertNotNull(findAd(game, "Ad test-banner"));

        TelraLiaAdSdk.dismissBanner(game);
        idle(100);
        assertNull(game.findViewById(R.id.crocs_banner));
        assertEquals(List.of("loaded", "show", "dismiss"), events);
    }

    @Test
    public void bannerReportsAClickAndTheClosingOfWhatItOpened() throws Exception {
        GameMainActivity game = new AppRun().startGame();
        List<String> events = showBanner(game);
        View ad = findAd(game, "Ad test-banner");
        // The label's parent is the AdView whose listener is fired below.
        ad.performClick();
        // The private adListener field is read by reflection to fire onAdClosed, which the banner
        // reports as dismiss after the click.
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(ad.getParent())).onAdClosed();
        assertEquals(List.of("loaded", "show", "click", "dismiss"), events);
    }

    @Test
    public void withoutUnitOrAdapterBannerAndInterstitialFail() {
        GameMainActivity game = new AppRun().startGame();
        // Without a defaultTag the banner has no unit, and the request fails with 10500.
        AppRun.config("\"banner\": {\"defaultTag\": \"test-banner\"}", "\"banner\": {}");
        assertEquals(List.of("10500 Ad unit is not config"), showBanner(game));

        // With ratio set to 0, no adapter is chosen: the banner gets 10407, and the interstitial
        // request shows the same message as a toast.
        AppRun.config("\"ratio\": 1", "\"ratio\": 0");
        assertEquals(List.of("10407 Not find show adapter"), showBanner(game));
        showInsert(game);
        assertEquals("Not find show adapter", ShadowToast.getTextOfLatestToast());
    }
}

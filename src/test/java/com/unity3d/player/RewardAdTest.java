/*
 * Tests of the reward ad path, mostly as the game drives it. The game calls
 * callJava("ShowRewardVideoAd") and then idles, and the results are read back as UnitySendMessage
 * lines in the "UnityPlayer" log. Some tests load or show through CrocsAdIntegration directly and
 * record listener calls with Recording. The last test walks the gap between reward ads: an
 * interstitial in place of the reward, then one skip, then a refusal, then a rewarded ad once time
 * has passed.
 */
package com.unity3d.player;

import static com.unity3d.player.AppRun.closeAd;
import static com.unity3d.player.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.internal.listeners.AdLoadListener;
import com.evtelio.sdk.internal.listeners.RewardAdListener;
import com.evtelio.sdk.internal.wrapper2.AdLoadListenerWrapper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reward ad as the game asks for it: callJava("ShowRewardVideoAd") through TelraLiaAdSdk. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    private static List<String> sentToUnity(GameMainActivity game) {
        // The returned list is the whole UnityPlayer log, so callers clear ShadowLog first when
        // only new lines should count.
        game.callJava("ShowRewardVideoAd", "");
        idle(100);
        return AppRun.log("UnityPlayer");
    }

    private static String unity(String result) {
        return "UnitySendMessage GameSDK.HandleShowReawrdResult(" + result + ")";
    }

    @Test
    public void shownRewardAdRewardsTheGame() {
        GameMainActivity game = new AppRun().startGame();
        // Showing sends AdShow at once; AdSuccess follows only when the ad is closed.
        assertEquals(Arrays.asList(unity("AdShow")), sentToUnity(game));

        closeAd(game, "Rewarded ad test-reward");
        assertEquals(Arrays.asList(unity("AdShow"), unity("AdSuccess")), AppRun.log("UnityPlayer"));
    }

    @Test
    public void unitWithAnEmptyUnitPartLoads() {
        GameMainActivity game = new AppRun().launch(GameMainActivity.class, 0);
        AppRun.config("\"test-reward\"", "\"test-reward--\"");
        List<String> calls = new ArrayList<>();
        CrocsAdIntegration.loadReward(game, Recording.of(AdLoadListener.class, calls));
        idle(100);
        // Recording writes a call without arguments as the bare method name.
        assertEquals(List.of("onAdLoaded"), calls);
    }

    @Test
    public void rewardAdShownFromItsLoadCallbackShows() {
        GameMainActivity game = new AppRun().launch(GameMainActivity.class, 0);
        List<String> calls = new ArrayList<>();
        CrocsAdIntegration.loadReward(game, new AdLoadListenerWrapper2(UnitType.reward, new AdLoadListener() {
            @Override public void onAdLoadFailed(int code, String message) { calls.add(message); }
            @Override public void onAdLoaded() { CrocsAdIntegration.showReward(game, Recording.of(RewardAdListener.class, calls)); }
        }));
        idle(100);
        assertNotNull(AppRun.findAd(game, "Rewarded ad test-reward"));
        // onAdShow carries the platform as its argument. onAdImpression comes from a main-looper
        // post made after the overlay is added, which the idle runs.
        assertEquals(List.of("onAdShow[admob]", "onAdImpression"), calls);
    }

    @Test
    public void rewardAdNotLoadedFailsWith10404() {
        GameMainActivity game = new AppRun().launch(GameMainActivity.class, 0);
        // Without a load, the game gets AdFail with code 0 and the not-ready message.
        assertEquals(Arrays.asList(unity("AdFail|0|Ad is not ready")), sentToUnity(game));
    }

    @Test
    public void withinTheTimeGapAnInterstitialStandsInThenOneSkipThen10406() {
        GameMainActivity game = new AppRun().startGame();
        sentToUnity(game);
        closeAd(game, "Rewarded ad");
        // The idle lets pending main-looper work from the close finish before the next request.
        idle(100);

        ShadowLog.clear();
        sentToUnity(game);
        closeAd(game, "Interstitial ad test-interstitial");
        // Inside the gap an interstitial is shown instead, yet the game still gets AdShow and
        // AdSuccess, as for a reward.
        assertEquals(Arrays.asList(unity("AdShow"), unity("AdSuccess")), AppRun.log("UnityPlayer"));

        ShadowLog.clear();
        assertEquals(Arrays.asList(unity("AdShow"), unity("AdSuccess")), sentToUnity(game));
        // The next request shows no ad: the game is rewarded at once and a toast tells the player.
        assertEquals("The ad has been skipped for you. Have fun! ", ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        assertEquals(Arrays.asList(unity("AdFail|0|The last displayed time to now is less than the defined time")),
                sentToUnity(game));

        // Once this wait has passed the gap, a rewarded ad is shown again.
        idle(30_000);
        ShadowLog.clear();
        sentToUnity(game);
        assertNotNull(AppRun.findAd(game, "Rewarded ad"));
    }
}

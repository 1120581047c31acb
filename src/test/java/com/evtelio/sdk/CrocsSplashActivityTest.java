/*
 * Robolectric tests of the splash screen's choice between skipping straight to the game and
 * staying. The choice is driven by a build config asset that holds a build date and a skip_splash
 * flag. Each case writes the asset, re-initialises BuildConfigManager, launches
 * CrocsSplashActivity and checks the names of the activities that were started.
 */
package com.evtelio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtelio.sdk.config.BuildConfigManager;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrocsSplashActivityTest {

    @Test
    public void skipFlagWithARecentBuildGoesStraightToTheGame() {
        // A build dated 9 days ago skips, while the next test shows one dated 11 days ago staying,
        // so the cut-off lies between those ages.
        buildConfig(daysAgo(9), "1");
        AppRun run = new AppRun();
        run.launch(CrocsSplashActivity.class, 0);
        assertEquals(Arrays.asList("CrocsSplashActivity", "GameMainActivity"), run.names());
    }

    @Test
    public void splashStaysForAnOldBuildAnUnsetFlagOrAnUnreadableDate() {
        // Three staying cases: 11 days old with the flag set, 1 day old with flag "0", and a date
        // string that cannot be parsed, with the flag set.
        String[][] cases = {{daysAgo(11), "1"}, {daysAgo(1), "0"}, {"not a date", "1"}};
        for (String[] c : cases) {
            buildConfig(c[0], c[1]);
            AppRun run = new AppRun();
            CrocsSplashActivity splash = run.launch(CrocsSplashActivity.class, 0);
            assertEquals(c[0], Arrays.asList("CrocsSplashActivity"), run.names());
            assertFalse(c[0], splash.isFinishing());
            // The app icon in the middle, and the version line that tells the first launch from later ones.
            ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
            // Only the first launch in this loop shows the first-launch text; the later launches
            // in the same test show the plain loading line.
            assertNotNull(AppRun.findText(splash, c == cases[0] ? "V1.0    First Loading ..." : "V1.0    Loading ..."));
        }
    }

    private static String daysAgo(int days) {
        // Uses the SDK's own date pattern so the splash code can parse the result. The day count
        // is subtracted as milliseconds from the current time.
        return new SimpleDateFormat(CrocsSdkTools.DATE_FORMAT).format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    private static void buildConfig(String date, String skip) {
        // Replaces the asset and re-initialises the singleton so the next launch sees the new date
        // and flag.
        AppRun.addAsset("cbuildconfig.json",
                "{\"build_date\": \"" + date + "\", \"channel\": \"google\", \"skip_splash\": \"" + skip + "\"}");
        BuildConfigManager.getInstance().init(AppRun.app());
    }
}

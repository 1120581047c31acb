package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.evtelio.sdk.CrocsSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start as the README runs it: the manifest's Application, then the launcher activity, then
 * 30 seconds of app time, printing the activities shown and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class StartAppTest {

    @Test
    public void startsTheGameFromTheLauncher() {
        ShadowLog.setLoggable("CrocsSdk", Log.VERBOSE);
        AppRun run = new AppRun();
        run.launch(CrocsSplashActivity.class, 30);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("activities shown: " + run.names());
        assertEquals("CrocsSplashActivity", run.names().get(0));
        assertEquals("GameMainActivity", run.names().get(1));
        assertTrue(AppRun.log("GameApplication").contains("init success"));
    }
}

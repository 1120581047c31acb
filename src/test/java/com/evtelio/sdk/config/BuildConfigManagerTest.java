/*
 * Checks that BuildConfigManager, once initialised with the application, reports the build date,
 * channel and splash-skip flag from a bundled cbuildconfig.json asset.
 */
package com.evtelio.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtelio.sdk.tools.CrocsSdkTools;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class BuildConfigManagerTest {

    @Test
    public void bundledBuildConfigIsRead() throws Exception {
        // The asset is installed before init runs, so that init can find it when it looks.
        AppRun.addAsset("cbuildconfig.json",
                "{\"build_date\": \"20250102-03-04-05\", \"channel\": \"huawei\", \"skip_splash\": \"1\"}");
        BuildConfigManager.getInstance().init(AppRun.app());

        // The expected date is parsed with the SDK's own DATE_FORMAT, so the date string must
        // match that pattern.
        assertEquals(new SimpleDateFormat(CrocsSdkTools.DATE_FORMAT).parse("20250102-03-04-05"),
                BuildConfigManager.getInstance().getBuildDate());
        assertEquals("huawei", BuildConfigManager.getInstance().getChannel());
        // The JSON gives skip_splash as the string "1", and it must read as true.
        assertTrue(BuildConfigManager.getInstance().isSkip_crocs_splash());
    }
}

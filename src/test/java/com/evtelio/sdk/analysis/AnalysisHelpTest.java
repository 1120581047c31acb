/*
 * Robolectric tests of how app events fan out to analytics platforms, and of when Adjust is set
 * up. They read the calls each platform recorded through AppRun.log and change the test config by
 * text replacement. They then re-run AnalysisHelp.init or ExtInit.setExtInit so the changed config
 * takes effect.
 */
package com.evtelio.sdk.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.ad.integration.ExtInit;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** App events reach the analytics platforms the config enables, and only those. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisHelpTest {

    @Test
    public void eventsReachExactlyTheEnabledPlatforms() {
        // The test config enables firebase only.
        CrocsAdSdk.onEventWithName("level_start");
        // Only firebase logs the first event; the Tenjin and Adjust logs stay empty.
        assertTrue(AppRun.log("FirebaseAnalytics").contains("logEvent name=level_start params=null"));
        assertEquals(Collections.emptyList(), AppRun.log("TenjinSDK"));
        assertEquals(Collections.emptyList(), AppRun.log("Adjust"));

        // Sets the config's enable value from "0" to "1" and re-initialises, after which Tenjin
        // and Adjust also receive events.
        AppRun.config("\"enable\": \"0\"", "\"enable\": \"1\"");
        AnalysisHelp.init(AppRun.app());
        CrocsAdSdk.onEventWithName("level_up");
        // The value 7 reaches each platform under the key default: in a Bundle for firebase, as a
        // value argument for Tenjin, and in a params map for Adjust.
        CrocsAdSdk.onEventWithNameAndValue("coins", 7);

        List<String> firebase = AppRun.log("FirebaseAnalytics");
        assertTrue(firebase.toString(), firebase.contains("logEvent name=level_up params=null"));
        assertTrue(firebase.toString(), firebase.contains("logEvent name=coins params=Bundle[{default=7}]"));
        List<String> tenjin = AppRun.log("TenjinSDK");
        assertTrue(tenjin.toString(), tenjin.contains("eventWithName name=level_up"));
        assertTrue(tenjin.toString(), tenjin.contains("eventWithNameAndValue name=coins value=7"));
        List<String> adjust = AppRun.log("Adjust");
        // Adjust is created with the configured app token in the production environment, and each
        // event name is used as the Adjust event token.
        assertTrue(adjust.toString(), adjust.contains("onCreate appToken=test-adjust-token environment=production"));
        assertTrue(adjust.toString(), adjust.contains("trackEvent token=level_up params={}"));
        assertTrue(adjust.toString(), adjust.contains("trackEvent token=coins params={default=7}"));
    }

    @Test
    public void adjustAndFacebookAreSetUpOnlyWhenBothAreConfigured() {
        String strategy = "\"strategy\": {";
        // With only the Adjust app id inserted before the strategy object, no setup is logged.
        AppRun.config(strategy, "\"ext\": {\"adjust\": {\"adjust_app_id\": \"adj-1\"}}, " + strategy);
        ExtInit.setExtInit(AppRun.app());
        assertEquals(Collections.emptyList(), AppRun.log("AdjustSetUp"));

        AppRun.config(strategy, "\"ext\": {\"adjust\": {\"adjust_app_id\": \"adj-1\"}, "
                + "\"facebook\": {\"facebook_app_id\": \"fb-1\"}}, " + strategy);
        // With both ids present, setup runs once with both, and Adjust is created using the adjust
        // id as its app token.
        ExtInit.setExtInit(AppRun.app());
        assertEquals(List.of("initAdjust adjustAppId=adj-1 facebookAppId=fb-1"), AppRun.log("AdjustSetUp"));
        assertTrue(AppRun.log("Adjust").contains("onCreate appToken=adj-1 environment=production"));
    }
}

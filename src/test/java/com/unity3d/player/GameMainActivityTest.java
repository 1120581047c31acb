/*
 * Calls GameMainActivity's Unity-facing methods directly on a Robolectric-built activity and
 * checks their answers and side effects. Readiness queries go through CallJavaDirect, ad events
 * through SendAdEvent, and Pay through reflection. Results come from return values or from
 * ShadowLog lines under the FirebaseAnalytics and GameMainActivity tags.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

/** The calls the Unity engine makes on GameMainActivity, Pay(String) among them. */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh activity.
     */
    private final GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();

    @Test
    public void answersUnityQueries() {
        assertTrue(activity.CallJavaDirect("IsAdRewardReady"));
        assertTrue(activity.CallJavaDirect("IsFullScreenReady"));
        // The banner is not reported ready, and an empty query name answers false.
        assertFalse(activity.CallJavaDirect("IsBannerReady"));
        assertFalse(activity.CallJavaDirect(""));
        assertEquals(1, activity.GetVersionCode());
    }

    @Test
    public void sendAdEventReachesAnalyticsAndDropsMalformedJson() {
        // Only this event is expected in the log: the non-JSON input and the JSON without eventId
        // are dropped, leaving one score= line.
        activity.SendAdEvent("{\"eventId\":\"level_end\",\"score\":3}");
        activity.SendAdEvent("not json");
        activity.SendAdEvent("{\"score\":4}");
        // The idle lets any work posted to the main looper run before the log is read.
        AppRun.idle(100);

        List<String> sent = AppRun.log("FirebaseAnalytics").stream()
                .filter(line -> line.contains("score=")).collect(Collectors.toList());
        assertEquals(sent.toString(), 1, sent.size());
        // eventId becomes the event name, and the remaining fields land under a default entry of
        // the params bundle.
        assertTrue(sent.get(0), sent.get(0).startsWith("logEvent name=level_end params=Bundle[{default={"));
        assertTrue(sent.get(0), sent.get(0).contains("score=3"));
    }

    @Test
    public void backKeyIsIgnored() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payCalledByUnityLogsSuccess() throws Exception {
        // setAccessible allows the call whatever Pay's access level is.
        Method pay = GameMainActivity.class.getDeclaredMethod("Pay", String.class);
        pay.setAccessible(true);
        pay.invoke(activity, "tj-order-1");

        List<String> log = AppRun.log("GameMainActivity").stream()
                .filter(line -> line.startsWith("onPay")).collect(Collectors.toList());
        assertEquals(log.toString(), 1, log.size());
        // The logged orderId is a 36-character id of hex digits and dashes, not the tj-order-1
        // argument that was passed in.
        assertTrue(log.get(0), log.get(0).matches("onPaySuccess\\(\\) called with: orderId = \\[[0-9a-f-]{36}]"));
    }
}

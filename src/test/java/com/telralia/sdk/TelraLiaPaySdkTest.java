/*
 * Checks that one purchase through TelraLiaPaySdk, after initPay with the application, reports
 * success to its listener synchronously, with no looper idling.
 */
package com.telralia.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.AppRun;
import com.unity3d.player.Recording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A purchase through TelraLiaPaySdk, served by the demo pay implementation. */
@RunWith(RobolectricTestRunner.class)
public class TelraLiaPaySdkTest {

    @Test
    public void payReportsSuccessWithTheExtArgument() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        TelraLiaPaySdk.initPay(AppRun.app());
        TelraLiaPaySdk.payWithProductId(activity, 1.99, "gems_100", "payload", "order-42",
                Recording.of(TelraLiaPayListener.class, calls));

        // Only the fifth argument, order-42, comes back in onPaySuccess; the price, product id and
        // payload do not appear in the callback.
        assertEquals(List.of("onPaySuccess[order-42]"), calls);
    }
}

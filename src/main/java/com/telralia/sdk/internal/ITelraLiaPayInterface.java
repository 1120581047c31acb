/*
 * Payment contract for the telralia package: one purchase method, plus string constants for a
 * version key and for the publish and demo implementation class names, in the same
 * publish-then-demo pattern that CrocsPaySdk uses.
 */
package com.telralia.sdk.internal;

import android.app.Activity;

import com.telralia.sdk.TelraLiaPayListener;

public interface ITelraLiaPayInterface {

    final String TELRALIA_VERSION = "com.telralia.sdk.version";

    // sdk instance class names
    final String PUBLISH_INSTANCE = "com.telralia.sdk.instance.PublishTelraLiaPay";
    final String DEMO_INSTANCE = "com.telralia.sdk.demo.DemoTelraLiaPay";

    void payWithProductId(Activity activityContext, double price, String productId, String code, String orderInfo, TelraLiaPayListener telraLiaPayListener);

}

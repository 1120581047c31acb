/*
 * Declares the payment contract: a context-based init call and a purchase call that reports
 * through CrocsPayListener, plus four fully qualified class names for a demo and three publish
 * implementations.
 */
package com.evtelio.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.evtelio.sdk.CrocsPayListener;

public interface ICrocsPayInterface {

    String DEMO_INSTANCE = "com.evtelio.sdk.demo.DemoCrocsPay";
    String PUBLISH_INSTANCE = "com.evtelio.sdk.pay.integration.PublishCrocsPay";
    String PUBLISH_INSTANCE_NEWBYEAR = "com.evtelio.sdk.pay.newbyear.PublishCrocsPay";
    String PUBLISH_INSTANCE_Rustore = "com.evtelio.sdk.pay.rustore.PublishCrocsPay";

    void initPay(Context context);

    void payWithProductId(Activity activity, double productPrice, String productId, String productName, String extra, CrocsPayListener listener);

}

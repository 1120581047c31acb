/*
 * Static payment facade that picks one ICrocsPayInterface implementation by reflection and
 * forwards initPay and payWithProductId to it. It tries three payment classes in a fixed order,
 * then a demo class. The instance is created lazily by whichever of those two calls comes first,
 * and CrocsAdSdk.initAdSdk calls initPay during ad setup.
 */
package com.evtelio.sdk;

import android.app.Activity;
import android.content.Context;

import com.evtelio.sdk.internal.ICrocsPayInterface;

public class CrocsPaySdk {

    // sdk version
    private static final String _mVersion = "1.0.0";

    // sdk instance
    private static ICrocsPayInterface _mSdkInstance;

    /**
     * The first class that loads wins, so when several payment modules are on the classpath the
     * earliest name in this chain is used. If none loads, _mSdkInstance stays null and the
     * forwarding call that follows throws a NullPointerException.
     */
    private static void initSdkInstance() {
        Class<?> instanceClass = null;
        try {
            instanceClass = Class.forName("com.evtelio.sdk.pay.integration.PublishCrocsPay");
        } catch (ClassNotFoundException e) {
            // ignore
        }

        if (instanceClass == null) {
            try {
                instanceClass = Class.forName("com.evtelio.sdk.pay.newbyear.PublishCrocsPay");
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }

        if (instanceClass == null) {
            try {
                instanceClass = Class.forName("com.evtelio.sdk.pay.rustore.PublishCrocsPay");
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }

        if (instanceClass == null) {
            try {
                instanceClass = Class.forName("com.evtelio.sdk.demo.DemoCrocsPay");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (instanceClass != null) {
            try {
                _mSdkInstance = (ICrocsPayInterface) instanceClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can't instance ad runtime");
            }
        }
    }

    public static void initPay(Context context) {
        if (!isInitSDK()) {
            initSdkInstance();
        }
        _mSdkInstance.initPay(context);
    }

    /**
     * Creates the instance if it is missing, but unlike initPay it does not call the instance's
     * initPay; all arguments are passed through unchanged.
     */
    public static void payWithProductId(Activity activityContext,double price, String productId, String payLoad, String code, final CrocsPayListener crocsPayListener) {

        if (!isInitSDK()) {
            initSdkInstance();
        }
        _mSdkInstance.payWithProductId(activityContext,price, productId, payLoad, code, crocsPayListener);
    }

    // 初始化
    public static boolean isInitSDK() {

        // Here "initialized" only means an instance exists; there is no readiness check like the
        // one in CrocsAdSdk.isInitSDK.
        if (_mSdkInstance == null) {
            return false;
        }
        return true;
    }

    public static String getPaySdkVersion() {
        return _mVersion;
    }
}

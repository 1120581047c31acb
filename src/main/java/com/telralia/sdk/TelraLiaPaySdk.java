/*
 * Static pass-through to CrocsPaySdk for the SDK version, initialisation, init state and
 * purchases. payWithProductId wraps the TelraLia listener in a CrocsPayListener that forwards the
 * order id on success, and the order id, state code and message on failure.
 */
package com.telralia.sdk;

import android.app.Activity;
import android.content.Context;

import com.evtelio.sdk.CrocsPayListener;
import com.evtelio.sdk.CrocsPaySdk;

public class TelraLiaPaySdk {
    /**
     * 返回支付SDK版本号
     */
    public static String getPaySdkVersion(){
        return CrocsPaySdk.getPaySdkVersion();
    }

    /**
     * 初始化支付SDK
     */
    public static void initPay(Context application){
        CrocsPaySdk.initPay(application);
    }

    /**
     * 根据产品id提交订单，支付结果通过 telraLiaPayListener 回调给外部。
     */
    public static void payWithProductId(Activity activity,double price,String productId
            ,String orderExt,String ext ,final TelraLiaPayListener telraLiaPayListener){
        // No argument is checked; a null telraLiaPayListener fails with a NullPointerException
        // only when Crocs reports a result.
        CrocsPaySdk.payWithProductId(activity, price, productId
                , orderExt, ext, new CrocsPayListener() {
                    @Override
                    public void onPaySuccess(String orderId) {
                        telraLiaPayListener.onPaySuccess(orderId);
                    }

                    @Override
                    public void onPayFail(String orderId, int stateCode, String msg) {
                        // Unlike most ad failures, pay failures keep the numeric state code.
                        telraLiaPayListener.onPayFail(orderId,stateCode,msg);
                    }
                });
    }

    public static boolean isInitSDK(){
        return CrocsPaySdk.isInitSDK();
    }
}

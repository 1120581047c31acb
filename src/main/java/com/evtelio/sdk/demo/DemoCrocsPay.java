package com.evtelio.sdk.demo;

import android.app.Activity;
import android.content.Context;

import com.evtelio.sdk.CrocsPayListener;
import com.evtelio.sdk.internal.ICrocsPayInterface;

public class DemoCrocsPay implements ICrocsPayInterface {
    @Override
    public void payWithProductId( Activity activity, double price, String productId, String developerPayload, String payId, CrocsPayListener crocsPayListener ) {
        // Price, product and payload are ignored.
        crocsPayListener.onPaySuccess( payId );
    }


    @Override
    public void initPay( Context context ) {

    }

}

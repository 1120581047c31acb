/*
 * Shared base for the adapters: holds the context and optional api key given at construction. It
 * also supplies a default purchase report that packs the purchase fields into a map and sends it
 * through the subclass's eventWithNameAndValue, using the product id as the event name.
 */
package com.evtelio.sdk.analysis;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

abstract class BaseAnalysisAdapter implements AnalysisAdapter {

    private String apiKey;
    private final Context appContext;

    /**
     * Leaves apiKey null; FirebaseAnalysis uses this constructor.
     */
    public BaseAnalysisAdapter(Context context) {
        this.appContext = context;
    }

    public BaseAnalysisAdapter(Context context, String apiKey) {
        this.appContext = context;
        this.apiKey = apiKey;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    public void eventWithPay(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
        Map<String, Object> map = new HashMap<>();

        map.put("productId", productId);
        map.put("currencyCode", currencyCode);
        map.put("quantity", quantity);
        map.put("unitPrice", unitPrice);
        map.put("purchaseData", purchaseData);
        map.put("dataSignature", dataSignature);

        // The whole map is the value. Firebase and Adjust therefore store its toString() text
        // under "default" instead of as separate parameters.
        eventWithNameAndValue(productId, map);
    }
}

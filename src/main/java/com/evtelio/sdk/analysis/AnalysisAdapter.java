/*
 * Contract each analytics back end implements: an api key, one-time init with a context, logging
 * events by name, name plus value, or name plus map, purchase reporting, and a resume hook.
 */
package com.evtelio.sdk.analysis;

import android.content.Context;

import java.util.Map;

public interface AnalysisAdapter {
    String getApiKey();

    void init(Context context);

    void eventWithName(String eventName);

    void eventWithNameAndValue(String eventName, Object value);

    void eventWithMap(String eventName, Map<String, Object> value);

    void eventWithPay(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData,
                      String dataSignature);

    void onResume(Context context);
}

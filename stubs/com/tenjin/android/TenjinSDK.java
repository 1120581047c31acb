// Stand-in for the Tenjin SDK (not available here): one instance per api key that logs each call.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    public enum AppStoreType { unspecified, googleplay, amazon, other }

    private static TenjinSDK instance;
    private final String apiKey;
    private AppStoreType appStore = AppStoreType.unspecified;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
            Log.d("TenjinSDK", "getInstance apiKey=" + apiKey);
        }
        return instance;
    }

    public void connect() {
        // Nothing is sent here, whereas the real SDK reports the app open to Tenjin's servers.
        Log.d("TenjinSDK", "connect apiKey=" + apiKey + " appStore=" + appStore);
    }

    public void eventWithName(String name) {
        Log.d("TenjinSDK", "eventWithName name=" + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        Log.d("TenjinSDK", "eventWithNameAndValue name=" + name + " value=" + value);
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        // Only logged here, whereas the real SDK sends the purchase to Tenjin's servers.
        Log.d("TenjinSDK", "transaction productId=" + productId + " currency=" + currencyCode + " quantity=" + quantity
                + " unitPrice=" + unitPrice + " purchaseData=" + purchaseData + " signature=" + dataSignature);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
        Log.d("TenjinSDK", "setAppStore " + appStore);
    }
}

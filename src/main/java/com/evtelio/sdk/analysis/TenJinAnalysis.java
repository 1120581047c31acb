/*
 * Reports to the Tenjin SDK through reflection, with one lazily created SDK object shared by all
 * methods. getSdk creates it on first use with TenjinSDK.getInstance(context, apiKey) and caches
 * it; while it is still null, each call retries. init optionally sets the app store from the
 * TENJIN_APP_STORE manifest metadata, onResume calls connect, and the event methods map onto
 * Tenjin's name/value and transaction calls. Reflection failures are logged and that call is
 * skipped.
 */
package com.evtelio.sdk.analysis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evtelio.sdk.tools.LogUtilsTool;

import java.lang.reflect.Method;
import java.util.Map;

public class TenJinAnalysis extends BaseAnalysisAdapter {

    /**
     * Cached SDK object. It remains null if the api key is null, no context is available, or
     * reflection fails, and later calls then try again.
     */
    private Object sdk = null;

    public TenJinAnalysis(Context context, String apiKey) {
        super(context, apiKey);
    }

    @Override
    public void onResume(Context context) {
        // connect
        Object sdk = getSdk(context);
        // If the SDK was not created yet, getSdk(context) creates it with the resume context.
        if (sdk != null) {
            try {
                // Reflection call to connect method
                Method connectMethod = sdk.getClass().getMethod("connect");
                connectMethod.invoke(sdk);
            } catch (Exception e) {
                LogUtilsTool.d("Reflection error: " + e.getMessage());
            }
        }
    }

    private Object getSdk(Context context) {
        if (sdk == null) {
            String apiKey = getApiKey();
            if (apiKey != null) {
                Context ctx = context;
                // getSdk() passes null, so creation then falls back to the context given at
                // construction.
                if (ctx == null) {
                    ctx = getAppContext();
                }
                if (ctx != null) {
                    try {
                        Class<?> tenjinSDK = Class.forName("com.tenjin.android.TenjinSDK");
                        Method getInstanceMethod = tenjinSDK.getMethod("getInstance", Context.class, String.class);
                        sdk = getInstanceMethod.invoke(null, ctx, apiKey);
                        LogUtilsTool.d(LogUtilsTool.SUB_TAG_ANALYTICS, "init tenjin with id: " + apiKey);
                    } catch (Exception e) {
                        LogUtilsTool.d("Reflection error: " + e.getMessage());
                    }
                }
            }
        }
        return sdk;
    }

    private Object getSdk() {
        return getSdk(null);
    }

    @Override
    public void init(Context context) {
        Object sdk = getSdk();
        if (sdk != null) {
            try {
                // The metadata text must match an AppStoreType constant name exactly; otherwise
                // Enum.valueOf throws and no store is set. Without that metadata entry,
                // getMetaDataString returns null and this step is skipped.
                String appStore = getMetaDataString(context, "TENJIN_APP_STORE");
                if (appStore != null) {
                    Class<?> appStoreClass = Class.forName("com.tenjin.android.TenjinSDK$AppStoreType");
                    Object appStoreType = Enum.valueOf((Class<Enum>) appStoreClass, appStore);
                    Method setAppStoreMethod = sdk.getClass().getMethod("setAppStore", appStoreClass);
                    setAppStoreMethod.invoke(sdk, appStoreType);
                }
            } catch (Exception e) {
                LogUtilsTool.d("Reflection error: " + e.getMessage());
            }
        }
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // If the app declares no metadata, info.metaData is null. The resulting
            // NullPointerException is caught by the Throwable handler, which returns null.
            return info.metaData.getString(key);
        } catch (Throwable t) {
            LogUtilsTool.d("getMetaDataString Throwable:" + t.getMessage());
            return null;
        }
    }

    @Override
    public void eventWithName(String eventName) {
        Object sdk = getSdk();
        if (sdk != null) {
            try {
                Method eventWithNameMethod = sdk.getClass().getMethod("eventWithName", String.class);
                eventWithNameMethod.invoke(sdk, eventName);
            } catch (Exception e) {
                LogUtilsTool.d("Reflection error: " + e.getMessage());
            }
        }
    }

    @Override
    public void eventWithNameAndValue(String eventName, Object value) {
        Object sdk = getSdk();
        if (sdk != null) {
            try {
                Method eventWithNameAndValueMethod = sdk.getClass().getMethod("eventWithNameAndValue", String.class, String.class);
                // Numbers are cut to int before conversion: 2.9 becomes "2", and a Long outside
                // int range wraps around. Other values use String.valueOf, so null becomes "null".
                String valueStr = String.valueOf(value instanceof Number ? ((Number) value).intValue() : value);
                eventWithNameAndValueMethod.invoke(sdk, eventName, valueStr);
            } catch (Exception e) {
                LogUtilsTool.d("Reflection error: " + e.getMessage());
            }
        }
    }

    @Override
    public void eventWithMap(String eventName, Map<String, Object> map) {
        // Sends one Tenjin event per map entry, each with the value "key_value". For example,
        // {productId=abc, quantity=2} yields two events with the values "productId_abc" and
        // "quantity_2". These values are Strings, so no int truncation applies, and an empty map
        // sends nothing.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            eventWithNameAndValue(eventName, entry.getKey() + "_" + entry.getValue());
        }
    }

    @Override
    public void eventWithPay(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
        Object sdk = getSdk();
        if (sdk != null) {
            try {
                Method transactionMethod = sdk.getClass().getMethod("transaction", String.class, String.class, int.class, double.class, String.class, String.class);
                transactionMethod.invoke(sdk, productId, currencyCode, quantity, unitPrice, purchaseData, dataSignature);
            } catch (Exception e) {
                LogUtilsTool.d("Reflection error: " + e.getMessage());
            }
        }
    }
}

/*
 * Static facade that fans each analytics call out to up to three adapters: Firebase, Tenjin and
 * Adjust. init reads each platform's configuration from AppCodeManager and creates and initialises
 * only those that are present and enabled, keeping them in static fields. Each dispatch method
 * then calls every non-null adapter in the fixed order Firebase, Tenjin, Adjust. Calls made before
 * init, or for disabled platforms, are dropped silently. The KEY_ constants are event and
 * parameter names for ad, adapter, config and payment reporting.
 */
package com.evtelio.sdk.analysis;

import android.content.Context;

import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AnalysisPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.config.bean.AnalysisConfig;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.HashMap;
import java.util.Map;

public class AnalysisHelp {

    public static String KEY_ADAPTER_EVENT = "ad_adapter_event";
    public static String KEY_AD_EVENT = "ad_event";
    public static String KEY_AD_EVENT_ADAPTER_LOAD_DURATION = "ad_adapter_load_duration";
    public static String KEY_AD_EVENT_ADAPTER_LOAD_DURATION_SUCCESS = "ad_adapter_load_duration_success";
    public static String KEY_AD_EVENT_ADAPTER_LOAD_DURATION_FAIL = "ad_adapter_load_duration_fail";
    public static String KEY_AD_EVENT_ADAPTER_FAIL = "ad_adapter_fail";
    public static String KEY_AD_EVENT_ADAPTER_FAIL_CODE = "ad_adapter_fail_code";
    public static String KEY_AD_EVENT_ADAPTER_SUCCESS = "ad_adapter_success";
    public static String KEY_AD_EVENT_ADAPTER_type = "ad_adapter_type";
    public static String KEY_AD_EVENT_ADAPTER_UNIT = "ad_adapter_unit";

    public static String KEY_AD_EVENT_PRE_LOADED = "ad_pre_loaded";
    public static String KEY_AD_EVENT_PRE_LOAD_FAIL = "ad_pre_load_fail";
    public static String KEY_AD_EVENT_START = "ad_start";
    public static String KEY_AD_EVENT_IMPRESSION = "ad_impression";
    public static String KEY_AD_EVENT_END = "ad_end";
    public static String KEY_AD_EVENT_SHOW = "ad_show";
    public static String KEY_AD_EVENT_CLICK = "ad_click";
    public static String KEY_AD_EVENT_DISMISS = "ad_dismiss";
    public static String KEY_AD_EVENT_LOADED = "ad_loaded";
    public static String KEY_AD_EVENT_LOAD_FAIL = "ad_load_fail";
    public static String KEY_AD_EVENT_REWARD = "ad_reward";
    public static String KEY_AD_EVENT_SHOW_FAIL = "ad_show_fail";
    public static String KEY_CONFIG_INIT = "config_event";
    public static String KEY_CONFIG_INIT_ERROR_TYPE = "config_error_type_event";


    public static String KEY_PAY_EVENT_START = "pay_start";
    public static String KEY_PAY_EVENT_RECORD = "pay_record";
    public static String KEY_PAY_EVENT_SUCCESS = "pay_success";
    public static String KEY_PAY_EVENT_FAIL = "pay_fail";
    public static String KEY_PAY_EVENT_FAIL_CODE = "pay_fail_code";


    /**
     * Stays null until init finds the platform enabled, and each dispatch method skips a null
     * adapter.
     */
    private static AnalysisAdapter mFirebaseAdapter;
    private static AnalysisAdapter mTenJinAdapter;

    private static AnalysisAdapter mAdjustAdapter;

    private final static boolean enableAnalysisLog = false;

    /**
     * Calling init again creates fresh adapters and replaces the previous ones. FirebaseAnalysis
     * already runs init in its constructor, so the Firebase instance is fetched twice here.
     */
    public static void init(Context context) {
        AnalysisConfig.AnalysisBean firebaseConfig = AppCodeManager.getAnalysisKey(AnalysisPlatform.firebase);
        AnalysisConfig.AnalysisBean tenJinConfig = AppCodeManager.getAnalysisKey(AnalysisPlatform.tenjin);

        AnalysisConfig.AnalysisBean adjustConfig = AppCodeManager.getAnalysisKey(AnalysisPlatform.adjust);

        LogUtilsTool.d(LogUtilsTool.SUB_TAG_ANALYTICS, String.format("firebaseConfig: %s, tenJinConfig: %s", firebaseConfig, tenJinConfig));

        if (firebaseConfig != null && firebaseConfig.enable()) {
            mFirebaseAdapter = new FirebaseAnalysis(context);
            mFirebaseAdapter.init(context);
        }
        if (tenJinConfig != null && tenJinConfig.enable()) {
            // Tenjin and Adjust receive the configured api_key; the Firebase adapter takes none.
            mTenJinAdapter = new TenJinAnalysis(context, tenJinConfig.api_key);
            mTenJinAdapter.init(context);
        }

        if (adjustConfig != null && adjustConfig.enable()) {
            mAdjustAdapter = new AdjustAnalysis(context, adjustConfig.api_key);
            mAdjustAdapter.init(context);
        }
    }

    public static void eventWithName(String eventName) {
        if (mFirebaseAdapter != null) {
            mFirebaseAdapter.eventWithName(eventName);
        }
        if (mTenJinAdapter != null) {
            mTenJinAdapter.eventWithName(eventName);
        }
        if (mAdjustAdapter != null) {
            mAdjustAdapter.eventWithName(eventName);
        }
    }

    public static void eventWithNameAndValue(String eventName, Object value) {
        if (mFirebaseAdapter != null) {
            mFirebaseAdapter.eventWithNameAndValue(eventName, value);
        }
        if (mTenJinAdapter != null) {
            mTenJinAdapter.eventWithNameAndValue(eventName, value);
        }
        if (mAdjustAdapter != null) {
            mAdjustAdapter.eventWithNameAndValue(eventName, value);
        }
    }

    /**
     * Sends the unit type's enum name as the single value. Firebase and Adjust then wrap it under
     * a "default" parameter, while Tenjin sends it as its event value.
     */
    public static void eventAd(String eventName, UnitType unitType) {
        eventWithNameAndValue(eventName, unitType.name());
    }

    public static void eventAdapterEvent(String eventName, AdPlatform adPlatform) {
        eventWithNameAndValue(eventName, adPlatform.name());
    }

    /**
     * Here eventName becomes a parameter key, not the event. For example, ("ad_adapter_fail", p,
     * "ad_adapter_fail_code", "3") logs "ad_adapter_event" with {ad_adapter_fail=p.name(),
     * ad_adapter_fail_code=3}. If keyName equals eventName, the second put overwrites the platform
     * name.
     */
    public static void eventAdapterEvent(String eventName, AdPlatform adPlatform, String keyName, String keyValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(eventName, adPlatform.name());
        map.put(keyName, keyValue);
        eventMap(KEY_ADAPTER_EVENT, map);
    }

    /**
     * Same pattern under KEY_AD_EVENT, with the unit type's name stored under eventName.
     */
    public static void eventAd(String eventName, UnitType unitType, String keyName, String keyValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(eventName, unitType.name());
        map.put(keyName, keyValue);
        eventMap(KEY_AD_EVENT, map);
    }

    public static void eventSingleKeyValues(String eventName, String keyName, String keyValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(keyName, keyValue);
        eventMap(eventName, map);
    }

    /**
     * The same map instance goes to every adapter in turn; the adapters here only read it.
     */
    public static void eventMap(String eventName, Map<String, Object> map) {
        if (mFirebaseAdapter != null) {
            mFirebaseAdapter.eventWithMap(eventName, map);
        }
        if (mTenJinAdapter != null) {
            mTenJinAdapter.eventWithMap(eventName, map);
        }
        if (mAdjustAdapter != null) {
            mAdjustAdapter.eventWithMap(eventName, map);
        }
    }

    /**
     * Of the three adapters, only Tenjin does work on resume (it calls connect). Firebase's hook
     * is empty, and Adjust follows activities through its own lifecycle listener.
     */
    public static void onResume(Context context) {
        if (mFirebaseAdapter != null) {
            mFirebaseAdapter.onResume(context);
        }
        if (mTenJinAdapter != null) {
            mTenJinAdapter.onResume(context);
        }
        if (mAdjustAdapter != null) {
            mAdjustAdapter.onResume(context);
        }
    }

}

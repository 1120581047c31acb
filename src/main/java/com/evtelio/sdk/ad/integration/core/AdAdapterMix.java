/*
 * Builds platform adapters by reflection from an ad code config and registers them in the shared
 * AdAdapterStore. createAdapters walks AdPlatform in declaration order and skips platforms whose
 * config entry is absent or has a ratio of zero or less. Each remaining known platform maps to a
 * fully qualified class name, which goes to addAdapter. addAdapter instantiates a class only when
 * the store has no adapter for that platform yet, so repeated calls keep the first instance.
 */
package com.evtelio.sdk.ad.integration.core;

import android.content.Context;

import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.bean.AdCodeConfig;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.LinkedHashMap;

public class AdAdapterMix {

    /**
     * Fully qualified names resolved with Class.forName, so each adapter needs a public
     * no-argument constructor and its class must be on the classpath at run time.
     */
    public static final String ADAPTER_ADMOB = "com.evtelio.sdk.ad.integration.admob.AdmobAdAdapter";
    public static final String ADAPTER_APPLOVIN = "com.evtelio.sdk.ad.integration.applovin.ApplovinAdAdapter";
    public static final String ADAPTER_FACEBOOK = "com.evtelio.sdk.ad.integration.facebook.FacebookAdAdapter";
    public static final String ADAPTER_PANGLE = "com.evtelio.sdk.ad.integration.pangle.PangleAdAdapter";
    public static final String ADAPTER_MINTEGRAL = "com.evtelio.sdk.ad.integration.mintegral.MintegralAdAdapter";
    public static final String ADAPTER_TRANSSION_UNION = "com.evtelio.sdk.ad.integration.transsion_union.TranssionUnionAdAdapter";
    public static final String ADAPTER_NEWBYEAR = "com.evtelio.sdk.ad.integration.newbyear.NewbyearAdapter";

    /**
     * Returns the new adapter only when one was created; it returns null both when the platform
     * already has a stored adapter and when loading or instantiating the class fails.
     */
    private static AdAdapter addAdapter(AdPlatform adPlatform, String adapterFullName) {
        try {
            AdAdapter adapter = AdAdapterStore.getInstance().getAdapter(adPlatform);
            if (adapter == null) {
                adapter = (AdAdapter) Class.forName(adapterFullName).newInstance();
                AdAdapterStore.getInstance().addAdapter(adPlatform, adapter);
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format("NewInstance adapter %s", adapterFullName));
                return adapter;
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("addAdapter: %s, error: %s", adPlatform,
                    e.getMessage()));
            e.printStackTrace();
        }
        return null;
    }

    public static LinkedHashMap<AdPlatform, AdAdapter> createAdapters(Context context, AdCodeConfig adCodeConfig) {
        for (AdPlatform adPlatform : AdPlatform.values()) {
            AdCodeConfig.AdApp adApp = adCodeConfig.getAdAppByPlatform(adPlatform.name());
            if (adApp == null || adApp.getRatio() <= 0) {
                continue;
            }
            switch (adPlatform) {
                case admob:
                    addAdapter(adPlatform, ADAPTER_ADMOB);
                    break;
                case applovin:
                    addAdapter(adPlatform, ADAPTER_APPLOVIN);
                    break;
                case pangle:
                    addAdapter(adPlatform, ADAPTER_PANGLE);
                    break;
                case mintegral:
                    addAdapter(adPlatform, ADAPTER_MINTEGRAL);
                    break;
                case transsion_union:
                    addAdapter(adPlatform, ADAPTER_TRANSSION_UNION);
                    break;
                case newbyear:
                    addAdapter(adPlatform, ADAPTER_NEWBYEAR);
                    break;
                default:
                    break;
            }
        }
        // Returns the store's own map, which also holds adapters registered by earlier calls.
        return AdAdapterStore.getInstance().getAdapters();
    }
}

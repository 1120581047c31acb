/*
 * Holds the parsed ad-code, analysis and strategy configuration in static fields and answers
 * lookups of app ids, keys and ad unit ids per ad platform. init loads local text once, trying a
 * previously fetched file, then the app-code.json asset, then Base64 text from AppConfig.
 * initAndFetchConfig then replaces it with a remotely fetched copy. Every source goes through
 * internalInit, which parses the JSON, replaces the static fields and pushes the strategy and ext
 * sections into StrategyManager and ExtConfigManager. Lookups fall back to the embedded text when
 * no ad config has been loaded yet.
 */
package com.evtelio.sdk.config;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evtelio.sdk.config.bean.AdCodeConfig;
import com.evtelio.sdk.config.bean.AnalysisConfig;
import com.evtelio.sdk.config.bean.StrategyConfig;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;

import app.config.AppConfig;

import java.io.File;
import java.util.Map;

/**
 * 渠道id管理
 */
public class AppCodeManager {
    /**
     * Replaced on each parse that gets past the adcode section; entries from an earlier config are
     * not merged in.
     */
    private static AdCodeConfig adCodeConfig;
    private static AnalysisConfig analysisConfig;
    private static StrategyConfig strategyConfig;
    /**
     * Tag key used when no tag is given; it must match the key under each unit type in the adcode
     * JSON, for example adUnits.reward.defaultTag.
     */
    public static final String DEFAULT_TAG = "defaultTag";
    @Deprecated
    private static TimeGapConfig timeGapConfig;

    /**
     * Loads only while either config is still null, so after one success later calls do nothing;
     * use updateWithCodes to replace the config.
     */
    public static void init(Context context) {
        if (adCodeConfig == null || analysisConfig == null) {
            handleConfigFile(context);
        }
    }

    /**
     * Runs the synchronous local load first so lookups work before the network answers. On success
     * the fetched text is applied with updateWithCodes before the caller is told. The caller's
     * onSuccess runs even if that text fails to parse, because the parse result is not checked
     * here.
     */
    public static void initAndFetchConfig(Context context, final ConfigCallback callback) {
        init(context);

        CrocsSdkTools.fetchConfigAsync(context, CrocsSdkTools.buildConfigUrl(context), new ConfigCallback() {
            @Override
            public void onSuccess(String message) {
                updateWithCodes(message);
                callback.onSuccess(message);
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }

    @Deprecated
    public static void initWithCodes(String configValue) {
        internalInit(configValue, "initWithCodes");
    }

    public static void updateWithCodes(String configValue) {
        internalInit(configValue, "updateWithCodes");
    }

    /**
     * Sources are tried in order, and each later one runs only if the earlier ones did not parse.
     * A fetched file that exists but holds bad JSON falls through to the asset, and a missing or
     * bad asset falls through to the embedded text.
     */
    private static void handleConfigFile(Context context) {
        boolean initSuccess = false;
        File fetchConfigFile = CrocsSdkTools.getFetchConfigFile(context);
        // An empty file is skipped without reading it.
        if (fetchConfigFile.exists() && fetchConfigFile.length() > 0) {
            final String fetchedConfig = CrocsSdkTools.convertFileToString(fetchConfigFile);
            if (fetchedConfig != null) {
                initSuccess = internalInit(fetchedConfig, "fetch-file");
                logFetch(initSuccess, "use exist fetch config");
            }
        }

        if (!initSuccess) {
            final String appCodesJson = CrocsSdkTools.getAssetsToString(context, "app-code.json");
            if (appCodesJson != null) {
                initSuccess = internalInit(appCodesJson, "assets");
                logFetch(initSuccess, "use asset");
            }
        }

        if (!initSuccess) {
            initSuccess = internalInit(getAppCodeClear(), "appCodes");
            logFetch(initSuccess, "use appCodes");
        }
    }

    /**
     * Decodes the Base64 config from AppConfig using the platform default charset.
     */
    private static String getAppCodeClear() {
        return new String(Base64.decode(AppConfig.getCdo(), Base64.DEFAULT));
    }

    /**
     * Only successes are logged here; parse failures are logged inside internalInit.
     */
    private static void logFetch(boolean initSuccess, String msg) {
        if (initSuccess) {
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "Config use: " + msg);
        }
    }

    /**
     * Returns true once analysis, adcode and strategy are all parsed; any exception, such as a
     * missing section or a non-object root, is logged and gives false. Fields are assigned as each
     * section parses. A failure at strategy therefore leaves the new analysis and ad configs in
     * place while StrategyManager keeps its old value.
     */
    private static boolean internalInit(String configValue, String type) {
        try {
            final JsonObject root = (JsonObject) JsonParser.parseString(configValue);
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "codes: " + root.toString());
            // get returns null for an absent key, so a missing section throws here and is caught
            // below.
            final JsonObject analysisObject = root.get("analysis").getAsJsonObject();
            final JsonObject adcodeObject = root.get("adcode").getAsJsonObject();
            Gson gson = new Gson();
            Map<String, AnalysisConfig.AnalysisBean> analysisBeans = gson.fromJson(analysisObject,
                    new TypeToken<Map<String, AnalysisConfig.AnalysisBean>>() {
                    }.getType());
            analysisConfig = new AnalysisConfig(analysisBeans);
            Map<String, AdCodeConfig.AdApp> adApps = gson.fromJson(adcodeObject,
                    new TypeToken<Map<String, AdCodeConfig.AdApp>>() {
                    }.getType());
            adCodeConfig = new AdCodeConfig(adApps);
            final JsonObject strategyObject = root.get("strategy").getAsJsonObject();
            strategyConfig = gson.fromJson(strategyObject, StrategyConfig.class);
            LogUtilsTool.d(String.format("parse data: analysisConfig: %s, adCodeConfig: %s strategyConfig: %s", analysisConfig, adCodeConfig, strategyConfig));

            // Pushes the new strategy to the shared StrategyManager. UnitTimeGap copies its time
            // gaps from there only when setNewGap is called, so gaps already in use do not change
            // through this call alone.
            StrategyManager.getInstance().setStrategyConfig(strategyConfig);

            // The ext section is optional and its own failures are swallowed, so a bad ext still
            // returns true and leaves ExtConfigManager with its previous map.
            if (root.has("ext")) {
                try {
                    final JsonObject ext = root.get("ext").getAsJsonObject();
                    // Gson turns nested JSON objects into maps, which ExtConfigManager.getPlatform
                    // later casts back to Map per key.
                    Map extMap = gson.fromJson(ext,
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    ExtConfigManager.getInstance().setExtManager(extMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("Config error, type: %s , error: %s",
                    type, e.getMessage()));
        }
        return false;
    }

    public static AdCodeConfig getAdCodeConfig() {
        return adCodeConfig;
    }

    /**
     * Reads from analysisConfig without loading it, so init or an update must have succeeded
     * first.
     */
    public static AnalysisConfig.AnalysisBean getAnalysisKey(AnalysisPlatform analysisPlatform) {
        return analysisConfig.getAnalysisBean(analysisPlatform);
    }


    /**
     * Falls back to the embedded config when nothing is loaded yet. A null platform defers to
     * getAdAppFirst. Otherwise the enum constant's name is the JSON key, so
     * AdPlatform.default_platform looks up "default_platform".
     */
    private static AdCodeConfig.AdApp getAdApp(AdPlatform platform) {
        if (adCodeConfig == null) {
            internalInit(getAppCodeClear(), "appCodes");
        }
        if (platform == null) {
            return adCodeConfig.getAdAppFirst();
        } else {
            return adCodeConfig.getAdAppByPlatform(platform.name());
        }
    }

    public static String getAdAppId(AdPlatform platform) {
        return getAdApp(platform).getAppId();
    }

    public static String getAdAppKey(AdPlatform platform) {
        return getAdApp(platform).getAppKey();
    }

    /**
     * Open ads take no tag argument and always use DEFAULT_TAG.
     */
    public static String getOpen(AdPlatform platform) {
        return getAdApp(platform).getAdUnitsId(UnitType.open, DEFAULT_TAG);
    }


    public static String getReward(AdPlatform platform) {
        return getReward(platform, DEFAULT_TAG);
    }

    public static String getReward(AdPlatform platform, String tag) {
        return getAdApp(platform).getAdUnitsId(UnitType.reward, tag);
    }

    public static String getInterstitial(AdPlatform platform) {
        return getInterstitial(platform, DEFAULT_TAG);
    }

    public static String getInterstitial(AdPlatform platform, String tag) {
        return getAdApp(platform).getAdUnitsId(UnitType.interstitial, tag);
    }

    public static String getBanner(AdPlatform platform) {
        return getBanner(platform, DEFAULT_TAG);
    }

    /**
     * Delegates to the loaded adcode config without the lazy fallback used by getAdApp.
     */
    public static Map<String, Integer> getRatio() {
        return adCodeConfig.getRatio();
    }

    public static String getBanner(AdPlatform platform, String tag) {
        return getAdApp(platform).getAdUnitsId(UnitType.banner, tag);
    }


    @Deprecated
    public static TimeGapConfig getTimeGap() {
        return timeGapConfig;
    }




    /**
     * Parses an inline sample config and prints the resulting lookups to stderr.
     */
    public static void main(String[] args) {
        internalInit("    {\n" +
                "        \"adcode\": {\n" +
                "            \"admob\": {\n" +
                "                \"ratio\": 0,\n" +
                "                \"appId\": \"ADMOB_APP_ID\",\n" +
                "                \"adUnits\": {\n" +
                "                    \"open\": {\n" +
                "                        \"defaultTag\": \"ADMOB_OPEN_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"reward\": {\n" +
                "                        \"defaultTag\": \"ADMOB_REWARD_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"interstitial\": {\n" +
                "                        \"defaultTag\": \"ADMOB_INTERSTITIAL_UNIT_ID\"\n" +
                "                    }\n" +
                "                }\n" +
                "            },\n" +
                "\n" +
                "            \"transsion_union\": {\n" +
                "                \"ratio\": 1,\n" +
                "                \"appId\": \"TRANSSION_APP_ID\",\n" +
                "                \"adUnits\": {\n" +
                "                    \"open\": {\n" +
                "                        \"defaultTag\": \"ADMOB_OPEN_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"reward\": {\n" +
                "                        \"defaultTag\": \"ADMOB_REWARD_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"interstitial\": {\n" +
                "                        \"defaultTag\": \"ADMOB_INTERSTITIAL_UNIT_ID\"\n" +
                "                    }\n" +
                "                }\n" +
                "            },\n" +
                "           \"mintegral\": {\n" +
                "                \"ratio\": 0,\n" +
                "                \"appKey\": \"MINTEGRAL_APP_KEY\",\n" +
                "                \"appId\": \"MINTEGRAL_APP_ID\",\n" +
                "                \"adUnits\": {\n" +
                "                    \"open\": {\n" +
                "                        \"defaultTag\": \"MINTEGRAL_OPEN_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"reward\": {\n" +
                "                        \"defaultTag\": \"MINTEGRAL_REWARD_UNIT_ID\"\n" +
                "                    },\n" +
                "                    \"interstitial\": {\n" +
                "                        \"defaultTag\": \"MINTEGRAL_INTERSTITIAL_UNIT_ID\"\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        },\n" +
                "        \"analysis\": {\n" +
                "            \"flurry\": {\n" +
                "                \"api_key\": \"FLURRY_API_KEY\"\n" +
                "            }\n" +
                "        }\n" +
                "    }\n", "appCodes");

        System.err.println(getAnalysisKey(AnalysisPlatform.flurry));
        System.err.println(getAdAppId(AdPlatform.admob));
        System.err.println(getInterstitial(AdPlatform.admob));
        System.err.println(getOpen(AdPlatform.admob));
        System.err.println(getReward(AdPlatform.admob));

    }

}

/*
 * Maps analytics platform names to their key and on/off flag, looked up by the AnalysisPlatform
 * enum's name.
 */
package com.evtelio.sdk.config.bean;

import com.google.gson.annotations.SerializedName;
import com.evtelio.sdk.config.AnalysisPlatform;

import java.util.Map;

public class AnalysisConfig {
    public static final String API_KEY = "api_key";

    private final Map<String, AnalysisBean> platformAnalysisConfig;

    public AnalysisConfig( Map<String, AnalysisBean> platformAnalysisConfig ) {
        this.platformAnalysisConfig = platformAnalysisConfig;
    }

    public AnalysisBean getAnalysisBean( AnalysisPlatform platform ) {
        // A platform missing from the map gives null, so callers must check before reading its
        // fields.
        return platformAnalysisConfig.get( platform.name() );
    }

    public static class AnalysisBean {
        @SerializedName("api_key")
        public String api_key;
        @SerializedName("enable")
        public String enable;

        public AnalysisBean( String api_key, String enable ) {
            this.api_key = api_key;
            this.enable = enable;
        }

        /**
         * Only the exact string "1" counts as enabled; null, "0", "true" or any other value gives
         * false.
         */
        public Boolean enable() {
            return "1".equals( enable );
        }

        @Override
        public String toString() {
            return "AnalysisBean{" + "api_key='" + api_key + '\'' + ", enable='" + enable + '\'' + '}';
        }
    }

}

/*
 * Holds per-platform ad settings read from JSON, keyed by platform string, with Gson annotations
 * naming the keys. Each AdApp carries app credentials, a ratio weight and a two-level map from
 * unit type name to position to unit id.
 */
package com.evtelio.sdk.config.bean;

import com.google.gson.annotations.SerializedName;
import com.evtelio.sdk.config.UnitType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdCodeConfig {
    private final Map<String, AdApp> platformAds;

    public AdCodeConfig( Map<String, AdApp> platformAds ) {
        this.platformAds = platformAds;
    }

    public AdApp getAdAppByPlatform( String platform ) {
        return platformAds.get( platform );
    }

    /**
     * Builds a fresh platform-to-ratio map on each call. A null AdApp value would throw a
     * NullPointerException when its ratio is read.
     */
    public Map<String, Integer> getRatio() {
        Map<String, Integer> ratio = new HashMap<>();
        for ( String key : platformAds.keySet() ) {
            ratio.put( key, platformAds.get( key ).ratio );
        }
        return ratio;
    }

    /**
     * Returns whichever entry the map's iteration order yields first; an empty map throws
     * NoSuchElementException.
     */
    public AdApp getAdAppFirst() {
        return platformAds.values().iterator().next();
    }

    @Override
    public String toString() {
        return "AdCodeConfig{" + "platformAds=" + platformAds + '}';
    }

    public static class AdApp {
        @SerializedName("appId")
        private final String appId;
        @SerializedName("ratio")
        private final int ratio;
        @SerializedName("adUnits")
        private final Map<String, Map<String, String>> adUnits;
        @SerializedName("appKey")
        private final String appKey;

        public AdApp( String appId, int ratio, Map<String, Map<String, String>> adUnits, String appKey ) {
            this.appId = appId;
            this.ratio = ratio;
            this.adUnits = adUnits;
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getRatio() {
            return ratio;
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Looks up the unit type by its enum name, so a constant X reads key "X". A missing unit
         * type throws NullPointerException, while a missing position returns null.
         */
        public String getAdUnitsId( UnitType unitType, String position ) {
            return Objects.requireNonNull( adUnits.get( unitType.name() ) ).get( position );
        }

        @Override
        public String toString() {
            return "AdApp{" + "appId='" + appId + '\'' + ", ratio=" + ratio + ", adUnits=" + adUnits + ", appKey='" + appKey + '\'' + '}';
        }
    }
}

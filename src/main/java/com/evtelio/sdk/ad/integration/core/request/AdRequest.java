/*
 * Base class for ad requests: it stores the platform and offers static helpers that split an ad id
 * of the form placement--unit into its two parts.
 */
package com.evtelio.sdk.ad.integration.core.request;

import android.util.Pair;

import com.evtelio.sdk.config.AdPlatform;

public abstract class AdRequest {
    public static final String PLACEMENT_UNIT_SPLIT = "--";

    public AdPlatform adplatform;

    public AdRequest(AdPlatform adplatform) {
        this.adplatform = adplatform;
    }

    public static Pair<String, String> splitAdId(String adId) {
        if (isContainsPlacementUnitSplit(adId)) {
            // Limit -1 keeps a trailing empty piece, so "p--" gives ("p", ""), and "a--b--c" gives
            // ("a", "b").
            String[] strs = adId.split(PLACEMENT_UNIT_SPLIT, -1);
            return new Pair<>(strs[0], strs[1]);

        } else {
            return null;
        }
    }

    /**
     * A null adId throws NullPointerException.
     */
    public static boolean isContainsPlacementUnitSplit(String adId) {
        return adId.contains(PLACEMENT_UNIT_SPLIT);
    }
}

/*
 * Interstitial request that keeps the raw ad id and, when the id contains "--", the placement and
 * unit ids split from it.
 */
package com.evtelio.sdk.ad.integration.core.request;

import android.util.Pair;

import com.evtelio.sdk.config.AdPlatform;

public class InterstitialAdRequest extends AdRequest {

    public String adId;
    public String placementId;
    public String unitId;

    public InterstitialAdRequest(AdPlatform adplatform, String adId) {
        super(adplatform);
        this.adId = adId;

        // For example, "p--u" sets placementId to "p" and unitId to "u". With no separator, both
        // fields stay null.
        handleSplit(adId);
    }

    private void handleSplit(String adId) {
        if (isContainsPlacementUnitSplit(adId)) {
            Pair<String, String> pair = splitAdId(adId);
            if (pair != null) {
                this.placementId = pair.first;
                this.unitId = pair.second;
            }
        }
    }
}

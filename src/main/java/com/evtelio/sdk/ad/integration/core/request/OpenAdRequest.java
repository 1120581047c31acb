/*
 * App-open request that splits its ad id the same way as the other request types and adds an
 * errorNeedRequest flag.
 */
package com.evtelio.sdk.ad.integration.core.request;

import android.util.Pair;

import com.evtelio.sdk.config.AdPlatform;

public class OpenAdRequest extends AdRequest {

    public String adId;
    public String placementId;
    public String unitId;

    /**
     * This stays false unless the three-argument constructor supplies it.
     */
    public boolean errorNeedRequest = false;

    public OpenAdRequest(AdPlatform adplatform, String adId) {
        super(adplatform);
        this.adId = adId;

        handleSplit(adId);
    }

    public OpenAdRequest(AdPlatform adplatform, String adId, boolean errorNeedRequest) {
        super(adplatform);
        this.adId = adId;
        this.errorNeedRequest = errorNeedRequest;

        // Both constructors split the id only after setting their fields. An id without "--"
        // leaves placementId and unitId null.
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

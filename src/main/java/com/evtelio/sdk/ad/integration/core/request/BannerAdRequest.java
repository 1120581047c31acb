/*
 * Banner request that carries the full ad id and the layout params for the banner view, and splits
 * the id into placement and unit ids.
 */
package com.evtelio.sdk.ad.integration.core.request;

import android.util.Pair;
import android.widget.FrameLayout;

import com.evtelio.sdk.config.AdPlatform;

public class BannerAdRequest extends AdRequest {

    public String placementId;
    public String unitId;

    public String adId;
    public FrameLayout.LayoutParams layoutParams;

    public BannerAdRequest(AdPlatform adplatform, String adId, FrameLayout.LayoutParams layoutParams) {
        super(adplatform);
        this.adId = adId;
        this.layoutParams = layoutParams;

        // Without a "--" separator, placementId and unitId stay null. A null adId throws from the
        // separator check.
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

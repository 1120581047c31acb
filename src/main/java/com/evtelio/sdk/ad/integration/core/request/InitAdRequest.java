/*
 * Init request that holds an ad id and an optional key. The two-argument constructor leaves adKey
 * null.
 */
package com.evtelio.sdk.ad.integration.core.request;

import com.evtelio.sdk.config.AdPlatform;

public class InitAdRequest extends AdRequest {

    public String adId;
    public String adKey;

    public InitAdRequest(AdPlatform adplatform, String adId, String adKey) {
        super(adplatform);
        this.adId = adId;
        this.adKey = adKey;
    }
    public InitAdRequest(AdPlatform adplatform, String adId) {
        super(adplatform);
        this.adId = adId;
    }

    @Override
    public String toString() {
        // AdRequest does not override toString, so super.toString() is Object's default class name
        // and hash code.
        return "InitAdRequest{" +
                "adId='" + adId + '\'' +
                ", adKey='" + adKey + '\'' +
                ", adplatform=" + adplatform +
                "} " + super.toString();
    }
}

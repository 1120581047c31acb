/*
 * Extends the load callbacks with show, show-failure, click, impression and dismiss callbacks;
 * show and dismiss also report the AdPlatform.
 */
package com.evtelio.sdk.internal.listeners;

import com.evtelio.sdk.config.AdPlatform;

public interface AdListener extends AdLoadListener {

    void onAdShow(AdPlatform adPlatform);

    void onAdShowFailed(int errorCode, String errorMsg);

    void onAdClicked();

    void onAdImpression();

    void onAdDismiss(AdPlatform adPlatform, int reason);

}

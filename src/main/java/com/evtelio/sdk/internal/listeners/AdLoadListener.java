/*
 * Declares the two load outcomes: success, or failure with an int code and message.
 */
package com.evtelio.sdk.internal.listeners;

public interface AdLoadListener {

    void onAdLoaded();

    void onAdLoadFailed(int error, String errorMsg);
}

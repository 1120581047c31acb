/*
 * Reports the initialisation outcome per AdPlatform, with an error string on failure.
 */
package com.evtelio.sdk.internal.listeners;

import com.evtelio.sdk.config.AdPlatform;

public interface InitListener {

    void onInitSuccess(AdPlatform adPlatform);

    void onInitError(String error, AdPlatform adPlatform);

}

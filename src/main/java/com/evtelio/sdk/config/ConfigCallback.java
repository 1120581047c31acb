/*
 * Receives the outcome of an asynchronous config fetch: the config text or a failure message.
 */
package com.evtelio.sdk.config;

public interface ConfigCallback {
    void onSuccess(String config);

    void onFail(String msg);
}

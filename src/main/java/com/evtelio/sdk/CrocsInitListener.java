/*
 * Init outcome callbacks; a failure carries a numeric code and a message.
 */
package com.evtelio.sdk;

public interface CrocsInitListener {

    // sdk初始化成功
    void onInitSuccess();

    // sdk初始化失败
    void onInitFailed(int code, String message);

}

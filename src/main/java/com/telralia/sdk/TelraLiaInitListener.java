package com.telralia.sdk;

/**
 * onInitFailed gets the message only.
 */
public interface TelraLiaInitListener {
    void onInitSuccess();
    void onInitFailed(String message);
}

/*
 * Forwards SDK initialisation outcomes from an ad platform to the public CrocsInitListener. Each
 * callback then records an "InitEvent" analytics entry whose status is success or fail, then logs
 * with the platform. The platform itself is not passed to the public listener.
 */
package com.evtelio.sdk.internal.wrapper2;

import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.internal.listeners.InitListener;
import com.evtelio.sdk.tools.LogUtilsTool;

public class InitListenerWrapper2 implements InitListener {
    private final static String TAG = "InitListenerWrapper2";
    private final CrocsInitListener mOrigin;

    public InitListenerWrapper2(CrocsInitListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onInitSuccess(AdPlatform adPlatform) {
        mOrigin.onInitSuccess();
        AnalysisHelp.eventSingleKeyValues("InitEvent", "status", "success");
        LogUtilsTool.d(TAG, adPlatform, "onInitSuccess() called");
    }

    @Override
    public void onInitError(String msg, AdPlatform adPlatform) {
        // The internal error carries no code, so the public listener always receives 0 as the
        // failure code.
        mOrigin.onInitFailed(0, msg);
        AnalysisHelp.eventSingleKeyValues("InitEvent", "status", "fail");
        LogUtilsTool.d(TAG, adPlatform, "onInitError() called with: msg = [" + msg + "], adPlatform = [" + adPlatform + "]");
    }
}

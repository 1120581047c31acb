/*
 * Decorates a caller's CrocsInitListener: each callback forwards to the wrapped listener, then
 * records an InitEvent whose status is success or fail, then writes a debug log.
 */
package com.evtelio.sdk.internal.wrapper;

import android.util.Log;

import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.analysis.AnalysisHelp;

public class InitListenerWrapper implements CrocsInitListener {
    public static final String TAG = "PublishCrocsAd_Init";
    /**
     * Never null-checked, so a null origin makes the first callback throw NullPointerException
     * before any analytics is recorded.
     */
    private final CrocsInitListener mOrigin;

    public InitListenerWrapper(CrocsInitListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onInitSuccess() {
        mOrigin.onInitSuccess();
        AnalysisHelp.eventSingleKeyValues("InitEvent", "status", "success");
        Log.d(TAG, "onInitSuccess() called");
    }

    @Override
    public void onInitFailed(int errorCode, String msg) {
        mOrigin.onInitFailed(errorCode, msg);
        AnalysisHelp.eventSingleKeyValues("InitEvent", "status", "fail");
        Log.d(TAG, "onInitFailed() called with: msg = [" + msg + "]");
    }
}

/*
 * Holds integer error codes, each followed by a matching message string, plus a separate set of
 * dismiss codes. The class declares only constants and has no behavior.
 */
package com.evtelio.sdk.ad.integration.core;

public class ErrorType {
    /**
     * Error codes 10404 to 10408 run in sequence, while 10500 stands apart from them.
     */
    public static final int ERROR_NOT_READY = 10404;
    public static final String ERROR_NOT_READY_MSG = "Ad is not ready";
    public static final int ERROR_IS_LOADING = 10405;
    public static final String ERROR_IS_LOADING_MSG = "Ad is loading";
    public static final int ERROR_TIME_GAP = 10406;
    public static final String ERROR_TIME_GAP_MSG = "The last displayed time to now is less than the defined time";
    public static final int ERROR_NO_SHOW_ADAPTER = 10407;
    public static final String ERROR_NO_SHOW_ADAPTER_MSG = "Not find show adapter";
    public static final int ERROR_NO_LOAD_READY = 10408;
    public static final String ERROR_NO_LOAD_READY_MSG = "Not find load adapter";
    public static final int ERROR_UNIT_NULL = 10500;
    public static final String ERROR_UNIT_NULL_MSG = "Ad unit is not config";

    /**
     * The dismiss codes form their own series starting at 0 and do not overlap the error codes.
     */
    public static final int DISMISS_NORMAL = 0;
    public static final int DISMISS_SKIP = 1;
    public static final int DISMISS_REWARD_THEN_INTERSTITIAL = 2;
}

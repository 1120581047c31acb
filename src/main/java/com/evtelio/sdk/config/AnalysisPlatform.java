/*
 * Analytics platforms for which AppCodeManager returns configured keys.
 */
package com.evtelio.sdk.config;

public enum AnalysisPlatform {

    flurry,
    tenjin,
    firebase,
    umeng,
    adjust,

}

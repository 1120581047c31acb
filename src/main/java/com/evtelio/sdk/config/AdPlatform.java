/*
 * Ad platforms whose constant names are the keys looked up in the adcode config.
 */
package com.evtelio.sdk.config;

public enum AdPlatform {

    admob,
    applovin,
    pangle,
    mintegral,
    transsion_union,
    newbyear,
    default_platform,

}

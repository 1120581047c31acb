package com.evtelio.sdk.ad.integration;

public final class R {
    private R() {

    }
}

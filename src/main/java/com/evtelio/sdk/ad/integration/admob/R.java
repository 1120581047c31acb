package com.evtelio.sdk.ad.integration.admob;

public final class R {
    private R() {
    }
}

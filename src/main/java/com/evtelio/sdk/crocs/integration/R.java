package com.evtelio.sdk.crocs.integration;

public final class R {
    private R() {}
}

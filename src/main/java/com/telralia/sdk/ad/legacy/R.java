package com.telralia.sdk.ad.legacy;

public final class R {
    private R() {
    }
}

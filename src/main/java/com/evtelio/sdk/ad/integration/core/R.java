package com.evtelio.sdk.ad.integration.core;

public final class R {
    private R() {
    }
    public static final class id {
        public static final int crocs_banner = 0x7f060061;
        private id() {}
    }
}

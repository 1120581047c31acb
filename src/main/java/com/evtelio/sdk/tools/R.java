package com.evtelio.sdk.tools;

public final class R
{
    private R() {}

    public static final class id {
        private id() {}

        public static final int crocs_banner = 2131099745;

    }
}

package com.telralia.sdk.ad;

public final class R {
    private R() {
    }

    public static final class bool{
        private bool() {
        }

        public static final int telralia_enable_debug = 0x7f020000;
        public static final int telralia_enable_preload_ad = 0x7f020001;
    }
    public static final class drawable{
        private drawable() {
        }
        public static final int telralia_ad_spalsh_skip = 0x7f050000;
    }
    public static final class integer{
        private integer() {
        }
        public static final int telralia_first_launcher_splash_max_delay_second = 0x7f070000;
        public static final int telralia_second_launcher_splash_max_delay_second = 0x7f070001;
    }
}

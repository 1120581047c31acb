package com.evtelio.sdk.ad;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int crocs_ad_spalsh_skip = 2131034148;

        private drawable() {
        }
    }

    public static final class bool {
        public static final int crocs_enable_debug = 2130837506;
        public static final int crocs_enable_preload_ad = 2130837507;

        private bool() {
        }
    }


    public static final class id {
        public static final int crocs_banner = 2131099745;
        private id() {
        }
    }


    public static final class integer {
        public static final int crocs_first_launcher_splash_max_delay_second = 2131165188;
        public static final int crocs_second_launcher_splash_max_delay_second = 2131165189;
        private integer() {
        }
    }
}

// Stand-in for an obfuscated start-up hook of the game (not available here): nothing to do in this build.
package com.zenbevio.om;

import android.app.Activity;

public class e {
    public static void r(Activity activity) {
    }
}

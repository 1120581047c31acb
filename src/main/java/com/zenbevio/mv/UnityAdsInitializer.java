/*
 * Offers a static init taking a Context that changes no state when called.
 */
package com.zenbevio.mv;

import android.content.Context;

public class UnityAdsInitializer {

    // Intentionally does nothing.
    public static void init(Context context) {
    }
}

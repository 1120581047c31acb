/*
 * Application subclass that starts the ad SDK in onCreate, after the framework's own onCreate has
 * run. Both init outcomes are only logged under the GameApplication tag, so a failed init does not
 * stop the app.
 */
package com.unity3d.player;

import android.app.Application;
import android.util.Log;

import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaInitListener;

public class GameApplication extends Application {
    private final static String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        TelraLiaAdSdk.initAdSdk(this, new TelraLiaInitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "init success");
            }

            @Override
            public void onInitFailed(String message) {
                Log.i(TAG, "init failed: " + message);
            }
        });
    }
}

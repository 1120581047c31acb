// Stand-in for Firebase Analytics (not available here): one shared instance that logs each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.d("FirebaseAnalytics", "getInstance package=" + context.getPackageName());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Events only reach logcat here, whereas the real SDK records and uploads them.
        Log.d("FirebaseAnalytics", "logEvent name=" + name + " params=" + params);
    }
}

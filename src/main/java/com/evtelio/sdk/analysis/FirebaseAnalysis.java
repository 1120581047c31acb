/*
 * Logs events to Firebase Analytics through reflection. The FirebaseAnalytics instance is fetched
 * with getInstance(context) and kept in a field, and each event call converts its data to a Bundle
 * and invokes logEvent on that instance. If Firebase is missing or getInstance fails, the field
 * stays null and every event call does nothing.
 */
package com.evtelio.sdk.analysis;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalysis extends BaseAnalysisAdapter {

    /**
     * Null until init succeeds; both event methods check it before logging.
     */
    private Object firebaseAnalyticsInstance;

    public FirebaseAnalysis(Context context) {
        super(context);
        // init runs inside the constructor, so the instance is ready as soon as the object exists.
        // A later explicit init fetches it again.
        init(context);
    }

    @Override
    public void init(Context context) {
        try {
            // Get FirebaseAnalytics instance using reflection
            Class<?> firebaseAnalyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            Method getInstanceMethod = firebaseAnalyticsClass.getDeclaredMethod("getInstance", Context.class);
            firebaseAnalyticsInstance = getInstanceMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventWithName(String eventName) {
        if (firebaseAnalyticsInstance != null) {
            try {
                // Call logEvent method using reflection
                Method logEventMethod = firebaseAnalyticsInstance.getClass().getDeclaredMethod("logEvent", String.class, Bundle.class);
                // A null Bundle logs the event without parameters.
                logEventMethod.invoke(firebaseAnalyticsInstance, eventName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventWithNameAndValue(String eventName, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("default", value);
        eventWithMap(eventName, map);
    }

    @Override
    public void eventWithMap(String eventName, Map<String, Object> map) {
        if (firebaseAnalyticsInstance != null) {
            try {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // Integer, Float, Long and Double keep their numeric type. Every other value
                    // is sent as String.valueOf text, including Short, Boolean, maps and null
                    // (which becomes "null").
                    if (value instanceof Integer) {
                        bundle.putInt(entry.getKey(), (Integer) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(entry.getKey(), (Float) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(entry.getKey(), (Long) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(entry.getKey(), (Double) value);
                    } else {
                        bundle.putString(entry.getKey(), String.valueOf(value));
                    }
                }
                // Call logEvent method using reflection
                Method logEventMethod = firebaseAnalyticsInstance.getClass().getDeclaredMethod("logEvent", String.class, Bundle.class);
                logEventMethod.invoke(firebaseAnalyticsInstance, eventName, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume(Context context) {
    }
}

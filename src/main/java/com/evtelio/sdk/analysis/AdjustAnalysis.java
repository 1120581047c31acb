/*
 * Forwards analytics events to the Adjust SDK entirely through reflection, so this class has no
 * compile-time dependency on Adjust. If Adjust is absent or a signature differs, the exception is
 * printed and the call does nothing. init builds an AdjustConfig and passes it to Adjust.onCreate,
 * then registers an activity-lifecycle listener that mirrors activity resume and pause into
 * Adjust. Event calls build an AdjustEvent from the event name, attach map entries as string
 * callback parameters, and hand it to Adjust.trackEvent.
 */
package com.evtelio.sdk.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evtelio.sdk.tools.LogUtilsTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdjustAnalysis extends BaseAnalysisAdapter {


    public AdjustAnalysis(Context context, String apiKey) {
        super(context, apiKey);
    }

    @Override
    public void init(Context context) {
        try {
            Class<?> adjustConfigClass = Class.forName("com.adjust.sdk.AdjustConfig");
            Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
            // Fails early if the Adjust SDK is not fully present
            Class.forName("com.adjust.sdk.LogLevel");

            Constructor<?> constructor = adjustConfigClass.getConstructor(Context.class, String.class, String.class);
            // The environment argument is read from the static ENVIRONMENT_PRODUCTION field, so
            // this adapter always configures the production environment. The adapter's api key is
            // passed as the app token.
            Object adjustConfig = constructor.newInstance(context, getApiKey(), adjustConfigClass.getField("ENVIRONMENT_PRODUCTION").get(null));

            Method onCreate = adjustClass.getMethod("onCreate", adjustConfigClass);
            onCreate.invoke(null, adjustConfig);

            // Only an Application can receive callbacks for every activity. If the application
            // context is not an Application, no listener is installed and Adjust never receives
            // onResume or onPause.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            }

            LogUtilsTool.d(LogUtilsTool.SUB_TAG_ANALYTICS, "init: adjust");
        } catch (Exception e) {
            // Any failure earlier in the try block skips the remaining steps, including lifecycle
            // registration. Later event calls still attempt Adjust independently.
            e.printStackTrace();
        }
    }

    @Override
    public void eventWithName(String eventName) {
        try {
            Class<?> adjustEventClass = Class.forName("com.adjust.sdk.AdjustEvent");
            Constructor<?> constructor = adjustEventClass.getConstructor(String.class);
            // The event name is the AdjustEvent constructor argument, so it is what Adjust
            // receives as the event token.
            Object adjustEvent = constructor.newInstance(eventName);

            Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
            Method trackEvent = adjustClass.getMethod("trackEvent", adjustEventClass);
            trackEvent.invoke(null, adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventWithNameAndValue(String eventName, Object value) {
        // The single value is wrapped under the key "default". For example,
        // eventWithNameAndValue("ad_show", "BANNER") is tracked with the callback parameter
        // default=BANNER.
        Map<String, Object> map = new HashMap<>();
        map.put("default", value);
        eventWithMap(eventName, map);
    }

    @Override
    public void eventWithMap(String eventName, Map<String, Object> map) {
        try {
            Class<?> adjustEventClass = Class.forName("com.adjust.sdk.AdjustEvent");
            Constructor<?> constructor = adjustEventClass.getConstructor(String.class);
            Object adjustEvent = constructor.newInstance(eventName);

            Method addCallbackParameter = adjustEventClass.getMethod("addCallbackParameter", String.class, String.class);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Every value is converted with String.valueOf, so numbers lose their type (2.5
                // becomes "2.5") and a null value becomes the text "null".
                String value = String.valueOf(entry.getValue());
                addCallbackParameter.invoke(adjustEvent, entry.getKey(), value);
            }

            Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
            Method trackEvent = adjustClass.getMethod("trackEvent", adjustEventClass);
            trackEvent.invoke(null, adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; resume and pause reach Adjust through AdjustLifecycleCallbacks, which
     * init registers.
     */
    @Override
    public void onResume(Context context) {
    }

    /**
     * Only activity resume and pause do any work: they call Adjust.onResume and Adjust.onPause,
     * looking them up by reflection on every call. The other callbacks are empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            try {
                Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
                Method onResume = adjustClass.getMethod("onResume");
                onResume.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                Class<?> adjustClass = Class.forName("com.adjust.sdk.Adjust");
                Method onPause = adjustClass.getMethod("onPause");
                onPause.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

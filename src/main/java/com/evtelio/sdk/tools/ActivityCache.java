package com.evtelio.sdk.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * activity 缓存
 *
 */
public class ActivityCache
{
    private static ActivityCache instance = null;

    /**
     * Weak reference, so the cache does not keep a finished activity alive. get() may return null
     * once the activity is collected.
     */
    private WeakReference<Activity> currentActivity;

    public synchronized static ActivityCache getInstance()

    {

        if (instance == null)

        {

            instance = new ActivityCache();

        }

        return instance;

    }

    private ActivityCache()

    {

    }

    public void setCurrentActivity(Activity activity)
    {
        if (activity == null)
        {
            currentActivity = null;
        }
        else
        {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public void onStopActivity(Activity activity)
    {
        // Compares by identity, so stopping an older activity after a newer one was set leaves the
        // newer one cached.
        if (activity == getCurrentActivity())
        {
            currentActivity = null;
        }
    }

    public Activity getCurrentActivity()
    {
        if(null!=currentActivity)

            return currentActivity.get();

        else
            return null;

    }
}

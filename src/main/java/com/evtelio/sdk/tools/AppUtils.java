package com.evtelio.sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * True when the current process's name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * True when now is more than n days after the date.
     */
    public static boolean isDateAfterNowNDays(Date date, int n) {
        return System.currentTimeMillis() - date.getTime() > TimeUnit.DAYS.toMillis(n);
    }
}

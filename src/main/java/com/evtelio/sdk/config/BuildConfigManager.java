/*
 * Reads build metadata once from the cbuildconfig.json asset via Gson and serves build date,
 * channel and a skip-splash flag from a process-wide singleton. If init was not called or the
 * asset is missing, each getter returns a fallback instead: the current time, the default channel
 * literal, or false.
 */
package com.evtelio.sdk.config;

import android.content.Context;

import com.google.gson.Gson;
import com.evtelio.sdk.config.bean.BuildConfig;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.Date;

public class BuildConfigManager {
    private BuildConfig mBuildConfig;



    private BuildConfigManager() {
    }

    public static BuildConfigManager getInstance() {
        if (instance == null) {
            synchronized (BuildConfigManager.class) {
                instance = new BuildConfigManager();
            }
        }
        return instance;
    }

    /**
     * A missing asset returns early, leaving any earlier config in place and the getters on their
     * fallbacks.
     */
    public void init(Context context) {
        String cbuildconfigJsonString = CrocsSdkTools.getAssetsToString(context, "cbuildconfig.json");
        if (cbuildconfigJsonString == null) {
            return;
        }
        Gson gson = new Gson();
        mBuildConfig = gson.fromJson(cbuildconfigJsonString, BuildConfig.class);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, "Init cbuildconfig.json build_date: " + mBuildConfig.build_date);
    }

    /**
     * The stored build_date text is turned into a Date by the SDK tools' parseBuildDate.
     */
    public Date getBuildDate() {
        if (mBuildConfig != null) {
            return CrocsSdkTools.parseBuildDate(mBuildConfig.build_date);
        } else {
            return new Date();
        }
    }
    public String getChannel() {
        if (mBuildConfig != null) {
            return mBuildConfig.channel;
        } else {
            return "google";
        }
    }
    /**
     * True only when skip_splash is exactly the string "1"; "true" or "01" give false.
     */
    public boolean isSkip_crocs_splash() {
        if (mBuildConfig != null) {
            return mBuildConfig.skip_splash.equals("1");
        } else {
            return false;
        }
    }

    private static BuildConfigManager instance;
}

/*
 * Keeps the load history in the private SharedPreferences file "ad_provide", under "count_" and
 * "provide_" keys followed by the unit type's name, so it survives process restarts.
 */
package com.evtelio.sdk.ad.integration.core.strategy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtelio.sdk.config.UnitType;

public final class SpLoadHistoryStorage implements LoadHistoryStorage {
    private final Context context;

    public SpLoadHistoryStorage(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getUsedCount(UnitType unitType) {
        String key = "count_" + unitType.name();
        // Defaults to -1, the no-history marker, when the key is absent.
        return getAdShareP(context).getInt(key, -1);
    }

    @Override
    public void saveUsedCount(UnitType unitType, int count) {
        String key = "count_" + unitType.name();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read sees the new count.
        getAdShareP(context).edit().putInt(key, count).apply();
    }

    @Override
    public String getLastPlatform(UnitType unitType) {
        return getAdShareP(context).getString("provide_" + unitType.name(), null);
    }

    @Override
    public void savePlatform(UnitType unitType, String platform) {
        getAdShareP(context).edit().putString("provide_" + unitType.name(), platform).apply();
    }

    private SharedPreferences getAdShareP(Context context) {
        // Android caches preferences per file name, so fetching them on each call returns the same
        // instance.
        return context.getSharedPreferences("ad_provide", Context.MODE_PRIVATE);
    }
}

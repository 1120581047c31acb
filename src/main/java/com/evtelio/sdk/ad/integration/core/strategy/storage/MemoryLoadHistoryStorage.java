/*
 * Keeps the load history in two HashMaps keyed by the unit type's name, so it lasts only as long
 * as this instance.
 */
package com.evtelio.sdk.ad.integration.core.strategy.storage;

import com.evtelio.sdk.config.UnitType;

import java.util.HashMap;
import java.util.Map;

public final class MemoryLoadHistoryStorage implements LoadHistoryStorage {

    private final Map<String, Integer> usedCount = new HashMap<>();
    private final Map<String, String> lastUsedPlatform = new HashMap<>();
    @Override
    public int getUsedCount(UnitType unitType) {
        String key = unitType.name();
        Integer count = usedCount.get(key);
        // Returns -1 when nothing is saved, the marker calculation reads as no history.
        // getLastPlatform likewise returns null until a platform is saved.
        return count != null ? count : -1;
    }

    @Override
    public void saveUsedCount(UnitType unitType, int count) {
        usedCount.put(unitType.name(), count);
    }

    @Override
    public String getLastPlatform(UnitType unitType) {
        return lastUsedPlatform.get(unitType.name());

    }

    @Override
    public void savePlatform(UnitType unitType, String platform) {
        lastUsedPlatform.put(unitType.name(), platform);
    }
}

/*
 * Per-unit-type store of a turn count and a last platform name, read and written by the weighted
 * platform picker.
 */
package com.evtelio.sdk.ad.integration.core.strategy.storage;

import com.evtelio.sdk.config.UnitType;

public interface LoadHistoryStorage {

    /**
     * calculation treats -1 as meaning no history.
     */
    int getUsedCount(UnitType unitType);

    void saveUsedCount(UnitType unitType, int count);

    String getLastPlatform(UnitType unitType);

    void savePlatform(UnitType unitType, String platform);
}

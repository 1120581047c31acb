/*
 * Deprecated wrapper around a map of unit type names to gap values, read by exact enum name.
 */
package com.evtelio.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告间隔配置
 */
@Deprecated
public class TimeGapConfig {
    public TimeGapConfig(Map<String, Integer> map) {
        this.timeGapConfig = map;
    }

    private final Map<String, Integer> timeGapConfig;

    /**
     * Keys are matched by enum name, so UnitType.reward reads key "reward". An absent key gives 0,
     * while a key mapped to null gives null.
     */
    public Integer getGap(UnitType unitType) {
        if (timeGapConfig.containsKey(unitType.name())) {
            return timeGapConfig.get(unitType.name());
        }
        return 0;
    }

    public Map<UnitType, Integer> getTimeGapConfig() {
        Map<UnitType, Integer> map = new HashMap<>();
        // Keys that are not UnitType names are dropped: valueOf throws, the error is printed, and
        // unitType stays null.
        for (Map.Entry<String, Integer> entry : timeGapConfig.entrySet()) {
            UnitType unitType = null;
            try {
                unitType = UnitType.valueOf(entry.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (unitType != null) {
                map.put(unitType, entry.getValue());
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "TimeGapConfig{" +
                "timeGapConfig=" + timeGapConfig +
                '}';
    }
}

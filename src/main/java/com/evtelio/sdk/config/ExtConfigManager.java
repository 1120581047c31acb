/*
 * Process-wide holder for the optional ext section of the config, which AppCodeManager sets after
 * each parse; callers read one nested object per key.
 */
package com.evtelio.sdk.config;

import java.util.Collections;
import java.util.Map;

public class ExtConfigManager {


    private ExtConfigManager() {
    }

    public void setExtManager(Map<String, Object> map) {
        mExtConfig = map;
    }

    public static ExtConfigManager getInstance() {
        if (instance == null) {
            synchronized (ExtConfigManager.class) {
                instance = new ExtConfigManager();
            }
        }
        return instance;
    }

    /**
     * Returns an immutable empty map when no ext map is set or the key is absent; a present value
     * is cast unchecked to a map.
     */
    public Map<String, Object> getPlatform(String key) {
        if (mExtConfig != null && mExtConfig.containsKey(key)) {
            return (Map<String, Object>) mExtConfig.get(key);
        } else {
            return Collections.emptyMap();
        }
    }


    private Map<String, Object> mExtConfig;

    private static ExtConfigManager instance;


}

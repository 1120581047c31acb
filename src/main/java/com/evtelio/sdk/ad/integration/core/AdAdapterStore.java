/*
 * Process-wide registry that maps each AdPlatform to a single adapter, kept in insertion order.
 * Every read and write of the map takes one private lock, and getInstance creates the singleton
 * lazily with double-checked locking.
 */
package com.evtelio.sdk.ad.integration.core;

import com.evtelio.sdk.config.AdPlatform;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdAdapterStore {

    private final LinkedHashMap<AdPlatform, AdAdapter> adapters;

    private final Object lock;

    /**
     * volatile so a thread that skips the synchronized block in getInstance still sees a fully
     * constructed store.
     */
    private static volatile AdAdapterStore instance;

    private AdAdapterStore() {
        this.adapters = new LinkedHashMap<>();
        this.lock = new Object();
    }

    /**
     * Builds a new map of the stored adapters whose platform name maps to a priority above zero,
     * in store order; for example {admob:2, pangle:0} keeps only admob.
     */
    public LinkedHashMap<AdPlatform, AdAdapter> getEnableAdapters(Map<String, Integer> platformPriority) {
        synchronized (lock) {
            final LinkedHashMap<AdPlatform, AdAdapter> enabledAdapters = new LinkedHashMap<>();
            for (Map.Entry<AdPlatform, AdAdapter> entry : adapters.entrySet()) {
                Integer priority = platformPriority.get(entry.getKey().name());
                if (priority != null && priority > 0) {
                    enabledAdapters.put(entry.getKey(), entry.getValue());
                }
            }
            return enabledAdapters;
        }
    }

    /**
     * Returns the backing map itself, not a copy; the lock covers only fetching the reference.
     */
    public LinkedHashMap<AdPlatform, AdAdapter> getAdapters() {
        synchronized (lock) {
            return adapters;
        }
    }

    public void addAdapter(AdPlatform adPlatform, AdAdapter adAdapter) {
        synchronized (lock) {
            adapters.put(adPlatform, adAdapter);
        }
    }

    public AdAdapter getAdapter(AdPlatform adPlatform) {
        synchronized (lock) {
            return adapters.get(adPlatform);
        }
    }

    public static AdAdapterStore getInstance() {
        if (instance == null) {
            synchronized (AdAdapterStore.class) {
                if (instance == null) {
                    instance = new AdAdapterStore();
                }
            }
        }
        return instance;
    }
}

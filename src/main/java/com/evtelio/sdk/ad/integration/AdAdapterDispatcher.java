/*
 * Picks which ad platform adapters load and show ads for each unit type, driven by a
 * platform-name-to-weight map (ratio) that is copied lazily from AppCodeManager and can be
 * replaced through setNewRatio. getLoadAdapter draws up to two initialized adapters by weighted
 * random choice and remembers them per unit type in loadUnitTemp. getShowAdapter first searches
 * those remembered adapters for one in the loaded state, then falls back to every enabled adapter
 * from AdAdapterStore, then to any adapter that is not loading. A platform whose weight is zero or
 * missing is dropped by the status filter. getInstance hands out one shared instance built with
 * double-checked locking.
 */
package com.evtelio.sdk.ad.integration;

import com.evtelio.sdk.ad.integration.core.AdAdapter;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.ad.integration.core.AdLoadStatus;
import com.evtelio.sdk.ad.integration.core.strategy.AdPlatformRatioHelper;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdAdapterDispatcher {

    /**
     * Adapters chosen by the latest getLoadAdapter call for each unit type; getShowAdapter reads
     * them first, and setNewRatio empties the map.
     */
    private final Map<UnitType, List<AdAdapter>> loadUnitTemp = new HashMap<>();
    /**
     * Keys must be AdPlatform constant names, because every reader passes them to
     * AdPlatform.valueOf, which throws IllegalArgumentException for an unknown name. Access is
     * guarded by this map's own monitor in getRatio and setNewRatio.
     */
    private final Map<String, Integer> ratio = new HashMap<>();
    /**
     * Filled lazily by getEnableAdapter and cleared by setNewRatio, so the next call rebuilds it
     * from the new weights.
     */
    private final Map<AdPlatform, AdAdapter> enableAdAdapterCache = new HashMap<>();

    public Map<AdPlatform, AdAdapter> getEnableAdapter() {
        // The rebuild runs only while the cache is empty, so a configuration with no positive
        // weight backed by a stored adapter is scanned again on every call.
        if (enableAdAdapterCache.isEmpty()) {
            Map<String, Integer> currentAdPlatformRatioMap = getRatio();

            for (Map.Entry<String, Integer> entry : currentAdPlatformRatioMap.entrySet()) {
                String key = entry.getKey();
                int value = entry.getValue();
                if (value > 0) {
                    // Only keys with a positive weight reach valueOf, so a zero-weight entry never
                    // needs to be a valid platform name.
                    AdPlatform platform = AdPlatform.valueOf(key);
                    AdAdapter adapter = AdAdapterStore.getInstance().getAdapter(platform);
                    if (adapter != null) {
                        enableAdAdapterCache.put(platform, adapter);
                    }
                }
            }
        }
        return enableAdAdapterCache;
    }

    public Map<String, Integer> getRatio() {
        // Filled from AppCodeManager on first use; if that source is empty the map stays empty and
        // the copy is retried on the next call. Callers receive the live internal map, not a
        // snapshot.
        synchronized (ratio) {
            if (ratio.isEmpty()) {
                ratio.putAll(AppCodeManager.getRatio());
            }
        }
        return ratio;
    }

    /**
     * Synchronized on the instance, the same lock getLoadAdapter holds, with the ratio lock nested
     * inside it.
     */
    public synchronized void setNewRatio(Map<String, Integer> newRatioMap) {
        // Dropping the remembered load choices makes getShowAdapter use the global pool until
        // getLoadAdapter runs again under the new weights.
        loadUnitTemp.clear();
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("set new ratio %s", newRatioMap));
        synchronized (ratio) {
            if (!ratio.isEmpty()) {
                ratio.clear();
            }
            // Clearing the cache forces getEnableAdapter to rebuild it from the new weights.
            if (!enableAdAdapterCache.isEmpty()) {
                enableAdAdapterCache.clear();
            }
            ratio.putAll(newRatioMap);
            for (Map.Entry<String, Integer> remoteRatioItem : newRatioMap.entrySet()) {
                Integer remoteValue = remoteRatioItem.getValue();
                if (remoteValue == 0) {
                    for (Map.Entry<UnitType, List<AdAdapter>> unitTypeListEntry : loadUnitTemp.entrySet()) {
                        Iterator<AdAdapter> iterator = unitTypeListEntry.getValue().iterator();
                        while (iterator.hasNext()) {
                            AdAdapter next = iterator.next();
                            AdPlatform platform = next.getPlatform();
                            if (platform != null && newRatioMap.containsKey(platform.name())) {
                                Integer remoteItem = newRatioMap.get(platform.name());
                                if (remoteItem != null && remoteItem == 0) {
                                    LogUtilsTool.d(String.format("remove runtime %s", platform));
                                    iterator.remove();
                                }
                            }
                        }

                    }
                }
            }
        }
    }


    private static volatile AdAdapterDispatcher adAdapterLoadDispatcher;

    private AdAdapterDispatcher() {
    }

    public static AdAdapterDispatcher getInstance() {
        if (adAdapterLoadDispatcher == null) {
            synchronized (AdAdapterDispatcher.class) {
                if (adAdapterLoadDispatcher == null) {
                    adAdapterLoadDispatcher = new AdAdapterDispatcher();
                }
            }
        }
        return adAdapterLoadDispatcher;
    }

    /**
     * 获取广告平台的load适配器
     */
    public synchronized List<AdAdapter> getLoadAdapter(UnitType unitType) {
        // A set, so two draws of the same platform count only once; the loop stops adding once two
        // distinct adapters are held.
        final Set<AdAdapter> adAdapterSet = new HashSet<>();
        {
            Map<String, Integer> adPlatformRatioMap = getRatio();
            // One draw is made for each entry with a positive weight (the loop variable shadows
            // the field). For weights {a:3, b:0, c:1} there are two draws; if both land on a, the
            // result holds one adapter. A drawn adapter that is missing or not initialized is
            // discarded, so the result can be empty.
            for (Integer ratio : adPlatformRatioMap.values()) {
                if (ratio > 0 && adAdapterSet.size() < 2) {
                    String calculationRandomKey = AdPlatformRatioHelper.calculationRandom(adPlatformRatioMap);
                    AdPlatform adPlatform = AdPlatform.valueOf(calculationRandomKey);
                    AdAdapter adAdapter = AdAdapterStore.getInstance().getAdapter(adPlatform);
                    if (adAdapter != null && adAdapter.isInit()) {
                        adAdapterSet.add(adAdapter);
                    }
                }
            }
        }
        List<AdAdapter> adAdapters = new ArrayList<>(adAdapterSet.size());
        adAdapters.addAll(adAdapterSet);
        // Replaces any earlier choice for this unit type; getShowAdapter reads it back.
        loadUnitTemp.put(unitType, adAdapters);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format("Load adapter: unitType: %s, %s",
                unitType, adAdapters));
        return adAdapters;
    }

    /**
     * 过滤适配器, 过滤后的适配器列表必须满足如下条件<br/>
     * 1.在配置的比例信息中存在；<br/>
     * 2. 若include=false；逐一比较适配器状态与禁止的状态；<br/>
     * 3. 若include=true；逐一比较适配器状态与包含的状态；<br/>
     *
     * @param unitType 广告位类型
     * @param pool     待过滤的适配器集合
     * @param include  禁止 / 包含
     * @param state    状态
     */
    private List<AdAdapter> filterAdapter(UnitType unitType,
                                          Collection<AdAdapter> pool,
                                          boolean include,
                                          AdLoadStatus... state) {
        // The weight check runs before any status check. With include=true and distinct states, an
        // adapter is added only when its status for this unit type equals one of them.
        List<AdAdapter> filterPools = new ArrayList<>();
        for (AdAdapter adAdapter : pool) {
            Integer platformRatio = getRatio().get(adAdapter.getPlatform().name());
            //排除配置中不存在的 || 比例是0 的适配器
            if (platformRatio == null || platformRatio == 0) {
                continue;
            }
            AdLoadStatus adStatus = adAdapter.getAdStatus(unitType);
            for (AdLoadStatus adLoadStatus : state) {
                if (include && adLoadStatus == adStatus) {
                    filterPools.add(adAdapter);
                }
                else if (!include && adLoadStatus != adStatus) {
                    filterPools.add(adAdapter);
                }
            }
        }
        return filterPools;
    }

    public Map<String, Integer> adapterToRatio(List<AdAdapter> adapterList) {
        // Each adapter's platform name maps to its current weight, or to null if the weight map
        // lacks that name; calculationRandom consumes the resulting map.
        Map<String, Integer> ratioMap = new HashMap<>();
        Map<String, Integer> platformRatioMap = getRatio();
        for (AdAdapter adAdapter : adapterList) {
            String platformName = adAdapter.getPlatform().name();
            Integer ratio = platformRatioMap.get(platformName);
            ratioMap.put(platformName, ratio);
        }
        return ratioMap;
    }

    /**
     * 获取所有load成功的适配器
     */
    public List<AdAdapter> getAllLoadedAdapter(UnitType unitType) {
        // The candidates come from the store's enabled adapters for the current weights and are
        // then reduced to those loaded for this unit type.
        Collection<AdAdapter> pool = AdAdapterStore.getInstance()
                .getEnableAdapters(getRatio()).values();
        return filterAdapter(unitType, pool, true, AdLoadStatus.loaded);
    }

    public AdAdapter getShowAdapter(UnitType unitType) {
        // Step one: prefer the adapters that getLoadAdapter remembered for this unit type.
        List<AdAdapter> loadAdapters = loadUnitTemp.get(unitType);
        if (loadAdapters != null) {
            List<AdAdapter> pool = filterAdapter(unitType, loadAdapters,
                    true, AdLoadStatus.loaded);
            if (!pool.isEmpty()) {
                // The weighted draw uses only the loaded adapters' own weights. For example,
                // loaded a:3 and c:1 give a about three chances in four. The returned adapter is
                // fetched from the store by platform.
                String randomKey = AdPlatformRatioHelper.calculationRandom(adapterToRatio(pool));
                AdPlatform platform = AdPlatform.valueOf(randomKey);
                AdAdapter adapter = AdAdapterStore.getInstance().getAdapter(platform);
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format(
                        "show adapter: loadUnitTemp, UnitType: %s,  Platform: %s",
                        unitType.name(), adapter));
                return adapter;
            }
        }

        //从全局配置中获取平台进行广告展示
        Collection<AdAdapter> pool = AdAdapterStore.getInstance()
                .getEnableAdapters(getRatio())
                .values();
        // Step two: the same loaded-state filter applied to every enabled adapter.
        List<AdAdapter> onLoadedAdapters = filterAdapter(unitType, pool,
                true, AdLoadStatus.loaded);
        //存在已加载的适配器时，按比例随机返回一个
        if (!onLoadedAdapters.isEmpty()) {
            String randomKey = AdPlatformRatioHelper.calculationRandom(adapterToRatio(onLoadedAdapters));
            AdPlatform platform = AdPlatform.valueOf(randomKey);
            AdAdapter adAdapter = AdAdapterStore.getInstance().getAdapter(platform);
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format(
                    "show adapter: all loaded, UnitType: %s,  Platform: %s",
                    unitType.name(), adAdapter));
            return adAdapter;
        }
        //过滤出非加载中状态的适配器列表，随机返回一个
        List<AdAdapter> noLoadAdapterList = new ArrayList<>();
        // This scan uses the unfiltered pool, so no weight check applies here.
        for (AdAdapter item : pool) {
            if (item.getAdStatus(unitType) != AdLoadStatus.loading) {
                noLoadAdapterList.add(item);
            }
        }
        // Every enabled adapter is loading, so any one of them is returned at random.
        if (noLoadAdapterList.isEmpty()) {
            AdAdapter listRandomItem = CrocsSdkTools.getListRandomItem(pool);
            // Null when no adapter is enabled; findAdapterForShow then reports 10407.
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, String.format("show adapter from all random: %s", listRandomItem));
            return listRandomItem;
        } else {
            AdAdapter listRandomItem = CrocsSdkTools.getListRandomItem(noLoadAdapterList);
            LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_ADAPTER, listRandomItem.getPlatform(),
                    "show adapter from not loading");
            return listRandomItem;
        }
    }


    public Map<String, Integer> getEnabledRatio() {
        Map<String, Integer> currentRatioMap = getRatio();
        // Returns a new map, so callers may change it without affecting the stored weights.
        Map<String, Integer> enabledRatioMap = new HashMap<>();
        for (String key : currentRatioMap.keySet()) {
            if (currentRatioMap.containsKey(key)) {
                if (currentRatioMap.get(key) > 0) {
                    enabledRatioMap.put(key, currentRatioMap.get(key));
                }
            }
        }
        return enabledRatioMap;
    }

    /**
     * 获取banner展示适配器
     */
    public AdAdapter getBannerAdapter() {
        // A fixed priority order, not the weights, decides the banner platform: the first of
        // applovin, admob, newbyear and transsion_union that is enabled wins. The method returns
        // null when none of them is enabled.
        LinkedHashMap<AdPlatform, AdAdapter> enableAdapter = AdAdapterStore.getInstance()
                .getEnableAdapters(getRatio());
        List<AdPlatform> bannerAdPlatforms = new ArrayList<>();
        bannerAdPlatforms.add(AdPlatform.applovin);
        bannerAdPlatforms.add(AdPlatform.admob);
        bannerAdPlatforms.add(AdPlatform.newbyear);
        bannerAdPlatforms.add(AdPlatform.transsion_union);
        for (AdPlatform adPlatform : bannerAdPlatforms) {
            if (enableAdapter.containsKey(adPlatform)) {
                return enableAdapter.get(adPlatform);
            }
        }
        return null;
    }
}

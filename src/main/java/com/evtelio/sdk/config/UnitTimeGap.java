/*
 * Enforces minimum intervals between ad shows, per ad platform and unit type. setNewGap copies the
 * gap table from StrategyManager and gives each configured platform fresh close-time and flag
 * maps. updateLastCloseTime then records when an ad closed, canShow compares the elapsed time with
 * the gap, and errorCanShow hands out one pass per close. Platforms without their own gap entry
 * share the default_platform entry. Until setNewGap has run, the maps are empty and canShow
 * returns true.
 */
package com.evtelio.sdk.config;

import android.os.SystemClock;

import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.HashMap;
import java.util.Map;

public class UnitTimeGap {
    /**
     * Last close time per unit, from SystemClock.elapsedRealtime, which keeps counting in deep
     * sleep and ignores wall-clock changes.
     */
    private final Map<AdPlatform, Map<UnitType, Long>> closeTime = new HashMap<>();
    private final Map<AdPlatform, Map<UnitType, Integer>> timeGap = new HashMap<>();
    /**
     * True after a close until errorCanShow consumes it.
     */
    private final Map<AdPlatform, Map<UnitType, Boolean>> gapIsShow = new HashMap<>();


    private UnitTimeGap() {
    }

    public static UnitTimeGap getInstance() {
        if (instance == null) {
            synchronized (UnitTimeGap.class) {
                if (instance == null) {
                    instance = new UnitTimeGap();
                }
            }
        }
        return instance;
    }

    private Map<UnitType, Integer> getTimeGap(AdPlatform requestedPlatform) {
        AdPlatform adPlatform = getEnablePlatform(requestedPlatform);
        return timeGap.get(adPlatform);
    }

    /**
     * The gap table is replaced but closeTime is not cleared. Each platform in the new table gets
     * empty maps, which forgets its earlier closes.
     */
    public void setNewGap() {
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, "set new gap");
        if (!timeGap.isEmpty()) {
            timeGap.clear();
        }
        timeGap.putAll(StrategyManager.getInstance().getTimeGaps());
        for (AdPlatform adPlatform : timeGap.keySet()) {
            closeTime.put(adPlatform, new HashMap<>());
            gapIsShow.put(adPlatform, new HashMap<>());
        }
    }

    /**
     * A platform with no own entry in the gap table falls back to default_platform. For example,
     * with gaps only for default_platform, a request for any other platform uses that entry.
     */
    private AdPlatform getEnablePlatform(AdPlatform requestedPlatform) {
        AdPlatform adPlatform = null;
        for (AdPlatform platform : timeGap.keySet()) {
            if (requestedPlatform == platform){
                adPlatform = platform;
                break;
            }
        }

        if (adPlatform == null) {
            adPlatform = AdPlatform.default_platform;
        }
        return adPlatform;
    }

    /**
     * Does nothing for a platform whose maps were not created by setNewGap.
     */
    public void updateLastCloseTime(AdPlatform adPlatform, UnitType unitType) {
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, "updateLastCloseTime() called with: adPlatform = [" + adPlatform + "], unitType = [" + unitType + "]");
        adPlatform = getEnablePlatform(adPlatform);

        if (adPlatform != null) {
            Map<UnitType, Long> closeTimeMap = closeTime.get(adPlatform);
            if (closeTimeMap != null) {
                closeTimeMap.put(unitType, SystemClock.elapsedRealtime());
            }

            Map<UnitType, Boolean> isShowMap = gapIsShow.get(adPlatform);
            if (isShowMap != null) {
                isShowMap.put(unitType, true);
            }
        }
    }

    /**
     * One-shot: the first call after a close returns true and resets the flag, so a second call
     * returns false until the next close.
     */
    public boolean errorCanShow(AdPlatform adPlatform, UnitType unitType) {
        AdPlatform enablePlatform = getEnablePlatform(adPlatform);
        if (enablePlatform != null) {
            Map<UnitType, Boolean> booleanMap = gapIsShow.get(enablePlatform);
            if (booleanMap != null) {
                if (booleanMap.get(unitType) == Boolean.TRUE) {
                    booleanMap.put(unitType, false);
                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, "errorCanShow() called with: " + true + ", adPlatform = [" + adPlatform + "], unitType = [" + unitType + "]");
                    return true;
                }
            }
        }
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, "errorCanShow() called with: " + false + ", adPlatform = [" + adPlatform + "], unitType = [" + unitType + "]");
        return false;
    }

    /**
     * Gaps are in seconds and elapsed time is in milliseconds. Example: with gap 30 and the last
     * close 12,000 ms ago, 12000 < 30000 gives false; at 30,000 ms or more it is true. No recorded
     * close or no gap for the unit means true.
     */
    public boolean canShow(AdPlatform adPlatform, UnitType unitType) {
        AdPlatform enablePlatform = getEnablePlatform(adPlatform);
        Map<UnitType, Long> closeMap = closeTime.get(enablePlatform);
        Map<UnitType, Integer> gapMap = timeGap.get(enablePlatform);

        if (closeMap != null && gapMap != null) {
            if (closeMap.containsKey(unitType) && gapMap.containsKey(unitType)) {
                Long lastClose = closeMap.get(unitType);
                if (lastClose == null) {
                    lastClose = 0L;
                }
                Integer gap = gapMap.get(unitType);
                if (gap == null) {
                    gap = 0;
                }
                long diff = SystemClock.elapsedRealtime() - lastClose;
                boolean gapElapsed = (diff >= (gap * 1000));
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, String.format("canShow: %s ,lastClose:%s, gap:%s, diff:%s, ad:%s",
                        gapElapsed, lastClose, gap * 1000, diff, adPlatform + "_" + unitType));
                return gapElapsed;
            } else {
                LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, String.format("canShow: true (not key2), adPlatform:%s, unitType:%s", adPlatform, unitType));
                return true;
            }
        }

        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, String.format("canShow: true (not key1), adPlatform:%s, unitType:%s", adPlatform, unitType));
        return true;
    }

    private void dump_gap(String tag) {

        String s = String.format("dump_gap tag: %s closeTime: %s, gapIsShow: %s", tag, closeTime, gapIsShow);
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_GAP, s);
    }

    /**
     * True if any platform has recorded an open-ad close since its maps were last reset by
     * setNewGap.
     */
    public boolean isFirstOpenAdShowed() {
        for (AdPlatform adPlatform : closeTime.keySet()) {
            Map<UnitType, Long> types = closeTime.get(adPlatform);
            if (types.get(UnitType.open) != null){
                return true;
            }
        }

        return false;
    }


    private static volatile UnitTimeGap instance;
}

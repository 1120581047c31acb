/*
 * Robolectric tests of how AdAdapterDispatcher turns per-platform ratios into three results: the
 * map of enabled adapters, the adapters picked for loading, and the adapter picked for showing.
 * The dispatcher is a singleton. Ratios reach it either by rewriting the test config through
 * AppRun.config or directly through setNewRatio. The pangle adapters, and the admob adapter in the
 * second test, are dynamic proxies that report loaded and initialised, so the ratio settles the
 * picks.
 */
package com.evtelio.sdk.ad.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtelio.sdk.ad.integration.core.AdAdapter;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.ad.integration.core.AdLoadStatus;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;
import com.unity3d.player.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterDispatcherTest {

    /**
     * One shared singleton, so the ratios and adapters registered in one step carry over to the
     * next.
     */
    private final AdAdapterDispatcher dispatcher = AdAdapterDispatcher.getInstance();

    @Test
    public void picksFollowTheConfiguredRatio() {
        // Advances the looper so the real AdMob adapter finishes its own init before any picks are
        // made.
        AppRun.idle(100); // the AdMob adapter finishes its init
        AdAdapterStore.getInstance().addAdapter(AdPlatform.pangle, loadedAdapter(AdPlatform.pangle));

        // With ratio 0, pangle stays out even though its adapter is registered and loaded, and
        // both loading and showing go to admob only.
        addPangleToConfig(0);
        assertEquals(EnumSet.of(AdPlatform.admob), dispatcher.getEnableAdapter().keySet());
        assertEquals(EnumSet.of(AdPlatform.admob), loadPicks(50));
        assertEquals(AdPlatform.admob, dispatcher.getShowAdapter(UnitType.reward).getPlatform());

        // Ratio 3 enables pangle, and across fifty draws both platforms appear among the load
        // picks.
        addPangleToConfig(3);
        assertEquals(EnumSet.of(AdPlatform.admob, AdPlatform.pangle), dispatcher.getEnableAdapter().keySet());
        assertEquals(EnumSet.of(AdPlatform.admob, AdPlatform.pangle), loadPicks(50));
    }

    @Test
    public void platformSetToZeroIsNoLongerShownOrLoaded() {
        AdAdapterStore.getInstance().addAdapter(AdPlatform.admob, loadedAdapter(AdPlatform.admob));
        AdAdapterStore.getInstance().addAdapter(AdPlatform.pangle, loadedAdapter(AdPlatform.pangle));
        // Equal ratios; the loop stops as soon as pangle appears in a load pick, which confirms it
        // is eligible before it is switched off.
        dispatcher.setNewRatio(ratio(1, 1));
        assertEquals(EnumSet.of(AdPlatform.admob, AdPlatform.pangle), dispatcher.getEnableAdapter().keySet());
        boolean pangleChosen = false;
        for (int i = 0; i < 50 && !pangleChosen; i++) {
            pangleChosen = dispatcher.getLoadAdapter(UnitType.reward).contains(AdAdapterStore.getInstance().getAdapter(AdPlatform.pangle));
        }
        assertTrue(pangleChosen);

        // Setting pangle's ratio to 0 at runtime removes it from show picks, load picks and the
        // enabled map alike.
        dispatcher.setNewRatio(ratio(1, 0));
        for (int i = 0; i < 30; i++) {
            assertEquals(AdPlatform.admob, dispatcher.getShowAdapter(UnitType.reward).getPlatform());
        }
        assertEquals(EnumSet.of(AdPlatform.admob), loadPicks(30));
        assertEquals(EnumSet.of(AdPlatform.admob), dispatcher.getEnableAdapter().keySet());
    }

    /**
     * Union of platforms over the given number of draws. A single draw of the reward load list can
     * contain more than one adapter.
     */
    private Set<AdPlatform> loadPicks(int draws) {
        Set<AdPlatform> picked = new HashSet<>();
        for (int i = 0; i < draws; i++) {
            for (AdAdapter adapter : dispatcher.getLoadAdapter(UnitType.reward)) {
                picked.add(adapter.getPlatform());
            }
        }
        return picked;
    }

    private static void addPangleToConfig(int ratio) {
        // Inserts a pangle entry with the given ratio at the start of the adcode object, by text
        // replacement in the test config.
        AppRun.config("\"adcode\": {", "\"adcode\": {\"pangle\": {\"ratio\": " + ratio + "},");
    }

    /**
     * The keys are platform names as plain strings, the form setNewRatio takes here.
     */
    private static Map<String, Integer> ratio(int admob, int pangle) {
        Map<String, Integer> ratio = new HashMap<>();
        ratio.put("admob", admob);
        ratio.put("pangle", pangle);
        return ratio;
    }

    /** An initialised adapter with every unit loaded. */
    static AdAdapter loadedAdapter(AdPlatform platform) {
        // getPlatform, getAdStatus and isInit get fixed answers. equals and hashCode use identity
        // so the proxies work as set and map entries, any other boolean method returns false, and
        // every other method returns null.
        return (AdAdapter) Proxy.newProxyInstance(AdAdapter.class.getClassLoader(), new Class<?>[]{AdAdapter.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPlatform": return platform;
                        case "getAdStatus": return AdLoadStatus.loaded;
                        case "isInit": return true;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "loaded " + platform;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }
}

/*
 * Robolectric tests of AdPlatformRatioHelper's two pickers over a name-to-weight map.
 * calculationRandom makes a weighted random draw, and calculation makes a pick per unit type using
 * history kept in a static storage object. The tests check that zero weights are not drawn when a
 * positive weight exists, that a lone entry is returned even with weight 0, and that equal weights
 * rotate without a repeat. A further test captures the standard output of the helper's main
 * method.
 */
package com.evtelio.sdk.ad.integration.core.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evtelio.sdk.ad.integration.core.strategy.storage.MemoryLoadHistoryStorage;
import com.evtelio.sdk.config.UnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AdPlatformRatioHelperTest {

    @Test
    public void randomPickSkipsZeroWeightsAndFollowsTheWeights() {
        // Only b has weight, so all 200 draws must give b.
        Map<String, Integer> sole = weights("a", 0, "b", 2, "c", 0);
        for (int i = 0; i < 200; i++) {
            assertEquals("b", AdPlatformRatioHelper.calculationRandom(sole));
        }

        // With weights 1 and 3, c must come up more often than b over 400 draws, and a, weighted
        // 0, not at all.
        Map<String, Integer> weighted = weights("a", 0, "b", 1, "c", 3);
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < 400; i++) {
            counts.merge(AdPlatformRatioHelper.calculationRandom(weighted), 1, Integer::sum);
        }
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), counts.keySet());
        assertTrue(counts.toString(), counts.get("c") > counts.get("b"));
    }

    @Test
    public void rotationNeverRepeatsTheLastPlatform() {
        // A single entry is returned even though its weight is 0.
        assertEquals("only", AdPlatformRatioHelper.calculation(Collections.singletonMap("only", 0), UnitType.native_ad));

        // With equal weights of 1, the first pick sets last. The next nine picks never repeat the
        // previous one and land exactly three times on each platform.
        Map<String, Integer> equal = weights("a", 1, "b", 1, "c", 1);
        String last = AdPlatformRatioHelper.calculation(equal, UnitType.native_ad);
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < 9; i++) {
            String next = AdPlatformRatioHelper.calculation(equal, UnitType.native_ad);
            assertNotEquals(last, next);
            counts.merge(next, 1, Integer::sum);
            last = next;
        }
        assertEquals(weights("a", 3, "b", 3, "c", 3), counts);
    }

    @Test
    public void weightedPickNeverGivesAZeroWeight() throws Exception {
        // Gets the helper's static history storage and its usedCount map by reflection, so the
        // history can be cleared between batches.
        Field storage = AdPlatformRatioHelper.class.getDeclaredField("loadHistoryStorage");
        storage.setAccessible(true);
        Field usedCount = MemoryLoadHistoryStorage.class.getDeclaredField("usedCount");
        usedCount.setAccessible(true);
        Map<String, Integer> weights = weights("a", 0, "b", 5, "c", 0);
        for (int i = 0; i < 30; i++) {
            // Clearing every ten picks starts the weighted pick from an empty history three times,
            // so b must win both from a fresh start and after repeated use.
            if (i % 10 == 0) {
                ((Map<?, ?>) usedCount.get(storage.get(null))).clear();
            }
            assertEquals("b", AdPlatformRatioHelper.calculation(weights, UnitType.interstitial_reward));
        }
    }

    @Test
    public void developerMainPrintsTallies() {
        // Swaps System.out for a buffer; finally restores it even if main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            AdPlatformRatioHelper.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        assertTrue(printed, printed.startsWith("---"));
        // Exactly six tally lines, counted by occurrences of the marker string.
        assertEquals(6, printed.split("统计：", -1).length - 1);
        // The last tally draws 100 times from {h=10, csj=90}.
        Matcher line = Pattern.compile("统计：\\[(.*)] tag测试1：10 90次").matcher(printed);
        assertTrue(printed, line.find());
        Map<String, Integer> tally = new HashMap<>();
        Matcher entry = Pattern.compile("(\\w+)=(\\d+)").matcher(line.group(1));
        while (entry.find()) {
            tally.put(entry.group(1), Integer.parseInt(entry.group(2)));
        }
        // The counts must add up to the 100 draws. csj, weighted 90, must beat h, weighted 10, and
        // h may be missing from the tally altogether.
        assertEquals(100, tally.values().stream().mapToInt(Integer::intValue).sum());
        assertTrue(tally.toString(), tally.get("csj") > tally.getOrDefault("h", 0));
    }

    /**
     * Builds a mutable three-entry map; the values may be zero.
     */
    private static Map<String, Integer> weights(String k1, int v1, String k2, int v2, String k3, int v3) {
        Map<String, Integer> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return map;
    }
}

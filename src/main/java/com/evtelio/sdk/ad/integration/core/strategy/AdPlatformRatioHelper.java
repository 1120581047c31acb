/*
 * Picks an ad platform from a map of platform names to integer weights. calculationRandom draws
 * independently on each call. calculation reads a per-unit-type turn count and last platform from
 * a shared history, derives an index from them, and writes both back, so its result depends on
 * earlier calls. myTest and main run calculationRandom repeatedly and print how often each
 * platform was picked.
 */
package com.evtelio.sdk.ad.integration.core.strategy;

import com.evtelio.sdk.ad.integration.core.strategy.storage.LoadHistoryStorage;
import com.evtelio.sdk.ad.integration.core.strategy.storage.MemoryLoadHistoryStorage;
import com.evtelio.sdk.config.UnitType;
import com.evtelio.sdk.tools.LogUtilsTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 加载广告算法
 */
public final class AdPlatformRatioHelper {

    /**
     * Because this is static, every calculation call shares one history per unit type for the life
     * of the process.
     */
    private static final LoadHistoryStorage loadHistoryStorage = new MemoryLoadHistoryStorage();

    /**
     * 随机概率算法
     */
    public static String calculationRandom(Map<String, Integer> platform) {
        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("calculationRandom: %s", platform));
        int sumWeight = 0;
        for (int weight : platform.values()) {
            sumWeight += weight;
        }
        // nextInt throws IllegalArgumentException when the sum is zero or negative, for example
        // for an empty map or all-zero weights.
        int randomValue = new Random().nextInt(sumWeight);
        int cumulativeWeight = 0;


        // Entries are walked in map iteration order. For {a=1, b=3}, randomValue falls in 0..3 and
        // only 0 lands on a, so a is picked one time in four.
        for (Map.Entry<String, Integer> entry : platform.entrySet()) {
            if (entry.getValue() == 0) {
                continue;
            }
            cumulativeWeight += entry.getValue();
            if (randomValue < cumulativeWeight) {
                return entry.getKey();
            }
        }
        // This is reached only if negative weights keep the running sum from exceeding
        // randomValue.
        return null;
    }

    /**
     * 平台加权算法
     */
    public static String calculation(Map<String, Integer> platform, UnitType unitType) {
        if (platform.isEmpty()) {
            return null;
        }
        // A lone platform is returned even when its weight is zero, and the history is left
        // unchanged.
        if (platform.size() == 1) {
            return platform.keySet().iterator().next();
        }

        List<Map.Entry<String, Integer>> entries = new ArrayList<>(platform.entrySet());
        // Platforms weighted zero or less are never picked.
        entries.removeIf(entry -> entry.getValue() <= 0);
        // The threshold loop below relies on ascending order. Equal weights keep their map order
        // because Collections.sort is stable.
        Collections.sort(
                entries, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                        return e1.getValue().compareTo(e2.getValue());
                    }
                });

        int totalWeight = 0;
        for (Map.Entry<String, Integer> entry : entries) {
            if (entry.getValue() > 0) {
                totalWeight += entry.getValue();
            }
        }
        if (totalWeight == 0) {
            return null;
        }

        int pickIndex = 0;
        int usedCount = loadHistoryStorage.getUsedCount(unitType);
        String lastUsedPlatform = loadHistoryStorage.getLastPlatform(unitType);


        int size = entries.size();

        // 保存的获取次数，首次为1
        int savedCount = 1;
        int lastUsedIndex = -1;
        // -1 means no history: pick uniformly among the entries left, and save count 1.
        if (usedCount != -1) {
            // 如果当前获取的次数，大于总水位，则计算真实的比例，比如计算结果为4或者94 要找到对应的指针
            // 比如，总分配值为100，当前获取的次数为104，其实取到域名4的
            usedCount += 1;
            savedCount = usedCount;
            if (usedCount > totalWeight) {
                // For a total of 15, count 16 becomes 1, but 30 becomes 0, which still falls under
                // index 0. savedCount keeps the unreduced value.
                usedCount = usedCount % totalWeight;
            }

            //计算获取的索引
            for (int i = 0; i < entries.size(); i++) {
                Map.Entry<String, Integer> entry = entries.get(i);
                // Because the list is sorted, the threshold for i equals the sum of min(w, w_i)
                // over all entries. For weights 1,2,2,3,7 the thresholds are 5,9,9,11,15, so
                // counts 1-5 pick index 0, 6-9 pick index 1, 10-11 pick index 3, and 12-15 pick
                // index 4. The last threshold equals totalWeight, so some index always matches.
                int weight = (entries.size() - i) * entry.getValue();
                for (int k = 0; k < i; k++) {
                    weight += entries.get(k).getValue();
                }
                if (usedCount <= weight) {
                    pickIndex = i;
                    break;
                }
            }

            /*
             * 如果上一次使用的平台位于当前索引及之后，则顺延取下一个平台
             * */
            for (int i = 0; i < entries.size(); i++) {
                Map.Entry<String, Integer> entry = entries.get(i);
                // A last platform that has since been dropped or set to weight zero is not found,
                // so lastUsedIndex stays -1.
                if (entry.getKey().equals(lastUsedPlatform)) {
                    lastUsedIndex = i;
                    break;
                }
            }
            // Steps past the last platform when it is at or after pickIndex; if it is last or absent,
            // pickIndex stands.
            if (lastUsedIndex >= pickIndex && lastUsedIndex < size && (lastUsedIndex + 1) < size) {
                // Take h, csj, csj-1, gdt, baidu weighted 1,2,2,3,7, with saved count 5 and last
                // platform gdt. Count 6 gives index 1, and gdt sits at index 3, so baidu is
                // picked. On the next call baidu is last in the list, so csj stands. The call
                // after that steps on to csj-1.
                pickIndex = lastUsedIndex + 1;
            }
        } else {
            pickIndex = new Random().nextInt(size);
        }

        String returnPlatform = entries.get(pickIndex).getKey();
        // Every platform returned from here is recorded, so the next call for this unit type
        // continues from it.
        loadHistoryStorage.saveUsedCount(unitType, savedCount);
        loadHistoryStorage.savePlatform(unitType, returnPlatform);

        return returnPlatform;
    }


    /**
     * Tallies calculationRandom picks per platform over testCount calls and prints them in
     * ascending order of count.
     */
    public static void myTest(Map<String, Integer> platform, int testCount, String tag) {
        Map<String, Integer> countMap = new HashMap<>();

        for (int i = 1; i <= testCount; i++) {
            String pickedPlatform = calculationRandom(platform);
            if (pickedPlatform != null) {
                int count = countMap.containsKey(pickedPlatform) ? countMap.get(pickedPlatform) : 0;
                countMap.put(pickedPlatform, count + 1);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(countMap.entrySet());
        Collections.sort(
                entries, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                        return e1.getValue().compareTo(e2.getValue());
                    }
                });
        System.out.println("统计：" + entries + " tag" + tag);
    }


    //    测试代码
    public static void main(String[] args) {
        Map<String, Integer> platform = new HashMap<>();
        platform.put("h", 1);
        platform.put("csj", 2);
        platform.put("csj-1", 2);
        platform.put("gdt", 3);
        platform.put("baidu", 7);

        Map<String, Integer> platform2 = new HashMap<>();
        platform2.put("h", 10);
        platform2.put("csj", 90);


        System.out.println("---");

        myTest(platform, 1, "测试获取1次");
        myTest(platform, 3, "测试获取3次");
        myTest(platform, platform.size(), "每个都跑一次");
        myTest(platform, 15, "测试获取一个周期");
        myTest(platform, 20, "测试获取一个周期多一点");
        myTest(platform2, 100, "测试1：10 90次");
    }
}

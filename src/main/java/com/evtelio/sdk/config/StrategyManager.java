/*
 * Singleton holding the strategy section last parsed by AppCodeManager and answering ad and
 * payment questions from it. Until a config is set, most getters return defaults: open ads
 * anywhere is true, payment key and product list are null, and the flags are false.
 */
package com.evtelio.sdk.config;

import com.evtelio.sdk.config.bean.StrategyConfig;

import java.util.List;
import java.util.Map;

public class StrategyManager {


    private StrategyManager() {
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is created across threads.
     */
    public static StrategyManager getInstance() {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    public void setStrategyConfig(StrategyConfig strategyConfig) {
        this.strategyConfig = strategyConfig;
    }

    /**
     * Read by UnitTimeGap.setNewGap; the values are gaps in seconds per unit type.
     */
    public Map<AdPlatform, Map<UnitType, Integer>> getTimeGaps() {
        return strategyConfig.time_gaps;
    }
    public boolean isOpen_ad_anywhere() {
        if (strategyConfig != null) {
            return strategyConfig.open_ad_anywhere;
        }
        return true;
    }
    public String getPaymentKey() {
        // Payment getters need both the strategy and its payment block to be present.
        if (strategyConfig != null && strategyConfig.payment != null){
            return strategyConfig.payment.paymentKey;
        }
        return null;
    }
    public List<String> getProductIdList() {
        if (strategyConfig != null && strategyConfig.payment != null){
            return strategyConfig.payment.productIdList;
        }
        return null;
    }
    @Deprecated
    public boolean isFlurry_enable() {
        if (strategyConfig != null) {
            return strategyConfig.flurry_enable;
        }
        return false;
    }
    public boolean isLocalPayEnable() {
        if (strategyConfig != null && strategyConfig.payment != null){
            return strategyConfig.payment.getLocalPayEnable();
        }
        return false;
    }


    private StrategyConfig strategyConfig;
    private static volatile StrategyManager instance;


}

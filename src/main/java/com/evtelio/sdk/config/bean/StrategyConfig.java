/*
 * Gson target for ad strategy settings: on/off flags, integer gaps per platform and unit type, and
 * payment options.
 */
package com.evtelio.sdk.config.bean;

import com.google.gson.annotations.SerializedName;
import com.evtelio.sdk.config.AdPlatform;
import com.evtelio.sdk.config.UnitType;

import java.util.List;
import java.util.Map;

/**
 * Advertising strategy configuration
 */
public class StrategyConfig {
    @SerializedName("open_ad_anywhere")
    public boolean                                 open_ad_anywhere;
    @SerializedName("flurry_enable")
    public boolean                                 flurry_enable;
    /**
     * Gson turns the JSON object keys into AdPlatform and UnitType constants, so the keys must
     * match the enums' serialized names.
     */
    @SerializedName("time_gaps")
    public Map<AdPlatform, Map<UnitType, Integer>> time_gaps;
    @SerializedName("payment")
    public PaymentConfig                           payment;

    @Override
    public String toString() {
        return "StrategyConfig{" + "open_ad_anywhere=" + open_ad_anywhere + ", flurry_enable=" + flurry_enable + ", time_gaps=" + time_gaps + ", payment=" + payment + '}';
    }

    public static class PaymentConfig {
        @SerializedName("local_pay")
        public String       local_pay;
        @SerializedName("payment_key")
        public String       paymentKey;
        @SerializedName("product_id_list")
        public List<String> productIdList;

        /**
         * True only for the exact string "1"; a missing local_pay field leaves null and gives
         * false.
         */
        public boolean getLocalPayEnable() {
            return "1".equals( local_pay );
        }
    }
}

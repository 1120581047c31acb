package com.evtelio.sdk.config.bean;

import com.google.gson.annotations.SerializedName;

public class BuildConfig {
    @SerializedName("build_date")
    public String build_date;
    @SerializedName("channel")
    public String channel;
    @SerializedName("skip_splash")
    public String skip_splash;
}

/*
 * Load-and-show states of one ad unit; only loading counts as busy.
 */
package com.evtelio.sdk.ad.integration.core;

public enum AdLoadStatus {
    not_start,
    loading,
    loaded,
    loading_failed,
    showing,
    showed;

    public boolean isLoading() {
        return this == loading;
    }
}

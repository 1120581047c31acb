/*
 * Adds nothing to AdListener and only names the interstitial callback type.
 */
package com.evtelio.sdk.internal.listeners;

public interface InterstitialListener extends AdListener {
}

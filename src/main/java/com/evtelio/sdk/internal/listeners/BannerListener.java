/*
 * Adds nothing to AdListener and only names the banner callback type.
 */
package com.evtelio.sdk.internal.listeners;

public interface BannerListener extends AdListener {
}

/*
 * Adds to AdListener one onSkip callback that carries a skip flag.
 */
package com.evtelio.sdk.internal.listeners;

public interface OpenAdListener extends AdListener {
    void onSkip(boolean isSkip);
}

package com.evtelio.sdk.listeners.wrapper;

public final class R
{
    private R() {}
}

/*
 * Holds integer message codes; only one is defined.
 */
package com.evtelio.sdk.tools;

public class MessageCode
{
    public static final int OPEN_LOADED = 1;
}

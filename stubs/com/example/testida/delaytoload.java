// Stand-in for the game's delayed-load start-up hook (not available here): nothing to do in this build.
package com.example.testida;

public class delaytoload {
    public static void startup(boolean enable) {
    }
}

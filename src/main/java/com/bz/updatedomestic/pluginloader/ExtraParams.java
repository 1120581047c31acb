/*
 * Holds one mutable static string, gameId, as an application-wide parameter.
 */
package com.bz.updatedomestic.pluginloader;

/**
 * Description : 应用的一些特殊参数
 */
public class ExtraParams {

    public static String gameId = "144851";
}

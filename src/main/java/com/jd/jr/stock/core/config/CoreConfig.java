package com.jd.jr.stock.core.config;

/**
 * App-wide settings that the long connection's connect info sets at run time.
 */
public class CoreConfig {

    /** The minute-K setting of the connect info (ConnectInfoBean.minK). */
    public static String minK;
}

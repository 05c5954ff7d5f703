package com.jd.jr.stock.core.config;

/**
 * App-wide settings that the long connection's connect info sets at run time (the modules' configs
 * extend it, so each module reads them under its own config's name).
 */
public class BaseConfig {

    /** The minute-K setting of the connect info (ConnectInfoBean.minK). */
    public static String minK;
}

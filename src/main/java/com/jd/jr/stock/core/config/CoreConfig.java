package com.jd.jr.stock.core.config;

/**
 * App-wide settings that the long connection's connect info sets at run time (BaseConfig's).
 */
public class CoreConfig extends BaseConfig {
}

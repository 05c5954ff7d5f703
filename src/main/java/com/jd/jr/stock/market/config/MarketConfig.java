package com.jd.jr.stock.market.config;

import com.jd.jr.stock.core.config.BaseConfig;

/**
 * Market switches on top of BaseConfig.
 */
public class MarketConfig extends BaseConfig {
    /** Whether A-share detail charts offer the minute-K tab. */
    public static boolean minKEnabled = true;
}

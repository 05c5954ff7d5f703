/*
 * Market configuration class with no members beyond those of BaseConfig.
 */
package com.jd.jr.stock.market.config;

import com.jd.jr.stock.core.config.BaseConfig;

public class MarketConfig extends BaseConfig {
}

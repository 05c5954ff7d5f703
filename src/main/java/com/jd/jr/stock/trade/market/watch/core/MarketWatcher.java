package com.jd.jr.stock.trade.market.watch.core;

/**
 * Watches the market data of the stock an order form shows. While it is active the form leaves
 * its own timed refresh to it.
 */
public class MarketWatcher {

    private boolean active;

    public boolean isActive() {
        return active;
    }
}

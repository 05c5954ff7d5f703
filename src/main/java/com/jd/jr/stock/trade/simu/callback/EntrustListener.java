package com.jd.jr.stock.trade.simu.callback;

/**
 * Receives the number of entrusts after the entrust list changes.
 */
public interface EntrustListener
{
    void onEntrustChanged(int entrustSize);
}

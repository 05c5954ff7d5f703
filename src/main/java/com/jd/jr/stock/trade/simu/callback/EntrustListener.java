package com.jd.jr.stock.trade.simu.callback;

/**
 * Receives the number of entrusts after the entrust list changes, and the cancel button of an
 * entrust (the adapter passes the entrust's id, which the pages name position).
 */
public interface EntrustListener
{
    default void onEntrustChanged(int entrustSize) {
    }

    default void onCancelEntrust(int id) {
        onCancelClick(id);
    }

    void onCancelClick(int id);
}

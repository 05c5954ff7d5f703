package com.selroza.trade.simu.callback;

/**
 * Told whether a simulated-account request (opening or reading the account) succeeded.
 */
public interface ResultCallback {

    void onResult(boolean success);
}

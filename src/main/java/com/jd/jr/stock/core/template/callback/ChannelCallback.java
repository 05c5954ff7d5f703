package com.jd.jr.stock.core.template.callback;

/**
 * Told when the channel configuration has been loaded (or could not be).
 */
public interface ChannelCallback {
    void onSuccess();

    void onFailure();
}

package com.selroza.market.detail.custom.callback;

/**
 * A part of the stock detail page (summary, chart, main and extra tabs, footer) that the page
 * tells of its events: 0 to reload, 1 with a pushed quote.
 */
public interface DetailCallback {
    void onDetailEvent(int event, Object data);
}

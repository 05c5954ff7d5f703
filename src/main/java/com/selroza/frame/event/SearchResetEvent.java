package com.selroza.frame.event;

/** A stock was added to or taken off the watchlist from a search or detail page; other pages update their follow state. */
public class SearchResetEvent {
    private String stockCode;
    private boolean attention;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}

package com.selroza.frame.event;

/** A stock was added to or taken off the watchlist; source names the page that changed it. */
public class StockChangeEvent {
    private String uniqueCode;
    private boolean added;
    private String source;

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

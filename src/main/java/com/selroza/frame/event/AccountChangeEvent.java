package com.selroza.frame.event;

/** The trading account changed; screens showing it reload, at once when forced. */
public class AccountChangeEvent {

    private boolean changed;
    private boolean forceRefresh;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}

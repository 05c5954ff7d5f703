package com.selroza.frame.event;

/** A stock was added to the watchlist or removed from it. */
public class AttentionChangeEvent {

    private boolean add;
    private String code;

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

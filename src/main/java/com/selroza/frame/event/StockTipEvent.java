package com.selroza.frame.event;

/**
 * Posted by the web page container when a page ends with a tip for the screen below it:
 * 1 the expert disappeared, 2 the expert was lost, 3 the real-name check finished.
 */
public class StockTipEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

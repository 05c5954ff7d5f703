/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

/** One candle: high, low, open and close at an x index; its value is the middle of high and low. */
public class CandleEntry extends Entry {
    private float mShadowHigh;
    private float mShadowLow;
    private float mClose;
    private float mOpen;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, Object data) {
        this(xIndex, shadowH, shadowL, open, close);
        setData(data);
    }

    public float getHigh() { return mShadowHigh; }
    public void setHigh(float high) { mShadowHigh = high; }
    public float getLow() { return mShadowLow; }
    public void setLow(float low) { mShadowLow = low; }
    public float getClose() { return mClose; }
    public void setClose(float close) { mClose = close; }
    public float getOpen() { return mOpen; }
    public void setOpen(float open) { mOpen = open; }

    @Override
    public CandleEntry copy() {
        return new CandleEntry(getXIndex(), mShadowHigh, mShadowLow, mOpen, mClose, getData());
    }
}

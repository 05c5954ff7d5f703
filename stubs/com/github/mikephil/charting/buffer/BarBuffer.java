/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * The bars of one data set in chart values, four floats a bar (left, top, right, bottom), filled by
 * feed(); a renderer turns them into pixels in place.
 */
public class BarBuffer {
    public final float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float mBarSpace = 0f;
    protected int mDataSetIndex = 0;
    protected boolean mInverted = false;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setBarSpace(float barSpace) { mBarSpace = barSpace; }

    /** The index of the data set in the chart's bar data. */
    public void setDataSet(int index) { mDataSetIndex = index; }

    public void setInverted(boolean inverted) { mInverted = inverted; }

    /** The number of floats filled by the last feed. */
    public int size() { return index; }

    /** Fills the buffer with the bars of the entries shown at phase x, each from zero to its value. */
    public void feed(IBarDataSet data) {
        index = 0;
        int last = Math.min((int) Math.ceil(data.getEntryCount() * phaseX), buffer.length / 4);
        float half = mBarSpace / 2f;
        for (int i = 0; i < last; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getVal() * phaseY;
            float top = mInverted ? Math.min(y, 0f) : Math.max(y, 0f);
            float bottom = mInverted ? Math.max(y, 0f) : Math.min(y, 0f);
            buffer[index++] = e.getXIndex() - 0.5f + half;
            buffer[index++] = top;
            buffer[index++] = e.getXIndex() + 0.5f - half;
            buffer[index++] = bottom;
        }
    }
}

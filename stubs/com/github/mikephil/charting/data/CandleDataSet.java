/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Candles: colours for rising, falling and unchanged candles (-1 = the data set's colour). */
public class CandleDataSet extends BarLineScatterCandleBubbleDataSet<CandleEntry> implements ICandleDataSet {
    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    /**
     * -1 marks an unset colour in this stub, while the library uses ColorTemplate.COLOR_NONE for
     * that. As an ARGB int, -1 is also opaque white, so Color.WHITE set on purpose cannot be told
     * apart from an unset colour.
     */
    protected int mNeutralColor = -1;
    protected int mIncreasingColor = -1;
    protected int mDecreasingColor = -1;
    protected int mShadowColor = -1;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float low(CandleEntry e) { return e.getLow(); }
    @Override
    protected float high(CandleEntry e) { return e.getHigh(); }

    public void setBarSpace(float space) { mBarSpace = Math.max(0f, Math.min(0.45f, space)); }
    @Override
    public float getBarSpace() { return mBarSpace; }
    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    @Override
    public float getShadowWidth() { return mShadowWidth; }
    public void setShowCandleBar(boolean showCandleBar) { mShowCandleBar = showCandleBar; }
    @Override
    public boolean getShowCandleBar() { return mShowCandleBar; }
    public void setNeutralColor(int color) { mNeutralColor = color; }
    @Override
    public int getNeutralColor() { return mNeutralColor; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override
    public int getIncreasingColor() { return mIncreasingColor; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    @Override
    public int getDecreasingColor() { return mDecreasingColor; }
    @Override
    public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    @Override
    public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }
    @Override
    public int getShadowColor() { return mShadowColor; }
    public void setShadowColor(int color) { mShadowColor = color; }
    @Override
    public boolean getShadowColorSameAsCandle() { return mShadowColorSameAsCandle; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }
}

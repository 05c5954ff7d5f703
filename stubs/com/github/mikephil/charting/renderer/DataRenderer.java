/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.jdjr.CurrentRegionM;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.stock.jdjr.ExtremeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a chart's data. Keeps the largest and smallest value drawn in the last pass with their x index
 * (curMax, curMin: the app's own touch listener fits the Y axis to them).
 */
public abstract class DataRenderer extends Renderer {
    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected Paint mDrawPaint;
    protected Paint mValuePaint;
    public CurrentRegionM curMax = new CurrentRegionM();
    public CurrentRegionM curMin = new CurrentRegionM();
    private boolean mExtremesFound;
    /** The app's own renderers (com.github.mikephil.stock.jdjr.c) record the extremes of a pass here. */
    public ExtremeValue highest = new ExtremeValue();
    public ExtremeValue lowest = new ExtremeValue();
    /** Candles counted in a pass, at even and at odd x indexes. */
    public List<CandleEntry> evenEntries = new ArrayList<>();
    public List<CandleEntry> oddEntries = new ArrayList<>();
    /** The first x index of the last pass; -1 before any. */
    public int firstVisibleIndex = -1;
    /** The last entry counted into the extremes in this pass; -1 at the start of a pass. */
    protected int lastCountedIndex = -1;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mDrawPaint = new Paint(Paint.DITHER_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
    }

    public Paint getPaintValues() { return mValuePaint; }
    public Paint getPaintHighlight() { return mHighlightPaint; }
    public Paint getPaintRender() { return mRenderPaint; }

    protected void applyValueTextStyle(IDataSet<?> set) {
        mValuePaint.setTypeface(set.getValueTypeface());
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    /** Starts a drawing pass: no extremes found yet. */
    protected void resetExtremes() {
        mExtremesFound = false;
        lastCountedIndex = -1;
        curMax = new CurrentRegionM();
        curMin = new CurrentRegionM();
    }

    /** Takes a drawn value range at an x index into the extremes of this pass. */
    protected void updateExtremes(float high, float low, int xIndex) {
        if (!mExtremesFound || high > curMax.value) {
            curMax.value = high;
            curMax.mXIndex = xIndex;
        }
        if (!mExtremesFound || low < curMin.value) {
            curMin.value = low;
            curMin.mXIndex = xIndex;
        }
        mExtremesFound = true;
    }

    protected boolean hasExtremes() { return mExtremesFound; }

    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    /** Draws one value's text at (xPos, yPos). */
    public void drawValue(Canvas c, ValueFormatter formatter, float value, Entry entry, int dataSetIndex, float xPos, float yPos, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), xPos, yPos, mValuePaint);
    }

    public abstract void drawExtras(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);
}

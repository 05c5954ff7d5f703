/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a bar per entry from zero to its value, in the slot of its x index less the bar space. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected Paint mShadowPaint;
    /** One buffer per bar data set, for subclasses that draw from buffers. */
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        mBarBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            // Each buffer holds four floats per entry, with no room for stack segments, and
            // nothing in this class feeds or reads them; the library's buffers also take the group
            // space, data set count and stacking, and its bars are drawn from them.
            mBarBuffers[i] = new BarBuffer(barData.getDataSetByIndex(i).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        resetExtremes();
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    /** The bar of an entry in pixels. */
    protected RectF barRect(IBarDataSet dataSet, BarEntry e) {
        float space = dataSet.getBarSpace() / 2f;
        float val = e.getVal() * mAnimator.getPhaseY();
        // Every data set's bar sits in the same slot centred on its x index and spans only the
        // entry's single value, whereas the library offsets each data set within a group, adds the
        // group space and splits stacked entries into segments.
        RectF rect = new RectF(e.getXIndex() - 0.5f + space, Math.max(val, 0f), e.getXIndex() + 0.5f - space, Math.min(val, 0f));
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        trans.rectValueToPixel(rect);
        return rect;
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        int last = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        for (int j = 0; j < last; j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            RectF rect = barRect(dataSet, e);
            if (!mViewPortHandler.isInBoundsLeft(rect.right)) continue;
            if (!mViewPortHandler.isInBoundsRight(rect.left)) break;
            if (mChart.isDrawBarShadowEnabled()) {
                mShadowPaint.setColor(dataSet.getBarShadowColor());
                c.drawRect(rect.left, mViewPortHandler.contentTop(), rect.right, mViewPortHandler.contentBottom(), mShadowPaint);
            }
            mRenderPaint.setColor(dataSet.getColor(j));
            mRenderPaint.setStyle(dataSet.getPaintStyle(j));
            c.drawRect(rect, mRenderPaint);
            updateExtremes(e.getVal(), e.getVal(), e.getXIndex());
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null || barData.getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) return;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            applyValueTextStyle(set);
            float[] points = getTransformedValues(mChart.getTransformer(set.getAxisDependency()), set, i);
            for (int j = 0; j < points.length / 2; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!mViewPortHandler.isInBoundsX(points[2 * j])) continue;
                // Fixed offsets, 5 pixels above a positive bar or one text size below a negative
                // one, ignoring the draw-value-above-bar setting that the library honours with a
                // density-scaled offset.
                float y = e.getVal() >= 0 ? points[2 * j + 1] - 5f : points[2 * j + 1] + mValuePaint.getTextSize();
                drawValue(c, set.getValueFormatter(), e.getVal(), e, i, points[2 * j], y, set.getValueTextColor(j));
            }
        }
    }

    /** The value tops of a data set's bars in pixels, as x/y pairs. */
    public float[] getTransformedValues(Transformer trans, IBarDataSet data, int dataSetIndex) {
        return trans.generateTransformedValuesBarChart(data, dataSetIndex, mChart.getBarData(), mAnimator.getPhaseY());
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (Highlight h : indices) {
            IBarDataSet set = barData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null || e.getXIndex() != h.getXIndex()) continue;
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            // Only the bar-sized rectangle is drawn, while the library also draws an arrow when
            // highlight arrows are on and picks the touched segment of a stacked bar.
            c.drawRect(barRect(set, e), mHighlightPaint);
        }
    }
}

/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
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

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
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
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF rect = barRect(set, e);
                if (!mViewPortHandler.isInBoundsX(rect.centerX())) continue;
                mValuePaint.setColor(set.getValueTextColor(j));
                float y = e.getVal() >= 0 ? rect.top - 5f : rect.bottom + mValuePaint.getTextSize();
                c.drawText(set.getValueFormatter().getFormattedValue(e.getVal(), e, i, mViewPortHandler), rect.centerX(), y, mValuePaint);
            }
        }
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
            c.drawRect(barRect(set, e), mHighlightPaint);
        }
    }
}

/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a candle per entry: the shadow from low to high and the body from open to close. */
public class CandleStickChartRenderer extends DataRenderer {
    protected CandleDataProvider mChart;
    /** Point buffers for subclasses: the shadow's two segments, the body, and the range, open and close ticks. */
    protected float[] mShadowBuffers = new float[8];
    protected float[] mBodyBuffers = new float[4];
    protected float[] mRangeBuffers = new float[4];
    protected float[] mOpenBuffers = new float[4];
    protected float[] mCloseBuffers = new float[4];

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        resetExtremes();
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /** The colour of a candle: rising, falling or unchanged (-1 picks the data set's colour at the index). */
    protected int candleColor(ICandleDataSet dataSet, CandleEntry e, int index) {
        int color = e.getOpen() > e.getClose() ? dataSet.getDecreasingColor()
                : e.getOpen() < e.getClose() ? dataSet.getIncreasingColor() : dataSet.getNeutralColor();
        // Here -1 (opaque white as an int colour) means unset, so a white candle colour falls back
        // to the data set colour; the library's unset marker is ColorTemplate.COLOR_NONE instead.
        return color == -1 ? dataSet.getColor(index) : color;
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        int last = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        for (int j = 0; j < last; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            int x = e.getXIndex();
            if (x < mMinX || x > mMaxX) continue;
            float[] shadow = {x, e.getHigh() * phaseY, x, e.getLow() * phaseY};
            float[] body = {x - 0.5f + barSpace, e.getClose() * phaseY, x + 0.5f - barSpace, e.getOpen() * phaseY};
            trans.pointValuesToPixel(shadow);
            trans.pointValuesToPixel(body);
            int color = candleColor(dataSet, e, j);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(dataSet.getShadowColorSameAsCandle() || dataSet.getShadowColor() == -1 ? color : dataSet.getShadowColor());
            c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
            mRenderPaint.setColor(color);
            if (!dataSet.getShowCandleBar()) {
                c.drawLine(body[0], body[3], x == 0 ? body[0] : shadow[0], body[3], mRenderPaint);
                c.drawLine(shadow[0], body[1], body[2], body[1], mRenderPaint);
            } else if (e.getOpen() == e.getClose()) {
                c.drawLine(body[0], body[1], body[2], body[3], mRenderPaint);
            } else {
                mRenderPaint.setStyle(e.getOpen() > e.getClose() ? dataSet.getDecreasingPaintStyle() : dataSet.getIncreasingPaintStyle());
                c.drawRect(body[0], Math.min(body[1], body[3]), body[2], Math.max(body[1], body[3]), mRenderPaint);
            }
            updateExtremes(e.getHigh(), e.getLow(), x);
        }
    }

    /**
     * Empty in this stub, while the library writes each visible candle's high value above it when
     * fewer values than the max visible count are shown.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (Highlight h : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            CandleEntry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null || e.getXIndex() != h.getXIndex()) continue;
            float[] pts = {h.getXIndex(), (e.getHigh() + e.getLow()) / 2f * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            HighlightLines.draw(c, pts, set, mHighlightPaint, mViewPortHandler);
        }
    }
}

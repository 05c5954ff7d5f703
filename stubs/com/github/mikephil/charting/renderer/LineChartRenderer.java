/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each line data set as a path through its visible entries, filled below if asked, with circles. */
public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        resetExtremes();
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /** The visible entries' positions in pixels, as x/y pairs. */
    protected float[] visiblePoints(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        int count = dataSet.getEntryCount();
        int last = (int) Math.ceil(count * mAnimator.getPhaseX());
        float[] pts = new float[last * 2];
        int n = 0;
        for (int i = 0; i < last; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            if (e.getXIndex() < mMinX - 1 || e.getXIndex() > mMaxX + 1 || Float.isNaN(e.getVal())) continue;
            pts[n++] = e.getXIndex();
            pts[n++] = e.getVal() * phaseY;
            if (e.getXIndex() >= mMinX && e.getXIndex() <= mMaxX) updateExtremes(e.getVal(), e.getVal(), e.getXIndex());
        }
        float[] out = new float[n];
        System.arraycopy(pts, 0, out, 0, n);
        trans.pointValuesToPixel(out);
        return out;
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        float[] pts = visiblePoints(dataSet);
        if (pts.length < 2) return;
        Path path = new Path();
        // This stub always joins the points with straight segments. The library can also draw
        // cubic curves when the data set enables them.
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) path.lineTo(pts[i], pts[i + 1]);
        if (dataSet.isDrawFilledEnabled() && pts.length >= 4) {
            Path fill = new Path(path);
            float bottom = mViewPortHandler.contentBottom();
            if (dataSet.getFillFormatter() != null) {
                float[] y = {0f, dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart)};
                mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(y);
                bottom = y[1];
            }
            fill.lineTo(pts[pts.length - 2], bottom);
            fill.lineTo(pts[0], bottom);
            fill.close();
            if (dataSet.getFillDrawable() != null) {
                int save = c.save();
                c.clipPath(fill);
                dataSet.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                dataSet.getFillDrawable().draw(c);
                c.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(dataSet.getFillColor());
                mRenderPaint.setAlpha(dataSet.getFillAlpha());
                c.drawPath(fill, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null || lineData.getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) return;
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            ILineDataSet set = lineData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            applyValueTextStyle(set);
            float[] pts = visiblePoints(set);
            for (int j = 0, k = 0; j < pts.length; j += 2, k++) {
                Entry e = set.getEntryForXIndex(Math.round(pts[j]));
                if (!mViewPortHandler.isInBounds(pts[j], pts[j + 1])) continue;
                mValuePaint.setColor(set.getValueTextColor(k));
                String text = set.getValueFormatter().getFormattedValue(e == null ? 0 : e.getVal(), e, i, mViewPortHandler);
                c.drawText(text, pts[j], pts[j + 1] - set.getCircleRadius() * 1.75f, mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            float[] pts = visiblePoints(set);
            for (int j = 0; j < pts.length; j += 2) {
                if (!mViewPortHandler.isInBounds(pts[j], pts[j + 1])) continue;
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor(j / 2));
                c.drawCircle(pts[j], pts[j + 1], set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mCirclePaintInner.setColor(set.getCircleHoleColor());
                    c.drawCircle(pts[j], pts[j + 1], set.getCircleRadius() / 2f, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (Highlight h : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            float y = set.getYValForXIndex(h.getXIndex());
            if (Float.isNaN(y)) continue;
            float[] pts = {h.getXIndex(), y * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            HighlightLines.draw(c, pts, set, mHighlightPaint, mViewPortHandler);
        }
    }
}

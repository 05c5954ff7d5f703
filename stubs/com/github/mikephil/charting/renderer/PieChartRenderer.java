/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each slice as an arc whose angle is its share of the sum, then the hole and the centre text. */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mCenterTextPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(Color.WHITE);
    }

    public Paint getPaintHole() { return mHolePaint; }
    public Paint getPaintTransparentCircle() { return mTransparentCirclePaint; }
    public Paint getPaintCenterText() { return mCenterTextPaint; }

    @Override
    public void initBuffers() {
    }

    /** Start angle and sweep of each slice, in degrees. */
    protected float[][] angles(IPieDataSet set, float sum) {
        float[][] out = new float[set.getEntryCount()][2];
        float angle = mChart.getRotationAngle();
        for (int j = 0; j < out.length; j++) {
            float sweep = sum == 0 ? 0 : set.getEntryForIndex(j).getVal() / sum * 360f * mAnimator.getPhaseY();
            out[j][0] = angle;
            out[j][1] = sweep;
            angle += sweep;
        }
        return out;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        if (set == null) return;
        float[][] angles = angles(set, data.getYValueSum());
        RectF box = mChart.getCircleBox();
        for (int j = 0; j < angles.length; j++) {
            if (Math.abs(angles[j][1]) <= 0.000001f) continue;
            mRenderPaint.setColor(set.getColor(j));
            float space = Math.min(set.getSliceSpace(), angles[j][1] / 2f);
            c.drawArc(box, angles[j][0] + space / 2f, angles[j][1] - space, true, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        if (set == null || !set.isDrawValuesEnabled()) return;
        float sum = data.getYValueSum();
        float[][] angles = angles(set, sum);
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float r = mChart.isDrawHoleEnabled() ? (radius + radius * mChart.getHoleRadius() / 100f) / 2f : radius * 0.7f;
        applyValueTextStyle(set);
        for (int j = 0; j < angles.length; j++) {
            Entry e = set.getEntryForIndex(j);
            double mid = Math.toRadians(angles[j][0] + angles[j][1] / 2f);
            float x = (float) (box.centerX() + r * Math.cos(mid));
            float y = (float) (box.centerY() + r * Math.sin(mid));
            if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float sx = (float) (box.centerX() + start * Math.cos(mid)), sy = (float) (box.centerY() + start * Math.sin(mid));
                float bx = (float) (box.centerX() + bend * Math.cos(mid)), by = (float) (box.centerY() + bend * Math.sin(mid));
                x = bx + (Math.cos(mid) >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                y = by;
                // Both parts of the value line are drawn with the value text paint, in the current
                // value text colour. The library uses the data set's own value line colour and
                // width for these lines.
                c.drawLine(sx, sy, bx, by, mValuePaint);
                c.drawLine(bx, by, x, y, mValuePaint);
            }
            float value = mChart.isUsePercentValuesEnabled() && sum != 0 ? e.getVal() / sum * 100f : e.getVal();
            mValuePaint.setColor(set.getValueTextColor(j));
            c.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler), x, y, mValuePaint);
            if (mChart.isDrawSliceTextEnabled() && j < data.getXValCount()) {
                c.drawText(data.getXVals().get(j), x, y + mValuePaint.getTextSize(), mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        if (mChart.isDrawHoleEnabled()) {
            c.drawCircle(box.centerX(), box.centerY(), radius * mChart.getTransparentCircleRadius() / 100f, mTransparentCirclePaint);
            c.drawCircle(box.centerX(), box.centerY(), radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            String[] lines = text.toString().split("\n");
            float h = mCenterTextPaint.getTextSize() * 1.2f;
            float y = box.centerY() - h * (lines.length - 1) / 2f + mCenterTextPaint.getTextSize() / 3f;
            for (int i = 0; i < lines.length; i++) c.drawText(lines[i], box.centerX(), y + i * h, mCenterTextPaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        if (set == null) return;
        float[][] angles = angles(set, data.getYValueSum());
        RectF box = new RectF(mChart.getCircleBox());
        box.inset(-set.getSelectionShift(), -set.getSelectionShift());
        for (Highlight h : indices) {
            int j = h.getXIndex();
            if (j < 0 || j >= angles.length) continue;
            mRenderPaint.setColor(set.getColor(j));
            c.drawArc(box, angles[j][0], angles[j][1], true, mRenderPaint);
        }
    }
}

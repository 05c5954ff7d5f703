/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Draws the X axis: a label and a grid line at every (labelsToSkip + 1)th x index. */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setColor(xAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisLabelPaint.setTextSize(xAxis.getTextSize());
    }

    public void computeAxis(List<String> xValues) {
        mXAxis.setValues(xValues);
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        String longest = "";
        for (String s : mXAxis.getValues()) if (s != null && s.length() > longest.length()) longest = s;
        mXAxis.mLabelWidth = Utils.calcTextWidth(mAxisLabelPaint, longest);
        mXAxis.mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
    }

    /** Every how many x indices a label fits, at the chart's scale (unless set by hand). */
    public void calcModulus() {
        if (!mXAxis.isAxisModulusCustom()) {
            int space = Utils.calcTextWidth(mAxisLabelPaint, "" + " ".length()) * mXAxis.getSpaceBetweenLabels();
            float perLabel = mViewPortHandler.contentWidth() / Math.max(1, mXAxis.getValues().size()) * mViewPortHandler.getScaleX();
            mXAxis.mAxisLabelModulus = perLabel <= 0 ? 1 : Math.max(1, (int) Math.ceil((mXAxis.mLabelWidth + space) / perLabel));
        }
    }

    /** The pixel x of each label's index that is visible, as pairs (x, 0). */
    protected float[] labelPositions() {
        List<String> values = mXAxis.getValues();
        int step = Math.max(1, mXAxis.mAxisLabelModulus);
        int count = (values.size() + step - 1) / step;
        float[] pts = new float[count * 2];
        for (int i = 0, k = 0; i < values.size(); i += step, k += 2) pts[k] = i;
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float y;
        switch (mXAxis.getPosition()) {
            case TOP: y = mViewPortHandler.contentTop() - mXAxis.getYOffset(); break;
            case TOP_INSIDE: y = mViewPortHandler.contentTop() + mXAxis.getYOffset() + mXAxis.mLabelHeight; break;
            case BOTTOM_INSIDE: y = mViewPortHandler.contentBottom() - mXAxis.getYOffset(); break;
            // BOTH_SIDED falls into this default case, so its labels appear only below the
            // content. The library draws BOTH_SIDED labels both above and below the content.
            default: y = mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mXAxis.mLabelHeight; break;
        }
        drawLabels(c, y, new PointF(0.5f, 1f));
    }

    /** anchor: the label's point drawn at (x, pos), as shares of its width and height (y 1: its baseline). */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        List<String> values = mXAxis.getValues();
        float[] pts = labelPositions();
        int step = Math.max(1, mXAxis.mAxisLabelModulus);
        for (int k = 0, i = 0; k < pts.length; k += 2, i += step) {
            if (!mViewPortHandler.isInBoundsX(pts[k])) continue;
            String label = values.get(i);
            if (label == null) continue;
            float x = pts[k];
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                x = Math.max(mViewPortHandler.contentLeft() + width / 2f, Math.min(mViewPortHandler.contentRight() - width / 2f, x));
            }
            drawLabel(c, label, i, x, pos, anchor, 0f);
        }
    }

    /** Draws the label of x index i (formatted by the axis' value formatter, if any). */
    protected void drawLabel(Canvas c, String label, int i, float x, float y, PointF anchor, float angleDegrees) {
        String text = mXAxis.getValueFormatter() == null ? label : mXAxis.getValueFormatter().getXValue(label, i, mViewPortHandler);
        if (text != null) Utils.drawXAxisValue(c, text, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float[] pts = labelPositions();
        for (int k = 0; k < pts.length; k += 2) {
            if (pts[k] >= mViewPortHandler.offsetLeft() && pts[k] <= mViewPortHandler.getChartWidth()) {
                c.drawLine(pts[k], mViewPortHandler.contentBottom(), pts[k], mViewPortHandler.contentTop(), mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return;
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        XAxis.XAxisPosition p = mXAxis.getPosition();
        if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }
}

/*
 * Customizes a bar chart for daily income. init swaps in a bar renderer that draws no value
 * labels, plus the X and Y axis renderers defined alongside. calcModulus works out how many X
 * labels to skip from the current zoom, setData highlights the last bar of the last data set, and
 * drawMarkers places the marker view for each highlight, pushing it down when it would rise past
 * the top edge. The renderers and the marker view read shared chart state: mData, mXAxis,
 * mViewPortHandler and the current highlights.
 */
package com.selroza.stock.fundposition.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
* 每日收益柱状图
*/

public class DayProfitBarChart extends BarChart {

    public DayProfitBarChart(Context context) {
        super(context);
    }

    public DayProfitBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayProfitBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Assigned after super.init(), so these renderers replace the ones it created.
        mRenderer = new DayProfitBarRenderer(this, mAnimator, mViewPortHandler);
        // The X renderer receives this chart so it can read the chart's edges, extra offsets and x
        // value count.
        mXAxisRenderer = new DayProfitXAxisRenderer(this, mViewPortHandler, mXAxis, mLeftAxisTransformer);
        // Only the left axis renderer is replaced; the right axis keeps the one the base class
        // created.
        mAxisRendererLeft = new DayProfitYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
    }

    @Override
    protected void calcModulus() {
        if (mXAxis == null || !mXAxis.isEnabled()) return;
        if (!mXAxis.isAxisModulusCustom()) {
            // values receives the 3x3 touch matrix, where MSCALE_X is the current horizontal zoom.
            float[] values = new float[9];
            Matrix matrix = mViewPortHandler.getMatrixTouch();
            matrix.getValues(values);
            float scaleX = mViewPortHandler.contentWidth();

            // Total width all labels would need if placed side by side, at mLabelWidth each.
            float xLabelWidth = mData.getXValCount() * mXAxis.mLabelWidth;
            // Divides by the zoomed content width to get how many labels share one label's slot;
            // e.g. 30 labels of 40 px give 1200 px, over a 300 px width at zoom 2 that is
            // ceil(1200 / 600) = 2, so every second label is drawn.
            int labelCount = (int) Math.ceil(xLabelWidth / (values[Matrix.MSCALE_X] * scaleX));
            mXAxis.mAxisLabelModulus = labelCount;
        }

        // Keeps the modulus at least 1, whether a custom modulus skipped the recount or ceil gave 0.
        if (mXAxis.mAxisLabelModulus < 1) {
            mXAxis.mAxisLabelModulus = 1;
        }
    }

    @Override
    public void setData(com.github.mikephil.charting.data.BarData data) {
        super.setData(data);
        // Highlights the last value only when both counts are positive, so neither argument is
        // ever -1.
        if (data != null && data.getXValCount() > 0 && data.getDataSetCount() > 0) {
            // The data set index is read back through getData(), which now returns the data just
            // set.
            highlightValue(data.getXValCount() - 1, getData().getDataSetCount() - 1);
        }
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Markers are drawn only when a marker view is set, marker drawing is on and at least one
        // value is highlighted.
        if (mMarkerView != null && mDrawMarkerViews && valuesToHighlight()) {
            Highlight[] mIndicesToHighlight = this.mIndicesToHighlight;
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                Highlight h = mIndicesToHighlight[i];
                int xIndex = h.getXIndex();
                h.getDataSetIndex();
                // Skips highlights past mDeltaX or past the part the X animation has revealed;
                // e.g. with mDeltaX 10 and phase 0.5, indices above 5 are skipped.
                if (xIndex <= mDeltaX && xIndex <= mDeltaX * mAnimator.getPhaseX()) { //xindex当前选中的x轴的值
                    Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                    // Skips a highlight whose entry is missing or sits at a different x index than
                    // the highlight itself.
                    if (entry == null || entry.getXIndex() != mIndicesToHighlight[i].getXIndex()) {
                        continue;
                    }
                    // pos holds the pixel point the marker is drawn at, x then y.
                    float[] pos = getMarkerPosition(entry, h);
                    // check bounds
                    if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                        continue;
                    }
                    mMarkerView.refreshContent(entry, h);
                    // Measures with unspecified specs so the marker takes its content size; layout
                    // must run before getHeight is read below.
                    mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
                    // When the marker's top would reach the top edge, it is shifted down by height
                    // minus y; e.g. height 60 at y 20 gives a shift of 40, so it is drawn at y 60.
                    if (pos[1] - mMarkerView.getHeight() <= 0) {
                        float y = mMarkerView.getHeight() - pos[1];
                        mMarkerView.draw(canvas, pos[0], pos[1] + y);
                    } else {
                        mMarkerView.draw(canvas, pos[0], pos[1]);
                    }
                }
            }
        }
    }

    /**
     * Bar renderer whose drawValues and drawValue do nothing, so no value text appears over the
     * bars; highlight drawing stays with the base class.
     */
    static class DayProfitBarRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

        public DayProfitBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        @Override
        public void drawHighlighted(Canvas c, Highlight[] indices) {
            super.drawHighlighted(c, indices);
        }

        @Override
        public void drawValues(Canvas c) {
        }

        @Override
        public void drawValue(Canvas c, ValueFormatter formatter, float left, Entry e, int dataSetIndex, float barWidthHalf, float posY, int color) {
        }

    }
}

/*
 * Draws X labels for the daily income bar chart, moving the first label right and the last label
 * left so they stay inside the chart. It reads the chart's left and right edges, extra offsets and
 * x value count from the BarChart passed in. Labels between the first and last are drawn at their
 * given x without change.
 */
package com.selroza.stock.fundposition.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
* 每日收益柱状图的X轴渲染器，首尾标签不超出图表边界
*/
public class DayProfitXAxisRenderer extends XAxisRenderer {
    /**
     * The chart whose bounds, offsets and x value count decide where the edge labels go.
     */
    private BarChart barChart;

    public DayProfitXAxisRenderer(BarChart barChart, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.barChart = barChart;
    }

    @Override
    protected void drawLabels(Canvas c, float x, PointF anchor) {
        super.drawLabels(c, x, anchor);
    }

    /**
     * Keeps the first and last labels inside the chart. Width is measured from label, the
     * drawn text.
     */
    @Override
    protected void drawLabel(Canvas canvas, String formattedLabel, int i, float x, float y, PointF anchor, float angleDegrees) {

        // The text comes from the axis value formatter, so the width measured matches the text
        // drawn.
        String label = this.mXAxis.getValueFormatter().getXValue(formattedLabel, i, mViewPortHandler);
        float stringWidth = mAxisLabelPaint.measureText(label);

        // e.g. with left 0 and a 60 px text, a first label at x 20 moves to 30, and then the extra
        // left offset is added.
        if (i == 0) {
            if (x < (barChart.getLeft() + stringWidth) / 2) {
                x = (barChart.getLeft() + stringWidth) / 2;
            }

            x += barChart.getExtraLeftOffset();
        } else if (i == barChart.getBarData().getXValCount() - 1) {
            if (x + stringWidth > barChart.getRight()) {
                x = x - (stringWidth + x - barChart.getRight()) / 2;
            }

            x -= barChart.getExtraRightOffset();
        }
        // Draws at the possibly adjusted x with the same paint, anchor and angle as the base
        // renderer.
        Utils.drawXAxisValue(canvas, label, x, y, mAxisLabelPaint, anchor, angleDegrees);//实际绘制
    }
}

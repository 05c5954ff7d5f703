package com.selroza.stock.fundposition.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.stock.charts.BarChart;
import com.github.mikephil.stock.components.XAxis;
import com.github.mikephil.stock.e.p;
import com.github.mikephil.stock.f.e;
import com.github.mikephil.stock.f.g;
import com.github.mikephil.stock.f.h;

/**
* 每日收益柱状图的X轴渲染器，首尾标签不超出图表边界
*/
public class DayProfitXAxisRenderer extends p {
    private BarChart barChart;

    public DayProfitXAxisRenderer(BarChart barChart, h viewPortHandler, XAxis xAxis, e trans) {
        super(viewPortHandler, xAxis, trans);
        this.barChart = barChart;
    }

    @Override
    protected void a(Canvas c, float x, PointF anchor) {
        super.a(c, x, anchor);
    }

    /**
     * Keeps the first and last labels inside the chart. Width is measured from formattedLabel; the
     * drawn text is label.
     */
    @Override
    protected void a(Canvas canvas, String formattedLabel, int i, float x, float y, PointF anchor, float angleDegrees) {

        String label = this.f.x().a(formattedLabel, i, t);
        float stringWidth = c.measureText(formattedLabel);

        if (i == 0) {
            // Raises x to at least (left + labelWidth) / 2. Example: left 0, width 40 gives 20.
            // The extra left offset is then added.
            if (x < (barChart.getLeft() + stringWidth) / 2) {
                x = (barChart.getLeft() + stringWidth) / 2;
            }

            x += barChart.getExtraLeftOffset();
        } else if (i == barChart.getBarData().l() - 1) {
            if (x + stringWidth > barChart.getRight()) {
                // Moves x left by half the overflow. Example: x 290, width 30, right 300: overflow
                // 20, so x becomes 280.
                x = x - (stringWidth + x - barChart.getRight()) / 2;
            }

            x -= barChart.getExtraRightOffset();
        }
        g.a(canvas, label, x, y, c, anchor, angleDegrees);//实际绘制
    }
}

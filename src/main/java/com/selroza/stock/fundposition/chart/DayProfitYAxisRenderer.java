/*
 * Renders Y grid lines for the daily income chart, skipping the middle line when the entry count
 * is odd, and draws the zero line dashed when it is enabled. The constructor sets the dash effect
 * on the zero line paint. renderGridLines turns each axis entry into a pixel y through the
 * transformer and draws a horizontal path across the content area.
 */
package com.selroza.stock.fundposition.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
* 每日收益柱状图的Y轴渲染器，网格线为虚线
*/

public class DayProfitYAxisRenderer extends YAxisRenderer {

    public DayProfitYAxisRenderer(ViewPortHandler vp, YAxis yAxis, Transformer trans) {
        super(vp, yAxis, trans);

        // Dashes of 10 px on and 10 px off with phase 1, applied to the zero line.
        mZeroLinePaint.setPathEffect(new DashPathEffect(new float[] {10,10, 10, 10}, 1));
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Nothing is drawn when the axis is disabled.
        if (!mYAxis.isEnabled()) {
            return;
        }
        // Only the y slot is set; x stays 0 and its converted value is never used.
        float[] positions = new float[2];
        //画分割虚线
        if (mYAxis.isDrawGridLinesEnabled()) {
            // Grid paint settings come from the axis, so the grid can be dashed through the axis's
            // own dash effect.
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

            // One path is reused, and it is reset after each line so each segment is drawn alone.
            Path gridPath = new Path();
            int count = mYAxis.mEntryCount;
            //去掉最中间的虚线，构建最小值到最大值的线段
            for (int i = 0; i < count; i++) {
                // With an odd count the middle entry is skipped, e.g. index 2 of 5 entries; with
                // an even count every line is drawn.
                if (count%2 == 1 && i == (count - 1)/2) {
                    continue;
                }
                positions[1] = mYAxis.mEntries[i];
                mTrans.pointValuesToPixel(positions);

                gridPath.moveTo(mViewPortHandler.contentLeft(), positions[1]);
                gridPath.lineTo(mViewPortHandler.contentRight(), positions[1]);

                c.drawPath(gridPath, mGridPaint);
                // Without this reset, each drawPath call would draw the earlier segments again.
                gridPath.reset();
            }
        }
        //画中间线条
        if (mYAxis.isDrawZeroLineEnabled()) {
            // Value 0 is converted to pixels, so the zero line follows the current axis range.
            positions[1] = 0;
            mTrans.pointValuesToPixel(positions);
            // The zero line is drawn 1 px above the pixel y of value 0, from the content's left
            // edge to its right edge.
            drawZeroLine(c, mViewPortHandler.contentLeft(), mViewPortHandler.contentRight(), positions[1] - 1, positions[1] - 1);
        }
    }
}

package com.selroza.stock.fundposition.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;

import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.e.t;
import com.github.mikephil.stock.f.e;
import com.github.mikephil.stock.f.h;

/**
* 每日收益柱状图的Y轴渲染器，网格线为虚线
*/

public class DayProfitYAxisRenderer extends t {

    public DayProfitYAxisRenderer(h vp, YAxis yAxis, e trans) {
        super(vp, yAxis, trans);

        // Dashes of 10 px on and 10 px off with phase 1, applied to g_2.
        g_2.setPathEffect(new DashPathEffect(new float[] {10,10, 10, 10}, 1));
    }

    @Override
    public void c(Canvas c) {
        // Nothing is drawn when f.q() is false.
        if (!f.q()) {
            return;
        }
        float[] positions = new float[2];
        //画分割虚线
        if (f.a()) {
            b.setColor(f.c());
            b.setStrokeWidth(f.e());
            b.setPathEffect(f.k());

            Path gridPath = new Path();
            int count = f.o;
            //去掉最中间的虚线，构建最小值到最大值的线段
            for (int i = 0; i < count; i++) {
                // With an odd count the middle line is skipped: count 5 draws indices 0, 1, 3 and
                // 4. Even counts draw every line.
                if (count%2 == 1 && i == (count - 1)/2) {
                    continue;
                }
                positions[1] = f.m[i];
                // Converts the value to pixels in place, so positions[1] is a screen y after this
                // call.
                a.a(positions);

                gridPath.moveTo(t.b(), positions[1]);
                gridPath.lineTo(t.h(), positions[1]);

                // Drawn and reset for each line, so every drawPath call holds only one segment.
                c.drawPath(gridPath, b);
                gridPath.reset();
            }
        }
        //画中间线条
        if (f.H()) {
            // The value 0 is converted to pixels, and the line is drawn 1 px above that position.
            positions[1] = 0;
            a.a(positions);
            a(c, t.b(), t.h(), positions[1] - 1, positions[1] - 1);
        }
    }
}

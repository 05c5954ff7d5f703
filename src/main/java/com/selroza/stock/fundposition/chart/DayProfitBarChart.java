package com.selroza.stock.fundposition.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.stock.b.g;
import com.github.mikephil.stock.c.d;
import com.github.mikephil.stock.charts.BarChart;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.f.h;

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
    protected void a() {
        super.a();
        // Assigned after super.a(), so these renderers replace whatever it stored in J, t and p.
        J = new DayProfitBarRenderer(this, M, L);
        t = new DayProfitXAxisRenderer(this, L, o, r_2);
        p = new DayProfitYAxisRenderer(L, m, r_2);
    }

    @Override
    protected void b() {
        super.b();
    }

    /**
     * Returns before the floor below when o is null or o.q() is false. Otherwise o.r =
     * ceil(xLabelWidth / (MSCALE_X * L.j())). Example: 45 / (2 * 10) = 2.25, giving 3.
     */
    @Override
    protected void j() {
        if ( o == null || ! o.q()) return;
        if (!o.t()) {
            float[] values = new float[9];
            Matrix matrix = L.p();
            matrix.getValues(values);
            float scaleX = L.j();

            float xLabelWidth = ((com.github.mikephil.stock.data.c) v_2).l() * o.o;
            int labelCount = (int) Math.ceil(xLabelWidth / (values[Matrix.MSCALE_X] * scaleX));
            o.r = labelCount;
        }

        // Keeps o.r at least 1, whether o.t() skipped the recount or ceil gave 0.
        if (o.r < 1) {
            o.r = 1;
        }
    }

    @Override
    public void setData(com.github.mikephil.stock.data.a_2 data) {
        super.setData(data);
        // Calls a(l() - 1, e() - 1) only when both counts are positive, so neither argument is
        // ever -1.
        if (data != null && data.l() > 0 && data.e() > 0) {
            a(data.l() - 1, ((com.github.mikephil.stock.data.a_2) getData()).e() - 1);
        }
    }

    @Override
    protected void c(Canvas canvas) {
        // Skips any highlight whose entry is missing, whose x index differs from the entry's, or
        // whose point lies outside the viewport.
        if (Q != null && P && u()) {
            d[] mIndicesToHighlight = O;
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                d h = mIndicesToHighlight[i];
                int xIndex = h.b();
                h.a();
                if (xIndex <= B && xIndex <= B * M.b()) { //xindex当前选中的x轴的值
                    Entry entry = v_2.a(mIndicesToHighlight[i]);
                    if (entry == null || entry.h() != mIndicesToHighlight[i].b()) {
                        continue;
                    }
                    float[] pos = a(entry, h);
                    // check bounds
                    if (!L.c(pos[0], pos[1])) {
                        continue;
                    }
                    Q.a(entry, h);
                    // Measured unbounded and laid out at its natural size, so the getHeight()
                    // calls below are current.
                    Q.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    Q.layout(0, 0, Q.getMeasuredWidth(), Q.getMeasuredHeight());
                    // If the marker would cross the top, y is shifted so the drawn y equals the
                    // marker height. Example: height 40 at pos 15 draws at 40.
                    if (pos[1] - Q.getHeight() <= 0) {
                        float y = Q.getHeight() - pos[1];
                        Q.a(canvas, pos[0], pos[1] + y);
                    } else {
                        Q.a(canvas, pos[0], pos[1]);
                    }
                }
            }
        }
    }

    /**
     * b(Canvas) and the per-value a(...) are empty, so the base renderer draws nothing in those
     * two steps.
     */
    static class DayProfitBarRenderer extends com.github.mikephil.stock.e.b_2 {

        public DayProfitBarRenderer(com.github.mikephil.stock.d.a.a_2 chart, com.github.mikephil.stock.animation.a_2 animator, h viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        @Override
        public void a(Canvas c, d[] indices) {
            super.a(c, indices);
        }

        @Override
        public void b(Canvas c) {
        }

        @Override
        public void a(Canvas c, g formatter, float left, Entry e, int dataSetIndex, float barWidthHalf, float posY, int color) {
        }

    }
}

package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;

import com.github.mikephil.stock.data.BarEntry;
import com.github.mikephil.stock.f.e;
import com.github.mikephil.stock.f.h;

/**
 * Draws bars and keeps the highest drawn bar in l. Drawing stops at the first bar whose left edge
 * fails t.g().
 */
public class JDBarChartRenderer extends com.github.mikephil.stock.e.b_2 {

    public JDBarChartRenderer(com.github.mikephil.stock.d.a.a_2 chart, com.github.mikephil.stock.animation.a_2 animator, h viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void a(Canvas c, com.github.mikephil.stock.d.b.a_2 dataSet, int index) {

        e trans = a.a(dataSet.getAxisDependency());

        d.setColor(dataSet.getBarShadowColor());

        final float phaseX = this.g_2.b();
        final float phaseY = this.g_2.a();

        com.github.mikephil.stock.a.b_2 buffer = this.c[index];

        buffer.a(phaseX, phaseY);
        buffer.a(dataSet.getBarSpace());

        buffer.a(index);
        buffer.a(a.d(dataSet.getAxisDependency()));
        buffer.a(dataSet);

        trans.a(buffer.b);

        if (a.e()) {

            // The buffer holds four floats per bar (left, top, right, bottom), so j / 4 is the
            // entry index.
            for (int j = 0; j < buffer.b(); j += 4) {
                
                if (t.f(buffer.b[j + 2])) {
                    //数据不足一屏，加载端点刷一
                    if (!t.g(buffer.b[j])) {
                        break;
                    }

                    c.drawRect(buffer.b[j], t.f(), buffer.b[j + 2], t.i(), d);
                }
            }
        }

        // if multiple colors
        if (dataSet.getColors().size() > 1) {

            for (int j = 0; j < buffer.b(); j += 4) {

                if (t.f(buffer.b[j + 2])) {

                    // 数据不足一屏，加载端点刷一
                    if (!t.g(buffer.b[j])) {
                        break;
                    }

                    h.setColor(dataSet.getColor(j / 4));
                    h.setStyle(dataSet.getPaintStyle(j/4));

                    c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                            buffer.b[j + 3], h);

                    // Only a q of -1 restarts the maximum. This method sets q to j and never back
                    // to -1.
                    updateHighest(dataSet.getEntryForIndex(j/4), q);
                    q = j;
                }
            }
        } else {

            h.setColor(dataSet.getColor());
            h.setStyle(dataSet.getPaintStyle());

            for (int j = 0; j < buffer.b(); j += 4) {

                if (t.f(buffer.b[j + 2])) {

                    //数据不足一屏，加载端点刷一
                    if (!t.g(buffer.b[j])) {
                        break;
                    }

                    c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                            buffer.b[j + 3], h);

                    updateHighest(dataSet.getEntryForIndex(j/4), q);
                    q = j;
                }
            }
        }
    }

    @Override
    public float[] a(e trans,
                        com.github.mikephil.stock.d.b.a_2 dataSet, int index) {
        return trans.c(dataSet, index, a.getBarData(), g_2.a());
    }

    /** 极值 */
    private void updateHighest(BarEntry e, int count) {
        // Tracks only the maximum of e.c(). A count of -1 seeds l; later calls replace it only
        // with a strictly larger value, so ties keep the earlier index.
        if (e == null) {
            return;
        }

        float currV = e.c();
        int currIndex = e.h();

        // 第一根二位线开始,初始化极值坐标
        if (count == -1) {
            l.value = currV;
            l.index = currIndex;
            return;
        }

        if (currV > l.value) {
            l.value = currV;
            l.index = currIndex;
        }
    }
}

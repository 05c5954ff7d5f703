package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;

import com.github.mikephil.stock.charts.CombinedChart;
import com.github.mikephil.stock.e.e;
import com.github.mikephil.stock.e.f;
import com.github.mikephil.stock.e.o;
import com.github.mikephil.stock.f.h;

import java.util.ArrayList;

/**
 * Uses the JD bar, line and candle renderers and merges their extremes after each draw.
 */
public class JDCombinedChartRenderer extends e {

    public JDCombinedChartRenderer(CombinedChart chart, com.github.mikephil.stock.animation.a_2 animator, h viewPortHandler) {
        super(chart, animator, viewPortHandler);

        // a() starts from a new list, so any renderers built earlier are dropped.
        a(chart, animator, viewPortHandler);
    }

    @Override
    protected void a(CombinedChart chart, com.github.mikephil.stock.animation.a_2 animator, h viewPortHandler) {
        a = new ArrayList<>();

        // Renderers follow the chart's draw order, and types whose data is null get no renderer.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {

            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        a.add(new JDBarChartRenderer(chart, animator, viewPortHandler));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        a.add(new com.github.mikephil.stock.e.c(chart, animator, viewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        a.add(new JDLineChartRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        a.add(new JDCandleChartRenderer(chart, animator, viewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        a.add(new o(chart, animator, viewPortHandler));
                    break;
            }
        }
    }

    @Override
    public void a(Canvas c) {
        int count = a.size();

        for(int i=0; i<count; i++){

            f r = a.get(i);

            r.a(c);

            // 处理极值
            if (i == 0) {
                l = r.l;
                m = r.m;
            } else {
                if (r.l.value > l.value) {
                    l = r.l;
                }

                if (r.m.value < m.value) {
                    m = r.m;
                }
            }

            // p ends as the last renderer's p that is not -1.
            if (r.p != -1) {
                p = r.p;
            }

            // CandleChart实例
            if (r instanceof JDCandleChartRenderer) {
                n = r.n;
                o_2 = r.o_2;
            }
        }
    }
}

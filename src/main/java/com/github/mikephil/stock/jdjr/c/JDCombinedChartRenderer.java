/*
 * Builds one sub-renderer for each draw-order entry that has data, using the JD bar, line and
 * candle renderers and the library's bubble and scatter renderers, then draws them in that order.
 * After each draw it merges the sub-renderer's highest, lowest and first visible index, and for a
 * candle renderer its even and odd entry lists, into its own fields.
 */
package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class JDCombinedChartRenderer extends CombinedChartRenderer {

    public JDCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

        // createRenderers() starts from a new list, so any renderers built earlier are dropped.
        createRenderers(chart, animator, viewPortHandler);
    }

    @Override
    protected void createRenderers(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mRenderers = new ArrayList<>();

        // The order follows chart.getDrawOrder(), which drawData also uses as the drawing order.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {

            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        mRenderers.add(new JDBarChartRenderer(chart, animator, viewPortHandler));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        mRenderers.add(new BubbleChartRenderer(chart, animator, viewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        mRenderers.add(new JDLineChartRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        mRenderers.add(new JDCandleChartRenderer(chart, animator, viewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        mRenderers.add(new ScatterChartRenderer(chart, animator, viewPortHandler));
                    break;
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        int count = mRenderers.size();

        for(int i=0; i<count; i++){

            DataRenderer r = mRenderers.get(i);

            r.drawData(c);

            // 处理极值
            if (i == 0) {
                // The first renderer's extreme objects are taken by reference, not copied; later
                // renderers replace them only with a strictly higher high or a strictly lower low.
                highest = r.highest;
                lowest = r.lowest;
            } else {
                // Example: highs of 12 and then 15 leave highest as the second renderer's object.
                if (r.highest.value > highest.value) {
                    highest = r.highest;
                }

                if (r.lowest.value < lowest.value) {
                    lowest = r.lowest;
                }
            }

            // firstVisibleIndex ends as the last renderer's one that is not -1.
            if (r.firstVisibleIndex != -1) {
                firstVisibleIndex = r.firstVisibleIndex;
            }

            // CandleChart实例
            if (r instanceof JDCandleChartRenderer) {
                // With more than one candle renderer, the last one's lists are kept.
                evenEntries = r.evenEntries;
                oddEntries = r.oddEntries;
            }
        }
    }
}

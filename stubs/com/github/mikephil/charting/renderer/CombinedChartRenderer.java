/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Draws the bar, line and candle data of a combined chart in its draw order; the extremes are those of all. */
public class CombinedChartRenderer extends DataRenderer {
    protected List<DataRenderer> mRenderers;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        createRenderers(chart, animator, viewPortHandler);
    }

    protected void createRenderers(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mRenderers = new ArrayList<>();
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) mRenderers.add(new BarChartRenderer(chart, animator, viewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null) mRenderers.add(new LineChartRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null) mRenderers.add(new CandleStickChartRenderer(chart, animator, viewPortHandler));
                    break;
                // Bubble and scatter data are never drawn here, unlike the library, which adds
                // renderers for them when the chart has such data.
                default:
                    break;
            }
        }
    }

    @Override
    public void calcXBounds(BarLineScatterCandleBubbleDataProvider chart, int xAxisModulus) {
        super.calcXBounds(chart, xAxisModulus);
        for (DataRenderer r : mRenderers) r.calcXBounds(chart, xAxisModulus);
    }

    @Override
    public void initBuffers() {
        for (DataRenderer r : mRenderers) r.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        resetExtremes();
        for (DataRenderer r : mRenderers) {
            r.drawData(c);
            // Unlike the library, which only delegates, this merges each sub-renderer's pass
            // extremes into its own, feeding each value as both high and low, so curMax ends as
            // the largest maximum and curMin as the smallest minimum.
            if (r.hasExtremes()) {
                updateExtremes(r.curMax.value, r.curMax.value, r.curMax.mXIndex);
                updateExtremes(r.curMin.value, r.curMin.value, r.curMin.mXIndex);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawExtras(c);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (DataRenderer r : mRenderers) r.drawHighlighted(c, indices);
    }

    public List<DataRenderer> getSubRenderers() { return mRenderers; }
    public void setSubRenderers(List<DataRenderer> renderers) { mRenderers = renderers; }
}

/*
 * Subclasses the combined chart renderer without overriding anything. It takes the same chart,
 * animator and viewport and renders exactly as the base class does.
 */
package com.github.mikephil.charting.jdjr.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class JDCombinedChartRenderer extends CombinedChartRenderer {

    public JDCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

}

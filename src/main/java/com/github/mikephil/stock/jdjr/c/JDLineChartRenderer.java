package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.stock.jdjr.ExtremeValue;

/**
 * Draws lines and keeps the highest and lowest value drawn in this pass in highest and lowest, for
 * JDCombinedChartRenderer to merge with the other renderers' extremes.
 */
public class JDLineChartRenderer extends LineChartRenderer {

    public JDLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        super.drawData(c);
        highest = new ExtremeValue();
        lowest = new ExtremeValue();
        if (hasExtremes()) {
            highest.value = curMax.value;
            highest.index = curMax.mXIndex;
            lowest.value = curMin.value;
            lowest.index = curMin.mXIndex;
        }
    }
}

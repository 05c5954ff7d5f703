package com.github.mikephil.stock.jdjr.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.stock.jdjr.JDCombinedChartTouchListener;
import com.github.mikephil.stock.jdjr.c.JDCombinedChartRenderer;

/**
 * Combined chart drawn by the JD renderers, which keep the extremes of the visible entries; its touch
 * listener only drags and zooms along x, and with auto scale on fits the y axis to those extremes.
 */
public class JDCombinedChart extends CombinedChart {

    public JDCombinedChart(Context context) {
        super(context);
    }

    public JDCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mChartTouchListener = new JDCombinedChartTouchListener(this, mViewPortHandler.getMatrixTouch());
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        mRenderer = new JDCombinedChartRenderer(this, mAnimator, mViewPortHandler);
        mRenderer.initBuffers();
    }

    /** The highest value drawn in the last pass; -1 when there is no renderer. */
    public float getCurrMaxVal() {
        return mRenderer != null ? mRenderer.highest.value : -1f;
    }

    /** The x offset that shows the last page at the current x scale. */
    public float getLastPageTransX() {
        return -mViewPortHandler.contentWidth() * (mViewPortHandler.getScaleX() - 1f);
    }

    /** {scaleY, transY} that make the drawn extremes fill the content height. */
    public float[] calcAutoScaleY() {
        ViewPortHandler vph = getViewPortHandler();
        float calcMax = getAxisLeft().getAxisMaxValue();
        float calcMin = getAxisLeft().getAxisMinValue();
        float currMax = mRenderer != null ? mRenderer.highest.value : calcMax;
        float currMin = mRenderer != null ? mRenderer.lowest.value : calcMin;
        float range = calcMax - calcMin;
        float curRange = currMax - currMin;
        float scaleY = vph.getMaximumScaleY(range / (curRange == 0 ? range : curRange));
        return new float[]{scaleY, (currMin - calcMin) * scaleY * vph.contentHeight() / range};
    }
}

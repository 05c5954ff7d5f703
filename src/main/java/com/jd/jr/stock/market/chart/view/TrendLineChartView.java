/*
 * Sets up a line chart with one trend line draw, a white background and light grid lines, plus
 * helpers for the long-press state and relayout.
 */
package com.jd.jr.stock.market.chart.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jd.jr.stock.kchart.draw.TrendLineChartDraw;
import com.jd.jr.stock.kchart.view.BaseTrendLineChartView;
import com.jd.jr.stock.market.R;

/**
 * 走势线图（基金净值、行业指数）：主图一条走势线
 */
public class TrendLineChartView extends BaseTrendLineChartView {

    public TrendLineChartView(Context context) {
        super(context);
        init();
    }

    public TrendLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrendLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTopChartDraw(new TrendLineChartDraw(this));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setGridLineColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_ECEDF2));
    }

    /** 是否在长按（选中一个点） */
    public boolean isLongPress() {
        return longPressed;
    }

    /** 取消长按选中的点 */
    public void hideLongPress() {
        // Only the base selection is cleared; unlike KChartView, no selected index is reset here.
        clearSelection();
    }

    /** 按当前尺寸重新布局并刷新 */
    public void refreshLayout() {
        // Lays out with the view's current size before refreshing, so the refresh uses fresh
        // measurements; before the view's first layout that size is 0.
        layoutChart(getWidth(), getHeight());
        refresh();
    }
}

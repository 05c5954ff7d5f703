/*
 * Contract for one chart area's drawer: segment drawing between neighbouring points, a label row,
 * per-point extremes and a value formatter.
 */
package com.jd.jr.stock.kchart.inter;

import android.graphics.Canvas;

import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * 一个图表区域的画法：逐点绘制（从上一个点到当前点），绘制选中点的数值文字，并给出每个点的最大最小值
 */
public interface IChartDraw<T> {
    /**
     * 在已平移、缩放的画布上，从上一个点画到当前点
     *
     * @param start 区域上边界或可见的第一个点（视各画法而定）
     * @param end   区域下边界或可见的最后一个点
     */
    void drawTranslated(T lastPoint, T curPoint, float lastX, float curX, Canvas canvas, AbstractChartView view, int position, int start, int end);

    /**
     * x and y are where the label starts; the MACD and WR drawers ignore left.
     */
    void drawText(Canvas canvas, AbstractChartView view, int position, float x, float y, boolean left);

    /**
     * MACD returns the largest of its three values; WR returns a fixed 100.
     */
    float getMaxValue(T point);

    float getMinValue(T point);

    IValueFormatter getValueFormatter();
}

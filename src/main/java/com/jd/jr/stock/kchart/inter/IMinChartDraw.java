/*
 * Extends a chart drawer with one call that draws the intraday main chart from three supplied
 * paths.
 */
package com.jd.jr.stock.kchart.inter;

import android.graphics.Canvas;
import android.graphics.Path;

import com.jd.jr.stock.kchart.abs.AbstractChartView;

/**
 * 分时图主图的画法：价格线、填充区域和均价线（可为空）的路径
 */
public interface IMinChartDraw<T> extends IChartDraw<T> {
    void drawMinLine(Canvas canvas, AbstractChartView view, Path greenPath, Path redPath, Path blackPath);
}

/*
 * Draws intraday volume bars, one per call. Each bar is centred on curX, with its top at the chart
 * manager's getVolumeY of the point's st value and its bottom at the chart attributes' volume
 * bottom. The bar is red when the point's chr is not below the previous point's chr, and green
 * otherwise. getMaxValue and getMinValue both return st. drawText and setLineWidth do nothing.
 */
package com.jd.jr.stock.kchart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.BarValueFormatter;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IMinLine;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 *
 * Description: 成交量图表2
 */

public class VolumeChartDraw2 implements IChartDraw {
    /**
     * Both paints keep Paint's default FILL style, so the bars are solid rectangles.
     */
    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        drawTranslatedBars((IMinLine) lastPoint, (IMinLine) curPoint, lastX, curX, canvas, view, position, rowTop, rowBottom);
    }

    @Override
    public float getMaxValue(Object point) {
        return calcMaxValue((IMinLine) point);
    }

    @Override
    public float getMinValue(Object point) {
        return calcMinValue((IMinLine) point);
    }

    public VolumeChartDraw2(AbstractChartView view) {
        Context context = view.getContext();
        redPaint.setColor(ContextCompat.getColor(context,R.color.stock_detail_red_color));
        greenPaint.setColor(ContextCompat.getColor(context,R.color.stock_detail_green_color));
    }


    public void drawTranslatedBars(@Nullable IMinLine lastPoint, @NonNull IMinLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        drawBar(canvas, curPoint, lastPoint, curX, view);
    }

    /**
     * No bar is drawn when either point is null, so a call with no previous point produces
     * nothing. The half-width r makes each bar 80% of the point width; for example, a point width
     * of 10 gives r=4 and spans curX-4 to curX+4.
     */
    private void drawBar(Canvas canvas, IMinLine curPoint, IMinLine lastPoint, float curX, AbstractChartView view) {
        if (curPoint==null || lastPoint==null) return;
        if (view.getChartManager() == null || view.getChartAttr() == null) return;
        float r = view.getChartAttr().getPointWidth() * 0.8f / 2.0f;
        float top = view.getChartManager().getVolumeY(curPoint.getSt());
        int bottom = view.getChartAttr().getVolumeBottom();
        // When chr is equal to the previous value, the bar is red.
        if (curPoint.getChr()>=lastPoint.getChr()){
            canvas.drawRect(curX - r, top, curX + r, bottom, redPaint);
        }else {
            canvas.drawRect(curX - r, top, curX + r, bottom, greenPaint);
        }
    }


    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean isLandscape) {
        //default empty
    }


    /**
     * get max value of the point
     */
    public float calcMaxValue(IMinLine t) {
        return t.getSt();
    }

    /**
     * get min value of the point
     */
    public float calcMinValue(IMinLine t) {
        return t.getSt();
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Volume values use BarValueFormatter, unlike the decimal formatter of the line panes.
        return new BarValueFormatter();
    }

    /**
     * 设置线条宽度
     * @param width
     */
    public void setLineWidth(float width) {

    }
}

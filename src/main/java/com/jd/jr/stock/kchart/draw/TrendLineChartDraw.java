/*
 * Draws an intraday price line, connecting each point's cv value to the previous one through the
 * chart manager's drawMainLine. Points with a non-empty time label also get a vertical grid line
 * and that label centred beneath it. The value range is each point's cv alone, and drawText draws
 * nothing. The constructor only sets colours, so stroke widths and text size come from the
 * setters.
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
import com.jd.jr.stock.kchart.formatter.DecimalValueFormatter;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * 分时图
 */
public class TrendLineChartDraw implements IChartDraw {

    private Context context;

    private Paint  textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// XY轴刻度线画笔
    private Paint  linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public TrendLineChartDraw(AbstractChartView chartView) {
        context = chartView.getContext();
        textPaint.setColor(ContextCompat.getColor(context, R.color.chart_text));
        gridPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
        linePaint.setColor(ContextCompat.getColor(context, R.color.chart_ma5));

    }

    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int startIndex, int stopIndex) {
        // Unchecked casts, so both points must implement ITrendLine.
        drawTrendLine((ITrendLine) lastPoint, (ITrendLine) curPoint, lastX, curX, canvas, view, position, startIndex, stopIndex);
    }

    /**
     * This chart draws no legend or value text, even while long-pressed.
     */
    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean isMainDraw) {

    }


    @Override
    public float getMaxValue(Object point) {
        return findMaxValue((ITrendLine) point);
    }

    @Override
    public float getMinValue(Object point) {
        return findMinValue((ITrendLine) point);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    /**
     * 绘制TrendLine（分时线）
     */
    public void drawTrendLine(@Nullable ITrendLine lastPoint, @NonNull ITrendLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position,int startIndex,int stopIndex) {
        // Drawing needs both the chart manager and the chart attributes. If either is null, the
        // point is skipped.
        if (view.getChartManager() != null && view.getChartAttr() != null) {
            if(curPoint.getxTime() != null && curPoint.getxTime().length()>0 ) {
                canvas.drawLine(curX, startIndex, curX, stopIndex, gridPaint);
                // The label is centred on curX by subtracting half its measured width and sits 30
                // px below stopIndex. For example, a label 40 px wide at curX 200 starts at x =
                // 180.
                canvas.drawText(curPoint.getxTime(), curX-textPaint.measureText(curPoint.getxTime())/2, stopIndex+30, textPaint);
            }
            // The first point has no predecessor, so only its grid line and label are drawn and no
            // segment.
            if (lastPoint != null) {
                view.getChartManager().drawMainLine(canvas,linePaint, lastX, lastPoint.getCv(), curX, curPoint.getCv());
            }
        }
    }

    /**
     * 分时点的最大值即其价格
     */
    public float findMaxValue(ITrendLine point) {
        // A time-share point has a single value, so its maximum and minimum are both cv.
        return point.getCv();
    }

    /**
     * 分时点的最小值即其价格
     */
    public float findMinValue(ITrendLine point) {
        return point.getCv();
    }

    public void setLinePaintWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

    public void setGridPaintWidth(float width) {
        gridPaint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

}

/*
 * Paints an intraday minute-line chart from paths the caller supplies. drawMinLine draws a filled
 * green path, then a stroked red path and an optional stroked black path, through the view's chart
 * manager. The per-point hooks drawTranslated and drawText draw nothing. getMaxValue and
 * getMinValue bound each IMinLine by its current and average values. The public setters recolour
 * or resize the paints after construction.
 */
package com.jd.jr.stock.kchart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.DecimalValueFormatter;
import com.jd.jr.stock.kchart.inter.IMinChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IMinLine;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 *
 * Description: min line chart
 */

public class MinLineChartDraw implements IMinChartDraw {
    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The context is taken from the view in the constructor and used only there to resolve
     * colours.
     */
    private Context context;


    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        drawTranslatedLines((IMinLine) lastPoint, (IMinLine) curPoint, lastX, curX, canvas, view, position, rowTop, rowBottom);
    }

    @Override
    public float getMaxValue(Object point) {
        return calcMaxValue((IMinLine) point);
    }

    @Override
    public float getMinValue(Object point) {
        return calcMinValue((IMinLine) point);
    }

    /**
     * The red and black paints use STROKE and the green paint uses FILL, so the green path renders
     * as a shaded area while the other paths render as lines.
     */
    public MinLineChartDraw(AbstractChartView view) {
        context = view.getContext();
        redPaint.setColor(ContextCompat.getColor(context,R.color.stock_detail_red_color));
        redPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setColor(ContextCompat.getColor(context,R.color.stock_detail_green_color));
        greenPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(ContextCompat.getColor(context,R.color.stock_text_black));
        blackPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setColor(ContextCompat.getColor(context,R.color.stock_text_gray_ECEDF2));

    }


    public void drawTranslatedLines(@Nullable IMinLine lastPoint, @NonNull IMinLine curPoint, float lastX, float curX,
                                    @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        //default empty
    }

    @Override
    public void drawMinLine(@NonNull Canvas canvas, @NonNull AbstractChartView view, Path greenPath, Path redPath, Path blackPath) {
        // Nothing is drawn unless both the chart manager and the chart attributes exist. The green
        // fill is drawn first so the red and black strokes stay visible on top of it. Only
        // blackPath is checked for null.
        if (view.getChartManager() != null && view.getChartAttr() != null) {
            view.getChartManager().drawPath(canvas, greenPaint, greenPath);
            view.getChartManager().drawPath(canvas, redPaint, redPath);
            if (blackPath!=null)
                view.getChartManager().drawPath(canvas, blackPaint, blackPath);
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
        // For example, cur 10.5 and av 10.2 give a maximum of 10.5. calcMinValue would give 10.2
        // for the same point.
        return Math.max(t.getCur(), t.getAv());
    }

    /**
     * get min value of the point
     */
    public float calcMinValue(IMinLine t) {
        return Math.min(t.getCur(), t.getAv());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    public void setRedColor(int color) {
        redPaint.setColor(color);
    }

    public void setBlackColor(int color) {
        blackPaint.setColor(color);
    }

    /**
     * The colour's RGB bits are kept and its alpha is replaced with 0x4C, which is 76 of 255 and
     * roughly 30% opacity. This keeps the filled area translucent. For example, 0xFF00AA00 becomes
     * 0x4C00AA00.
     */
    public void setGreenColor(int color) {
        int color1 = 0x4C000000;
        int color2 = color&0x00FFFFFF;
        greenPaint.setColor( color1 | color2);
    }

    public void setGrayColor(int color) {
        grayPaint.setColor(color);
    }


    public void setTextSize(float textSize) {
    }


    /**
     * All four paints get the width. On the FILL-style green paint it does not affect how a filled
     * path is painted.
     */
    public void setStrokeWidth(float width) {
        redPaint.setStrokeWidth(width);
        blackPaint.setStrokeWidth(width);
        greenPaint.setStrokeWidth(width);
        grayPaint.setStrokeWidth(width);
    }
    
}

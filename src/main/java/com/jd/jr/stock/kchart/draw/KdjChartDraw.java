/*
 * Draws a KDJ indicator pane. drawTranslated receives a previous and a current point with their x
 * positions, casts them to IKDJ and hands them to drawKdj. drawKdj adds a vertical grid line at
 * labelled points and then draws three segments, for K, D and J, through the view's chart manager.
 * getMaxValue and getMinValue widen the value range of every point so it always covers at least
 * -20 to 120. drawText shows either the long-pressed item's three values or a fixed label. The
 * constructor configures the paints once and stores the stroke width so drawKdj can reapply it.
 */
package com.jd.jr.stock.kchart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.DecimalValueFormatter;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IKDJ;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 *
 * Description: KDJ图表
 */

public class KdjChartDraw implements IChartDraw {
    /**
     * These three paints are used by K, D and J, not by what their names say: ma20Paint for K,
     * ma5Paint for D and ma10Paint for J. Each paint serves both its line and its long-press text,
     * so a value always shares its line's colour.
     */
    private Paint ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * textPaint is used only for the idle pane label. gridPaint is used only for the vertical
     * divider lines.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * chart线条宽度
     */
    private final float lineWidth;


    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        drawKdj((IKDJ) lastPoint, (IKDJ) curPoint, lastX, curX, canvas, view, position, rowTop, rowBottom);
    }

    @Override
    public float getMaxValue(Object point) {
        return calcMaxValue((IKDJ) point);
    }

    @Override
    public float getMinValue(Object point) {
        return calcMinValue((IKDJ) point);
    }

    /**
     * All colours and sizes come from the view's context resources. The three line paints get the
     * same text size as textPaint, so long-press values and the idle label render at one size.
     */
    public KdjChartDraw(AbstractChartView view) {
        ma20Paint.setColor(ContextCompat.getColor(view.getContext(),R.color.chart_ma20));
        ma5Paint.setColor(ContextCompat.getColor(view.getContext(),R.color.chart_ma5));
        ma10Paint.setColor(ContextCompat.getColor(view.getContext(),R.color.chart_ma10));
        textPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.stock_text_gray));
        gridPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.stock_text_gray_ECEDF2));
        gridPaint.setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.grid_line_width));

        float textSize = view.getContext().getResources().getDimension(R.dimen.chart_text_size);
        textPaint.setTextSize(textSize);
        ma20Paint.setTextSize(textSize);
        ma5Paint.setTextSize(textSize);
        ma10Paint.setTextSize(textSize);

        // lineWidth is kept in a final field so drawKdj can restore the same resource width on
        // scaled views.
        lineWidth = view.getContext().getResources().getDimension(R.dimen.chart_line_width);
        setLineWidth(lineWidth);
    }


    /**
     * Draws nothing when the view has no chart manager. Otherwise it draws an optional grid line
     * first and then the three indicator segments on top of it.
     */
    public void drawKdj(@Nullable IKDJ lastPoint, @NonNull IKDJ curPoint, float lastX, float curX,
                        @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        if (view.getChartManager() == null) return;
        // Only points whose x-time string is non-null and non-empty get a divider. The divider
        // spans rowTop to rowBottom at curX.
        if (curPoint.getxTime()!= null && curPoint.getxTime().length()>0)
            canvas.drawLine(curX,rowTop,curX,rowBottom,gridPaint);

        //reapply the line width while the view is scaled
        if (view.getScaleX()!=1)
        setLineWidth(lineWidth);
        // Each segment joins the previous point's value at lastX to the current point's value at
        // curX. Raw indicator values are passed, and the chart manager places them vertically.
        view.getChartManager().drawLine(canvas, ma20Paint, lastX, lastPoint.getK(), curX, curPoint.getK());
        view.getChartManager().drawLine(canvas, ma5Paint, lastX, lastPoint.getD(), curX, curPoint.getD());
        view.getChartManager().drawLine(canvas, ma10Paint, lastX, lastPoint.getJ(), curX, curPoint.getJ());
    }



        /**
         * In the long-press state, if the item at position is not an IKDJ, nothing is drawn. In
         * landscape the K, D and J strings run rightwards from x, each advancing by its measured
         * width; the trailing space in each string supplies the gap. In portrait the incoming x is
         * discarded and the strings are right-aligned. For example, with chart width 1000, a J
         * text width of 60 and a padding of 10, J starts at 1000-60-20=920. A D text 60 wide then
         * starts at 860.
         */
        @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean isLandscape) {
        IKDJ point = null;

        /**
         * 长按显示这条数据的参数
         */
        if (view.longPressed) {
            if (view.getItem(position) instanceof IKDJ)
                point = (IKDJ) view.getItem(position);
            if (point == null) return;
            if (isLandscape){
                String text = "K:" + view.formatValueAt(point.getK(),3) + " ";
                canvas.drawText(text, x, y, ma20Paint);
                x += ma20Paint.measureText(text);
                text = "D:" + view.formatValueAt(point.getD(),3) + " ";
                canvas.drawText(text, x, y, ma5Paint);
                x += ma5Paint.measureText(text);

                text = "J:" + view.formatValueAt(point.getJ(),3) + " ";
                canvas.drawText(text, x, y, ma10Paint);
            }else {
                String text = "J:" + view.formatValueAt(point.getJ(), 3) + " ";
                x = view.getChartAttr().getChartWidth() - ma10Paint.measureText(text) - view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding)*2;
                canvas.drawText(text, x, y, ma10Paint);
                text = "D:" + view.formatValueAt(point.getD(), 3) + " ";
                x -= ma5Paint.measureText(text);
                canvas.drawText(text, x, y, ma5Paint);
                text = "K:" + view.formatValueAt(point.getK(), 3) + " ";
                x -= ma20Paint.measureText(text);
                canvas.drawText(text, x, y, ma20Paint);
            }
        } else {
            // Outside long press, the fixed label is drawn at (x, y) whatever the orientation or
            // position.
            canvas.drawText("KDJ(9,3,3)", x, y, textPaint);
        }
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, but the final max with 120 decides any low
     * result anyway. For example, K=80, D=70, J=130 gives 130, while K=50, D=40, J=60 gives 120.
     */
    public float calcMaxValue(IKDJ t) {
        float max = Float.MIN_VALUE;
        max = Math.max(max, t.getK());
        max = Math.max(max, t.getD());
        max = Math.max(max, t.getJ());
        return Math.max(max, 120f);
    }

    /**
     * The result is clamped to at most -20. For example, K=30, D=40, J=-5 gives -20, while J=-35
     * gives -35.
     */
    public float calcMinValue(IKDJ t) {
        float min = Float.MAX_VALUE;
        min = Math.min(min, t.getK());
        min = Math.min(min, t.getD());
        min = Math.min(min, t.getJ());
        return Math.min(min, -20f);
    }

    /**
     * A new formatter instance is returned on every call.
     */
    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    /**
     * 设置线条宽度
     * @param width
     */
    public void setLineWidth(float width) {
        // Only the three indicator paints change; gridPaint keeps its resource stroke width.
        ma20Paint.setStrokeWidth(width);
        ma5Paint.setStrokeWidth(width);
        ma10Paint.setStrokeWidth(width);
    }
}

/*
 * Draws an OBV indicator pane as a single line. drawTranslated casts a previous and a current
 * point to IOBV, and drawObv draws a vertical grid line at labelled points and then one segment
 * through the view's chart manager. The value range of each point is the OBV value itself, with no
 * margin. drawText shows the long-pressed item's value, placed at a left padding in landscape or
 * right-aligned in portrait; otherwise it shows a fixed label at the left padding.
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
import com.jd.jr.stock.kchart.inter.entity.IOBV;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

public class ObvChartDraw implements IChartDraw {
    /**
     * obvPaint draws both the line and the long-press value. textPaint is used only for the idle
     * label, and gridPaint only for the dividers.
     */
    private Paint obvPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * chart线条宽度
     */
    private final float lineWidth;

    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        drawObv((IOBV) lastPoint, (IOBV) curPoint, lastX, curX, canvas, view, position, rowTop, rowBottom);
    }

    @Override
    public float getMaxValue(Object point) {
        return calcMaxValue((IOBV) point);
    }

    @Override
    public float getMinValue(Object point) {
        return calcMinValue((IOBV) point);
    }

    /**
     * Colours, text size and grid width come from the view's resources. The resource line width is
     * stored and applied to obvPaint.
     */
    public ObvChartDraw(AbstractChartView view) {
        obvPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.chart_ma20));
        textPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.stock_text_gray));
        gridPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.stock_text_gray_ECEDF2));
        gridPaint.setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.grid_line_width));

        float textSize = view.getContext().getResources().getDimension(R.dimen.chart_text_size);
        textPaint.setTextSize(textSize);
        obvPaint.setTextSize(textSize);
        lineWidth = view.getContext().getResources().getDimension(R.dimen.chart_line_width);
        setLineWidth(lineWidth);
    }


    public void drawObv(@Nullable IOBV lastPoint, @NonNull IOBV curPoint, float lastX, float curX,
                        @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int rowTop, int rowBottom) {
        // Without a chart manager nothing is drawn, not even the grid line.
        if (view.getChartManager() == null) return;
        // Only points with a non-empty x-time string get a divider from rowTop to rowBottom at
        // curX.
        if (curPoint.getxTime()!= null && curPoint.getxTime().length()>0)
            canvas.drawLine(curX,rowTop,curX,rowBottom,gridPaint);

        //reapply the line width while the view is scaled
        if (view.getScaleX()!=1)
        setLineWidth(lineWidth);

        // The segment runs from the previous OBV value at lastX to the current one at curX.
        view.getChartManager().drawLine(canvas, obvPaint, lastX, lastPoint.getObv(), curX, curPoint.getObv());
    }


    /**
     * The incoming x is ignored in both branches. For example, with a padding of 10 doubled to 20,
     * landscape text starts at x=20. In portrait, with chart width 1000 and a text width of 120,
     * it starts at 1000-120-20=860.
     */
    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean isLandscape) {
        IOBV point = null;

        /**
         * 长按显示这条数据的参数
         */
        if (view.longPressed) {
            if (view.getItem(position) instanceof IOBV)
                point = (IOBV) view.getItem(position);
            // If the long-pressed item is not an IOBV, nothing is drawn.
            if (point == null) return;

            String text = "OBV: " + view.formatValueAt(point.getObv(),3) + " ";
            float padding = view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2;
            x = isLandscape ? padding : view.getChartAttr().getChartWidth() - obvPaint.measureText(text) - padding;
            canvas.drawText(text, x, y, obvPaint);
        } else {
            canvas.drawText("OBV(30)", view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2, y, textPaint);
        }
    }

    /**
     * Max and min both return the raw OBV value, unlike the KDJ pane, which clamps its range to
     * fixed bounds.
     */
    public float calcMaxValue(IOBV t) {
        return t.getObv();
    }

    public float calcMinValue(IOBV t) {
        return t.getObv();
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    /**
     * 设置线条宽度
     * @param width
     */
    public void setLineWidth(float width) {
        obvPaint.setStrokeWidth(width);
    }
}

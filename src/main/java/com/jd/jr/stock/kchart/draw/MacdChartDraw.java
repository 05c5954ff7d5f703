/*
 * Draws the MACD lower chart one point at a time. For each pair of neighbouring points,
 * drawTranslated draws the current bar between the zero line and the MACD value, plus one DIF
 * segment and one DEA segment from the previous point. drawText writes the pressed point's three
 * values, or the indicator's name when nothing is pressed. getMaxValue and getMinValue give each
 * point's extremes across all three values. The paints are set up once, in the constructor, from
 * the view's resources.
 */
package com.jd.jr.stock.kchart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.DecimalValueFormatter;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IMACD;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * MACD(12,26,9) 副图：从 0 轴起的 MACD 柱（正红负绿）和 DIF、DEA 两条线
 */
public class MacdChartDraw implements IChartDraw<IMACD> {
    /**
     * Red fills bars at or above zero and also writes the MACD label; green only fills negative
     * bars.
     */
    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint difPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MacdChartDraw(AbstractChartView view) {
        redPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.stock_detail_red_color));
        greenPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.stock_detail_green_color));
        difPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_ma10));
        deaPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_ma20));
        textPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.stock_text_gray));
        // Only the paints that write labels get a text size; green never draws text.
        float textSize = view.getContext().getResources().getDimension(R.dimen.chart_text_size);
        difPaint.setTextSize(textSize);
        deaPaint.setTextSize(textSize);
        redPaint.setTextSize(textSize);
        textPaint.setTextSize(textSize);
        // Stroke width matters only for the two lines, since the bars are drawn as filled
        // rectangles.
        float lineWidth = view.getContext().getResources().getDimension(R.dimen.chart_line_width);
        difPaint.setStrokeWidth(lineWidth);
        deaPaint.setStrokeWidth(lineWidth);
    }

    @Override
    public void drawTranslated(IMACD lastPoint, IMACD curPoint, float lastX, float curX, Canvas canvas, AbstractChartView view, int position, int start, int end) {
        // Without a chart manager nothing is drawn for this point.
        if (view.getChartManager() == null) return;
        // Half the bar width is 0.3 of a point, so each bar covers 60% of its slot. For example, a
        // point width of 10 gives a bar from curX-3 to curX+3.
        float r = view.getChartAttr().getPointWidth() * 0.3f;
        float zero = view.getChartManager().getChildY(0);
        float y = view.getChartManager().getChildY(curPoint.getMacd());
        // min and max keep top above bottom for either sign: with zero at y 200 and MACD at y 150,
        // the bar spans 150 to 200. A MACD of exactly 0 counts as red.
        canvas.drawRect(curX - r, Math.min(y, zero), curX + r, Math.max(y, zero), curPoint.getMacd() >= 0 ? redPaint : greenPaint);
        view.getChartManager().drawChildLine(canvas, difPaint, lastX, lastPoint.getDif(), curX, curPoint.getDif());
        view.getChartManager().drawChildLine(canvas, deaPaint, lastX, lastPoint.getDea(), curX, curPoint.getDea());
    }

    @Override
    public void drawText(Canvas canvas, AbstractChartView view, int position, float x, float y, boolean left) {
        // Values are shown only during a long press on an IMACD item; otherwise the static name is
        // shown.
        if (view.longPressed && view.getItem(position) instanceof IMACD) {
            IMACD point = (IMACD) view.getItem(position);
            String text = "DIF:" + view.formatValueAt(point.getDif(), 3) + " ";
            canvas.drawText(text, x, y, difPaint);
            // Each label ends with a space, and x moves on by its measured width, so the three
            // labels sit side by side.
            x += difPaint.measureText(text);
            text = "DEA:" + view.formatValueAt(point.getDea(), 3) + " ";
            canvas.drawText(text, x, y, deaPaint);
            x += deaPaint.measureText(text);
            canvas.drawText("MACD:" + view.formatValueAt(point.getMacd(), 3), x, y, redPaint);
        } else {
            canvas.drawText("MACD(12,26,9)", x, y, textPaint);
        }
    }

    @Override
    public float getMaxValue(IMACD point) {
        // For example, MACD -0.2, DIF 0.5 and DEA 0.3 give a max of 0.5 and a min of -0.2.
        return Math.max(point.getMacd(), Math.max(point.getDif(), point.getDea()));
    }

    @Override
    public float getMinValue(IMACD point) {
        return Math.min(point.getMacd(), Math.min(point.getDif(), point.getDea()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // A new formatter on each call, with the default two decimals.
        return new DecimalValueFormatter();
    }
}

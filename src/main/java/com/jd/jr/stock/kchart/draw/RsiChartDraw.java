/*
 * Draws the RSI sub-chart, with three lines for the RSI6, RSI12 and RSI24 values of each point and
 * a text legend. The chart view calls drawTranslated once per adjacent pair of points, and drawRsi
 * hands each segment to the view's chart manager. It also draws a vertical grid line at any point
 * that has a time label. getMaxValue and getMinValue take the extremes of the three values per
 * point, and drawText shows either a fixed title or, while long-pressed, the three values of the
 * touched item.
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
import com.jd.jr.stock.kchart.inter.entity.IRSI;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * The paint fields are used as they stand: ma20Paint colours RSI6, ma5Paint colours RSI12 and
 * ma10Paint colours RSI24, both for lines and for labels.
 */
public class RsiChartDraw implements IChartDraw {

    private Paint ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// XY轴刻度线画笔
    /**
     * Kept so that drawRsi can reapply the dimension-based stroke width to all three line paints.
     */
    private final float lineWidth;

    public RsiChartDraw(AbstractChartView chartView) {
        ma20Paint.setColor(ContextCompat.getColor(chartView.getContext(), R.color.chart_ma20));
        ma5Paint.setColor(ContextCompat.getColor(chartView.getContext(), R.color.chart_ma5));
        ma10Paint.setColor(ContextCompat.getColor(chartView.getContext(), R.color.chart_ma10));
        titlePaint.setColor(ContextCompat.getColor(chartView.getContext(), R.color.stock_text_gray));
        gridPaint.setColor(ContextCompat.getColor(chartView.getContext(), R.color.stock_text_gray_ECEDF2));
        // getDimensionPixelSize rounds the dimension to whole pixels, so the grid stroke is an
        // integer width.
        gridPaint.setStrokeWidth(chartView.getContext().getResources().getDimensionPixelSize(R.dimen.grid_line_width));

        float text_size = chartView.getContext().getResources().getDimension(R.dimen.chart_text_size);
        // One text size is shared by the three value paints and the title paint.
        setTextSize(text_size);
        titlePaint.setTextSize(text_size);

        lineWidth = chartView.getContext().getResources().getDimension(R.dimen.chart_line_width);
        setLineWidth(lineWidth);

    }

    @Override
    public void drawTranslated(@Nullable Object lastPoint, @NonNull Object curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position,int startIndex,int stopIndex) {
        // Unchecked casts, so both points must implement IRSI.
        drawRsi((IRSI) lastPoint, (IRSI) curPoint, lastX, curX, canvas, view, position, startIndex, stopIndex);
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean isMainDraw) {
        IRSI point = null;
        // When not long-pressed, only the static title is drawn. When long-pressed, an item that
        // is not IRSI leaves point null and nothing is drawn.
        if (view.longPressed) {
            if (view.getItem(position) instanceof IRSI) {
                point = (IRSI) view.getItem(position);
            }
            if (point != null) {
                // In the main draw the labels run left to right from x, and each x advance is the
                // measured width of the previous label, including its trailing space.
                if (isMainDraw) {
                    String text = "RSI6:" + view.formatValueAt(point.getRsi6(), 3) + " ";
                    canvas.drawText(text, x, y, ma20Paint);
                    x += ma20Paint.measureText(text);
                    text = "RSI12:" + view.formatValueAt(point.getRsi12(), 3) + " ";
                    canvas.drawText(text, x, y, ma5Paint);
                    x += ma5Paint.measureText(text);
                    text = "RSI24:" + view.formatValueAt(point.getRsi24(), 3) + " ";
                    canvas.drawText(text, x, y, ma10Paint);
                } else {
                    String text = "RSI24:" + view.formatValueAt(point.getRsi24(), 3) + " ";
                    // In the other case the labels are right-aligned. RSI24 ends at the chart
                    // width minus twice the padding, for example 1000 - 80 - 2*10 = 900 as its
                    // start x, and RSI12 and RSI6 are then placed further left, each by its own
                    // width.
                    x = view.getChartAttr().getChartWidth() - ma10Paint.measureText(text) - view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2;
                    canvas.drawText(text, x, y, ma10Paint);
                    text = "RSI12:" + view.formatValueAt(point.getRsi12(), 3) + " ";
                    x = x - ma5Paint.measureText(text);
                    canvas.drawText(text, x, y, ma5Paint);
                    text = "RSI6:" + view.formatValueAt(point.getRsi6(), 3) + " ";
                    canvas.drawText(text, x - ma20Paint.measureText(text), y, ma20Paint);
                }
            }
        } else {
            canvas.drawText("RSI(6,12,24)", x, y, titlePaint);
        }
    }

    @Override
    public float getMaxValue(Object point) {
        return findMaxRsi((IRSI) point);
    }

    @Override
    public float getMinValue(Object point) {
        return findMinRsi((IRSI) point);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    /**
     * 绘制RSI线
     */
    public void drawRsi(@Nullable IRSI lastPoint, @NonNull IRSI curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position,int startIndex,int stopIndex) {
        // Nothing is drawn without a chart manager.
        if (view.getChartManager() != null) {
            if(curPoint.getxTime() != null && curPoint.getxTime().length()>0 ) {
                // startIndex and stopIndex serve as the top and bottom y of this vertical grid
                // line. It is drawn only where the point carries a non-empty time label.
                canvas.drawLine(curX, startIndex, curX, stopIndex, gridPaint);
            }
            // Restores the stroke width of all three line paints to the dimension value whenever
            // the view's X scale is not 1.
            if(view.getScaleX()!=1f)setLineWidth(lineWidth);
            view.getChartManager().drawChildLine(canvas,ma20Paint, lastX, lastPoint.getRsi6(), curX, curPoint.getRsi6());
            view.getChartManager().drawChildLine(canvas,ma5Paint, lastX, lastPoint.getRsi12(), curX, curPoint.getRsi12());
            view.getChartManager().drawChildLine(canvas,ma10Paint, lastX, lastPoint.getRsi24(), curX, curPoint.getRsi24());
        }
    }

    /**
     * 求RSI最大值
     */
    public float findMaxRsi(IRSI point) {
        // Largest of the three RSI values, used for the axis range. For 30, 55 and 42 it returns
        // 55.
        return Math.max(point.getRsi6(), Math.max(point.getRsi12(), point.getRsi24()));
    }

    /**
     * 求RSI最小值
     */
    public float findMinRsi(IRSI point) {
        return Math.min(point.getRsi6(), Math.min(point.getRsi12(), point.getRsi24()));
    }

    public void setLineWidth(float width) {
        ma20Paint.setStrokeWidth(width);
        ma5Paint.setStrokeWidth(width);
        ma10Paint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        ma20Paint.setTextSize(textSize);
        ma5Paint.setTextSize(textSize);
        ma10Paint.setTextSize(textSize);
    }
}

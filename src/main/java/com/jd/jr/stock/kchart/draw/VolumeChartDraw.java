/*
 * Draws a volume sub-chart: each item gets a vertical grid line when it has a non-empty time
 * label, then a bar from its getSt value down to the sub-chart bottom. The bar is red when close
 * is at least open and green otherwise. Labels are built as prefix + formatted value + suffix, and
 * the formatter can divide values by 100 before formatting. drawText shows the long-pressed item's
 * value or the chart's current volume. getMaxValue/getMinValue bound the scale by getSt and
 * Float.MIN_VALUE.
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
import com.jd.jr.stock.kchart.inter.entity.ICandle;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

public class VolumeChartDraw implements IChartDraw<ICandle> {

    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Prepended to label text as given; string concatenation turns a null into the text "null".
     */
    private String prefix;

    private String suffix;

    /**
     * When true, getValueFormatter divides each value by 100 before formatting.
     */
    private boolean divideByHundred;

    public VolumeChartDraw(AbstractChartView kLineView, String prefix, String suffix, boolean divideByhundred) {
        final Context context = kLineView.getContext();
        this.prefix = prefix;
        this.suffix = suffix;
        this.divideByHundred = divideByhundred;
        redPaint.setColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
        greenPaint.setColor(ContextCompat.getColor(context, R.color.stock_detail_green_color));
        gridPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
        gridPaint.setStrokeWidth(kLineView.getContext().getResources().getDimensionPixelSize(R.dimen.grid_line_width));
        textPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_text_black));
        labelPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_text_gray));
        float textSize = kLineView.getContext().getResources().getDimension(R.dimen.chart_text_size);

        textPaint.setTextSize(textSize);
        labelPaint.setTextSize(textSize);
    }

    public void setDivideByHundred(boolean divideByHundred) {
        this.divideByHundred = divideByHundred;
    }

    @Override
    public void drawTranslated(@Nullable ICandle lastPoint, @NonNull ICandle curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        drawVolume(lastPoint, curPoint, lastX, curX, canvas, view, position, start, end);
    }

    /**
     * The grid line does not depend on the chart manager, and it is drawn first so the bar paints
     * over it.
     */
    public void drawVolume(@Nullable ICandle lastPoint, @NonNull ICandle curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        if (curPoint.getxTime()!=null) {
            if (curPoint.getxTime().length() > 0) {
                canvas.drawLine(curX, start, curX, end, gridPaint);
            }
        }
        drawVolumeBar(canvas, curPoint, lastPoint, curX, view, position);
    }

    private void drawVolumeBar(Canvas canvas, ICandle curPoint, ICandle lastPoint, float x, AbstractChartView view, int position) {
        if (view.getChartManager()!=null&&view.getChartAttr()!=null) {
            // 柱宽取条目宽度的 80%，先取整再折半
            int r = (int) (view.getChartAttr().getPointWidth() * 0.8f) / 2;
            float top = view.getChartManager().getChildY(curPoint.getSt());
            int bottom = view.getChartAttr().getChildBottom();
            // Compares prices, so equal open and close draws red.
            if (curPoint.getClosePrice() >= curPoint.getOpenPrice()) {
                canvas.drawRect(x - r, top, x + r, bottom, redPaint);
            } else {
                canvas.drawRect(x - r, top, x + r, bottom, greenPaint);
            }
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean left) {
        ICandle point = null;
        if(view.getItem(position) instanceof ICandle){
            point = (ICandle) view.getItem(position);
        }

        if (point != null) {
            if (view.longPressed) {
                String text = prefix + getValueFormatter().format(point.getSt()) + suffix;
                if (left) {
                    if(view.getChartAttr()!=null) {
                        x = view.getChartAttr().getChartWidth() - textPaint.measureText(text) - view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2;
                    }
                } else {
                    x = view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2;
                }
                canvas.drawText(text, x, y, textPaint);
            } else {
                canvas.drawText(prefix + getValueFormatter().format(view.getChartAttr().getCurrentVolume()) + suffix, view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2, y, labelPaint);
            }
        }
    }

    @Override
    public float getMaxValue(ICandle point) {
        return point.getSt();
    }

    @Override
    public float getMinValue(ICandle point) {
        // Float.MIN_VALUE is the smallest positive float, so the scale floor sits just above 0
        // rather than below it.
        return Float.MIN_VALUE;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // A new formatter is created on every call; with divideByHundred it divides, the scale's label too.
        return divideByHundred ? value -> new BarValueFormatter().format(value / 100) : new BarValueFormatter();
    }

    public void setLineWidth(float lineWidth) {

    }

}

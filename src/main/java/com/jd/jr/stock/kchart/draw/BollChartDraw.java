/*
 * Draws a BOLL sub-chart one item at a time, as the chart calls drawTranslated with the previous
 * and current items and their x positions. For each item it draws the upper, middle and lower
 * lines (getBu, getBm, getBl) from the previous point to the current one. It also draws a stem
 * with open and close ticks, plus a vertical grid line when the item has a non-empty time label.
 * Colors, stroke widths and text size are read once from the view's context resources in the
 * constructor. drawText writes either the three values of the long-pressed item or a fixed title,
 * and getMaxValue/getMinValue give the vertical range, prices included.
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
import com.jd.jr.stock.kchart.inter.entity.IBOLL;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

public class BollChartDraw implements IChartDraw<IBOLL> {

    /**
     * Line paints for the upper, middle and lower values; their strokes come from setLineWidth and
     * their text size also styles the value labels.
     */
    private Paint upperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar paints; drawCandle resets both strokes to 1 on every call.
     */
    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full width of the open/close ticks; drawCandle gives half of it to each side of the stem.
     */
    private float candleWidth = 0;
    /**
     * Resource stroke width, reapplied in drawBoll whenever the view's scaleX is not 1, which
     * overrides any value given to setLineWidth.
     */
    private final float lineWidth;

    public BollChartDraw(AbstractChartView kLineView) {
        redPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_detail_red_color));
        greenPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_detail_green_color));
        gridPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_text_gray_ECEDF2));
        gridPaint.setStrokeWidth(kLineView.getContext().getResources().getDimensionPixelSize(R.dimen.grid_line_width));

        upperPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.chart_ma20));
        middlePaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.chart_ma5));
        lowerPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.chart_ma10));

        textPaint.setColor(ContextCompat.getColor(kLineView.getContext(), R.color.stock_text_gray));

        // getDimension keeps fractional pixels here, while the line width below uses
        // getDimensionPixelSize, which yields whole pixels.
        candleWidth = kLineView.getContext().getResources().getDimension(R.dimen.chart_candle_width);

        float textSize = kLineView.getContext().getResources().getDimension(R.dimen.chart_text_size);

        upperPaint.setTextSize(textSize);
        middlePaint.setTextSize(textSize);
        lowerPaint.setTextSize(textSize);
        textPaint.setTextSize(textSize);

        lineWidth = kLineView.getContext().getResources().getDimensionPixelSize(R.dimen.chart_line_width);
        setLineWidth(lineWidth);
    }

    @Override
    public void drawTranslated(@Nullable IBOLL lastPoint, @NonNull IBOLL curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        drawBoll(lastPoint, curPoint, lastX, curX, canvas, view, position, start, end );
    }

    /**
     * Does nothing without a chart manager; drawChildLine places each segment from (lastX,
     * previous value) to (curX, current value) on the sub-chart scale.
     */
    public void drawBoll(@Nullable IBOLL lastPoint, @NonNull IBOLL curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        if (view.getChartManager() != null) {
            if (curPoint.getxTime() != null) {
                if (curPoint.getxTime().length() > 0) {
                    canvas.drawLine(curX, start, curX, end   , gridPaint);
                }
            }
            // Restores the resource stroke width to all three line paints when the view is scaled
            // horizontally.
            if(view.getScaleX() != 1){
                setLineWidth(lineWidth);
            }
            view.getChartManager().drawChildLine(canvas, upperPaint, lastX, lastPoint.getBu(), curX, curPoint.getBu());
            view.getChartManager().drawChildLine(canvas, middlePaint, lastX, lastPoint.getBm(), curX, curPoint.getBm());
            view.getChartManager().drawChildLine(canvas, lowerPaint, lastX, lastPoint.getBl(), curX, curPoint.getBl());
            drawCandle(view, canvas, curX, curPoint.getHighPrice(), curPoint.getLowPrice(), curPoint.getOpenPrice(), curPoint.getClosePrice());
            // The grid line is drawn again after the lines and bar, so it paints over them.
            if (curPoint.getxTime() != null) {
                if (curPoint.getxTime().length() > 0) {
                    canvas.drawLine(curX, start, curX, end, gridPaint);
                }
            }
        }
    }

    /**
     * 画美国线：高低竖线、左侧开盘横线、右侧收盘横线
     */
    private void drawCandle(AbstractChartView view, Canvas canvas, float curX, float highPrice, float lowPrice, float openPrice, float closePrice) {
        // Colors follow screen y, not prices: open y 120 and close y 100 take the red branch, and
        // equal y values take green. With candleWidth 10 and curX 50, the open tick runs from 45
        // to 50 and the close tick from 51 to 56, one pixel right of the stem.
        if (view.getChartManager() != null) {
            float high = view.getChartManager().getChildY(highPrice);
            float low = view.getChartManager().getChildY(lowPrice);
            float open = view.getChartManager().getChildY(openPrice);
            float close = view.getChartManager().getChildY(closePrice);
            float r = candleWidth / 2;
            redPaint.setStrokeWidth(1);
            greenPaint.setStrokeWidth(1);
            if (open > close) {
                canvas.drawLine(curX, low, curX, high, redPaint);
                canvas.drawLine(curX - r, open, curX, open, redPaint);
                canvas.drawLine(curX + 1, close, curX + 1 + r, close, redPaint);
            } else {
                canvas.drawLine(curX, low, curX, high, greenPaint);
                canvas.drawLine(curX - r, open, curX, open, greenPaint);
                canvas.drawLine(curX + 1, close, curX + 1 + r, close, greenPaint);
            }
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean left) {
        IBOLL point = null;
        if (view.longPressed) {
            if (view.getItem(position) instanceof IBOLL) {
                point = (IBOLL) view.getItem(position);
            }
            if (point == null) {
                return;
            }
            // Left mode writes UPPER, MID, LOWER from x onward, advancing x by each label's width
            // as measured with its own paint.
            if (left) {
                String text = "UPPER:" + view.formatValueAt(point.getBu(), 3) + " ";
                canvas.drawText(text, x, y, upperPaint);
                x += upperPaint.measureText(text);
                text = "MID:" + view.formatValueAt(point.getBm(), 3) + " ";
                canvas.drawText(text, x, y, middlePaint);
                x += middlePaint.measureText(text);
                text = "LOWER:" + view.formatValueAt(point.getBl(), 3) + " ";
                canvas.drawText(text, x, y, lowerPaint);
            } else {
                // Right mode fixes LOWER so it ends twice the bottom padding before the chart
                // width, then places MID and UPPER further left by their measured widths.
                String text = "LOWER:" + view.formatValueAt(point.getBl(), 3) + " ";
                x = view.getChartAttr().getChartWidth() - lowerPaint.measureText(text) - view.getContext().getResources().getDimension(R.dimen.bottom_chart_text_padding) * 2;
                canvas.drawText(text, x, y, lowerPaint);
                text = "MID:" + view.formatValueAt(point.getBm(), 3) + " ";
                x -= middlePaint.measureText(text);
                canvas.drawText(text, x, y, middlePaint);
                text = "UPPER:" + view.formatValueAt(point.getBu(), 3) + " ";
                x -= upperPaint.measureText(text);
                canvas.drawText(text, x, y, upperPaint);
            }
        } else {
            String text = "BOLL(20)";
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public float getMaxValue(IBOLL point) {
        return Math.max(Float.isNaN(point.getBu()) ? point.getBm() : point.getBu(), point.getHighPrice());

    }

    @Override
    public float getMinValue(IBOLL point) {
        return Math.min(Float.isNaN(point.getBl()) ? point.getBm() : point.getBl(), point.getLowPrice());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    public void setUpperColor(int color) {
        upperPaint.setColor(color);
    }

    public void setMiddleColor(int color) {
        middlePaint.setColor(color);
    }

    public void setLowerColor(int color) {
        lowerPaint.setColor(color);
    }

    /**
     * Applies to all three line paints at once; drawBoll replaces this width with the resource
     * width whenever scaleX is not 1.
     */
    public void setLineWidth(float lineWidth) {
        upperPaint.setStrokeWidth(lineWidth);
        middlePaint.setStrokeWidth(lineWidth);
        lowerPaint.setStrokeWidth(lineWidth);
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }
}

/*
 * Draws the main price chart: for each item, a candle, then MA5, MA10 and MA20 segments joining
 * the previous item's values to the current ones. Candle bodies are centered on curX, and their
 * width stays 0 until setCandleWidth is called. Red bodies are solid or outlined depending on
 * filled; green and flat bodies are always solid. drawText writes a colored dot and value for each
 * MA, and getMaxValue/getMinValue widen the price range to include the available MAs.
 * drawPriceMarker places a short leader line and a price label beside a crosshair point, on the
 * side facing the chart's center. MA colors, widths and text size come only through the setters,
 * while the red/green and label paints are read from resources in the constructor.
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
import com.jd.jr.stock.kchart.inter.entity.IKLine;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;
import com.jd.jr.stock.kchart.view.BaseKChartView;

public class KLineMaDraw implements IChartDraw<IKLine> {
    /**
     * Body width; only setCandleWidth changes it from 0.
     */
    private float candleWidth = 0;
    /**
     * Width of the shadow bars and body outlines; the constructor replaces the 2 with the resource
     * pixel size.
     */
    private float candleLineWidth = 2f;
    /**
     * MA stroke width; the constructor replaces the 3 with the resource pixel size and drawCandle
     * reapplies it when scaleX is not 1.
     */
    private float lineWidth = 3f;
    private Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //十字线交叉点的标注线和文字
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //底部MA文字
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint darkTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Context context;
    /**
     * Chooses solid (true) or outlined (false) bodies, and only for red candles.
     */
    private boolean filled = true;

    public KLineMaDraw(AbstractChartView kLineView) {
        context = kLineView.getContext();
        redPaint.setColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
        greenPaint.setColor(ContextCompat.getColor(context, R.color.stock_detail_green_color) );
        markerPaint.setColor(ContextCompat.getColor(context, R.color.chart_text));
        labelPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        darkTextPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_black));
        labelPaint.setTextSize(kLineView.getContext().getResources().getDimension(R.dimen.chart_text_size_11));
        darkTextPaint.setTextSize(kLineView.getContext().getResources().getDimension(R.dimen.chart_text_size_11));

        lineWidth = kLineView.getContext().getResources().getDimensionPixelSize(R.dimen.chart_line_width);
        candleLineWidth = kLineView.getContext().getResources().getDimensionPixelSize(R.dimen.chart_candle_line_width);
        setMaStrokeWidth(lineWidth);
        setCandleLineWidth(candleLineWidth);


        // Measured from markerPaint at construction, so a later setMaTextSize does not update
        // textHeight.
        Paint.FontMetrics fm = markerPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textBaseline = (textHeight - fm.bottom - fm.top) / 2;
        // Length in pixels of the price marker's leader line.
        lineLength = 20;
    }

    /**
     *  绘制当前条目的蜡烛及与上一条目之间的均线
     */
    @Override
    public void drawTranslated(@Nullable IKLine lastPoint, @NonNull IKLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        drawMa(lastPoint, curPoint, lastX,  curX, canvas, view, position, start, end);
    }

    public void drawMa(@Nullable IKLine lastPoint, @NonNull IKLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull AbstractChartView view, int position, int start, int end) {
        // The candle is drawn first so the MA segments lie on top of it. A segment is drawn only
        // when the previous item's MA is non-zero, treating 0 as a missing value, as getMinValue
        // does.
        if (view.getChartManager()!=null&&view.getChartAttr()!=null) {
            drawCandle(view, canvas, curX, curPoint.getHighPrice(), curPoint.getLowPrice(), curPoint.getOpenPrice(), curPoint.getClosePrice(),start,end,position);
            if (lastPoint.getMa5() != 0) {
                view.getChartManager().drawMainLine(canvas, ma5Paint, lastX, lastPoint.getMa5(), curX, curPoint.getMa5());
            }
            if (lastPoint.getMa10() != 0) {
                view.getChartManager().drawMainLine(canvas, ma10Paint, lastX, lastPoint.getMa10(), curX, curPoint.getMa10());
            }
            if (lastPoint.getMa20() != 0) {
                view.getChartManager().drawMainLine(canvas, ma20Paint, lastX, lastPoint.getMa20(), curX, curPoint.getMa20());
            }
        }
    }

    /**
     * 绘制当前条目的均线数值
     */
    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull AbstractChartView view, int position, float x, float y, boolean left) {
        // Nothing is drawn when the item is null; the cast expects items to be IKLine. Dots use
        // the MA paints' colors and text uses labelPaint.
        IKLine candle = (IKLine) view.getItem(position);
        if (candle != null) {
            String t = "MA5: " + view.formatValue(candle.getMa5()) + " ";
            // Layout in pixels: a radius-8 dot centered 16 past x and the label text 29 past x.
            // Each next group starts after the text width as measured with labelPaint plus 44; its
            // dot sits at that x and its text 13 further on.
            canvas.drawCircle(x+16, y - 12, 8, ma5Paint);
            x+=29;
            canvas.drawText(t, x, y, labelPaint);
            x+=labelPaint.measureText(t)+24+20;
            t = "MA10: " + view.formatValue(candle.getMa10()) + " ";
            canvas.drawCircle(x, y - 12, 8, ma10Paint);
            x+=13;
            canvas.drawText(t, x, y, labelPaint);
            x+=labelPaint.measureText(t)+24+20;
            t = "MA20: " + view.formatValue(candle.getMa20()) + " ";
            canvas.drawCircle(x, y - 12, 8, ma20Paint);
            x+=13;
            canvas.drawText(t, x, y, labelPaint);
        }
    }

    @Override
    public float getMaxValue(IKLine point) {
        // MAs of 0 need no filtering here because, for positive prices, they never exceed the
        // high; for example, high 12.3 with all MAs 0 gives 12.3.
        return Math.max(Math.max(point.getHighPrice(), point.getMa5()), Math.max(point.getMa10(), point.getMa20()));
    }

    @Override
    public float getMinValue(IKLine point) {
        // An MA of 0 is not yet available and does not lower the range.
        float min = point.getLowPrice();
        // Example: low 9.8, MA5 10.1, MA10 0 and MA20 9.5 give 9.5.
        if (point.getMa5() != 0) {
            min = Math.min(min, point.getMa5());
        }
        if (point.getMa10() != 0) {
            min = Math.min(min, point.getMa10());
        }
        if (point.getMa20() != 0) {
            min = Math.min(min, point.getMa20());
        }
        return min;
    }

    /**
     * Price-only range that ignores the MAs, unlike getMaxValue/getMinValue.
     */
    public float calcMax(IKLine point) {
        return point.getHighPrice();
    }

    public float calcMin(IKLine point) {
        return point.getLowPrice();
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }

    /**
     * 绘制蜡烛
     */
    private void drawCandle(AbstractChartView view, Canvas canvas, float curX, float highPrice, float lowPrice, float openPrice, float closePrice, int start, int end, int position) {
        // y values come from getMainY, and the branches below compare those screen positions
        // rather than prices.
        if (view.getChartManager()!=null&&view.getChartAttr()!=null) {
            float high = view.getChartManager().getMainY(highPrice);
            float low = view.getChartManager().getMainY(lowPrice);
            float open = view.getChartManager().getMainY(openPrice);
            float close = view.getChartManager().getMainY(closePrice);

            // On a horizontally scaled view, reapplies the stored widths, undoing any later
            // setMaStrokeWidth.
            if(view.getScaleX()!= 1 ) {
                setCandleLineWidth(candleLineWidth);
                setMaStrokeWidth(lineWidth);

            }

            // 蜡烛宽度的一半，左右各占一半
            float r = candleWidth / 2;
            // 蜡烛宽度线的一半
            float lr = candleLineWidth / 2;
            // Example: candleWidth 12, candleLineWidth 2 and curX 100 give a body from 94 to 106
            // and a shadow bar from 99 to 101.
            if (open > close) {
                if (filled) {
                    // 实心红柱子
                    // 红色柱体
                    canvas.drawRect(curX - r, close, curX + r, open, redPaint);
                    // 红色上下影线
                    canvas.drawRect(curX - lr, high, curX + lr, low, redPaint);
                } else {
                    // The stroke is set here because the outline uses lines, not rects. With r 6
                    // and lr 1, the side lines at 95 and 105 are 2 wide and stay inside 94..106.
                    redPaint.setStrokeWidth(candleLineWidth);
                    // 上影线
                    canvas.drawLine(curX, high, curX, close, redPaint);
                    // 下影线
                    canvas.drawLine(curX, open, curX, low, redPaint);
                    // 左右边线
                    canvas.drawLine(curX - r + lr, open, curX - r + lr, close, redPaint);
                    canvas.drawLine(curX + r - lr, open, curX + r - lr, close, redPaint);
                    // 上边线
                    canvas.drawLine(curX - r , open, curX + r, open, redPaint);
                    // 下边线
                    canvas.drawLine(curX - r , close, curX + r, close, redPaint);
                }
            } else if (open < close) {
                // 实心绿柱子
                canvas.drawRect(curX - r, open, curX + r, close, greenPaint);
                // 绿色上下影线
                canvas.drawRect(curX - lr, high, curX + lr, low, greenPaint);
            } else {
                // 实心红柱子
                // 红色柱体
                canvas.drawRect(curX - r, open, curX + r, close + 1, redPaint);
                // 红色上下影线
                canvas.drawRect(curX - lr, high, curX + lr, low, redPaint);

            }
        }
    }

    private float textHeight;
    private float textBaseline;
    private float lineLength;
    //画十字线交叉点的左右标注文字
    private void drawPriceMarker(AbstractChartView view, Canvas canvas, float curX, float price, int position) {
        float y = view.getChartManager().getMainY(price);
        String string = "";
        if (view.getChartManager().getDisplayX(view.getChartManager().getItemX(position)) > view.getChartAttr().getChartWidth() / 2) {
            canvas.drawLine(curX - lineLength, y, curX, y, markerPaint);
            string = NumberFormatUtil.format(price, view.getChartAttr().getPriceDigits()) + " ";
            canvas.drawText(string, curX - markerPaint.measureText(string) - lineLength, y + textHeight/2, markerPaint);
        } else {
            canvas.drawLine(curX, y, curX + lineLength, y, markerPaint);
            string = " " + NumberFormatUtil.format(price, view.getChartAttr().getPriceDigits());
            canvas.drawText(string, lineLength + curX, y + textHeight / 2, markerPaint);
        }
    }

    /**
     * Public entry that casts a BaseKChartView to AbstractChartView and forwards to the private
     * version.
     */
    public void drawPriceMarker(BaseKChartView view, Canvas canvas, float curX, float highPrice, int position) {
        drawPriceMarker((AbstractChartView)view,canvas, curX, highPrice, position);
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }

    public void setCandleLineWidth(float candleLineWidth) {
        this.candleLineWidth = candleLineWidth ;
    }

    public void setMarkerColor(int color) {
        markerPaint.setColor(color);
    }

    public void setMa5Color(int color) {
        ma5Paint.setColor(color);
    }

    public void setMa10Color(int color) {
        ma10Paint.setColor(color);
    }

    public void setMa20Color(int color) {
        ma20Paint.setColor(color);
    }

    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
    }

    public void setHighlightTextSize(float textSize) {
        highlightPaint.setTextSize(textSize);
    }

    public void setAccentColor(int color) {
        accentPaint.setColor(color);
    }

    public void setMaStrokeWidth(float lineWidth) {
        ma20Paint.setStrokeWidth(lineWidth);
        ma10Paint.setStrokeWidth(lineWidth);
        ma5Paint.setStrokeWidth(lineWidth);
    }

    /**
     * Also sizes markerPaint, but textHeight keeps the value measured in the constructor.
     */
    public void setMaTextSize(float textSize) {
        markerPaint.setTextSize(textSize);
        ma20Paint.setTextSize(textSize);
        ma10Paint.setTextSize(textSize);
        ma5Paint.setTextSize(textSize);
    }

    /**
     * Affects only red candles in drawCandle.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}

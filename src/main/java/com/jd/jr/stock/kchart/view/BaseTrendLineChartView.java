/*
 * Draws an intraday trend chart on top of AbstractChartView, with the inherited chartAttr and
 * chartManager as shared state. layoutChart and onSizeChanged size the main area and the point
 * width. Each onDraw draws the border, then, once data and size exist, runs notifyLoadMore to work
 * out the visible index range and value scale, and then draws the grid, the series, the axis
 * labels and the header text in that order. The series, the per-item max/min and the header text
 * come from the pluggable topChartDraw; this class draws the frame, the scaling and the crosshair.
 * onDraw draws nothing while chartManager or chartAttr is null.
 */
package com.jd.jr.stock.kchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;
import com.jd.jr.stock.kchart.inter.format.IDateTimeFormatter;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * 分时线绘图类
 */
public abstract class BaseTrendLineChartView extends AbstractChartView {

    private float lineWidth;
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paints the crosshair's day label and the selected value label; its text size follows
     * setTextSize and its color is set in clampScrollOffset.
     */
    private Paint dayLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fill for the boxes behind the crosshair's day label and value label.
     */
    private Paint labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //格式化数值
    private IValueFormatter valueFormatter;

    //格式化时间
    private IDateTimeFormatter dateTimeFormatter;

    /**
     * Supplies the plotted series, the per-item max/min used for scaling and the header text;
     * while it is null the border and grid still draw, but no series, no min/max labels and no
     * header text.
     */
    private IChartDraw topChartDraw;

    /**
     * 上下间隔的比率(相对于表高)
     */
    private float paddingRatio = 0.05f;

    /**
     * Each constructor runs clampScrollOffset after super, so the paints get their colors only if
     * the superclass has already created chartManager and chartAttr.
     */
    public BaseTrendLineChartView(Context context) {
        super(context);
        clampScrollOffset();
    }


    public BaseTrendLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clampScrollOffset();
    }

    public BaseTrendLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clampScrollOffset();
    }

    /**
     * 初始化比例及画笔颜色
     */
    private void clampScrollOffset() {
        // When either is missing, the border, day label and label background paints keep their
        // default colors.
        if(chartManager == null || chartAttr == null)
            return;
        mainChartRatio = 1.0f; //一直为1
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));
        borderPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.bolder_line_width));
        dayLabelPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_white));
        labelBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_black));
    }

    @Override
    protected void layoutChart(int width, int height) {
        // The chart spans the full view width, and the main area takes mainChartRatio of the
        // height left after the top and bottom padding, with mainRect ending 40 above it; e.g.
        // height 600 and paddings 20 and 30 give a display height of 550 and a mainRect from y 20
        // to 530.
        chartAttr.setWidth(width);
        chartAttr.setChartWidth(width);
        int displayHeight = height - chartAttr.getTopPadding() - chartAttr.getBottomPadding();
        chartAttr.setMainChartHeight(displayHeight * mainChartRatio);
        chartAttr.setMainRect(new Rect(0, chartAttr.getTopPadding(), chartAttr.getChartWidth(), chartAttr.getTopPadding() + (int) chartAttr.getMainChartHeight() - 40));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width,height,oldWidth,oldHeight);
        // The inherited scroll offset is reapplied after every size change.
        setTranslateScrollX(scrollOffset);

        // Example: a portrait chart 1080 wide gives 1080 / 60 = 18 per point, and a landscape
        // chart 2160 wide gives 27.
        if(chartAttr != null && chartManager != null) {
            //横屏按80个点、竖屏按60个点计算每个点的宽度
            chartAttr.setPointWidth((float)(chartAttr.getChartWidth()/(isLandscape() ? 80 : 60)));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(chartManager == null || chartAttr == null)
            return;
        // Fills the view with the color given to setBackgroundColor, which is kept in
        // backgroundPaint rather than passed to the superclass.
        canvas.drawColor(backgroundPaint.getColor());
        canvas.save();
        canvas.scale(1, 1);

        //画边界
        drawBorder(canvas);

        //无数据
        if (noDataSet) {
            drawLoadingText(canvas, noDataText);
        } else {
            if (chartAttr.getChartWidth() == 0 || chartAttr.getMainChartHeight() == 0 || chartAttr.getItemCount() == 0) {   //尚未初始化
                drawLoadingText(canvas, loadingText);
            } else {
                //计算可见范围及最大最小值
                notifyLoadMore();

                // notifyLoadMore has to run before this: the grid, series and labels all read the
                // start/stop indices, value range and valueScaleY it sets.
                drawGrid(canvas);

                drawTrendLines(canvas);

                drawAxisLabels(canvas);

                // The header text shows the last visible item unless a long press or tap has
                // selected one.
                int drawIndex = chartAttr.getStopIndex();
                //十字线和text
                if (longPressed || tapSelected) {
                    drawIndex = chartAttr.getSelectedIndex();
                }
                drawIndexText(canvas, drawIndex);
            }
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * 计算使文字在指定纵坐标处垂直居中的基线
     */
    public float calcTextBaseline(float lineY) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves down half the text height from lineY, less the descent; e.g. with ascent -30 and
        // descent 8 the baseline is lineY + 19 - 8 = lineY + 11, so the glyphs span lineY - 19 to
        // lineY + 19.
        return (fm.descent - fm.ascent) / 2 + lineY - fm.descent;
    }

    /**
     * 画边界
     */
    private void drawBorder(Canvas canvas) {
        // Four lines outline the main chart: top, bottom, the left edge at x 0 and the right edge
        // at the chart width.
        canvas.drawLine(0, chartAttr.getMainChartTop(), chartAttr.getChartWidth(), chartAttr.getMainChartTop(), borderPaint);
        canvas.drawLine(0, chartAttr.getMainChartBottom(), chartAttr.getChartWidth(), chartAttr.getMainChartBottom(), borderPaint);

        canvas.drawLine(0, chartAttr.getMainChartTop(), 0, chartAttr.getMainChartBottom(), borderPaint);
        canvas.drawLine(chartAttr.getChartWidth(), chartAttr.getMainChartTop(), chartAttr.getChartWidth(), chartAttr.getMainChartBottom(), borderPaint);
    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas) {
        if(chartManager == null || chartAttr == null)
            return;
        // The main height less 40 is split into gridRows bands, and only the gridRows - 1 inner
        // lines are drawn; e.g. height 440 with 4 rows gives a spacing of 100 and lines at top +
        // 100, 200 and 300.
        float columnWidth = (chartAttr.getMainChartHeight() - 40) / chartAttr.getGridRows();
        for (int i = 1; i < chartAttr.getGridRows(); i++) {
            canvas.drawLine(0, chartAttr.getMainChartTop() + i * columnWidth, chartAttr.getChartWidth(), chartAttr.getMainChartTop() + i * columnWidth, gridPaint);
        }
    }

    private void drawTrendLines(Canvas canvas) {
        if(chartManager == null || chartAttr == null)
            return;
        // Translating first and then scaling maps a chart x to screen x = scaleX * (x +
        // translateX), so item positions from getItemX can be used unchanged.
        canvas.save();
        canvas.translate(chartAttr.getTranslateX() * chartAttr.getChartScaleX(), 0);
        canvas.scale(chartAttr.getChartScaleX(), 1);

        float lastPointX = 0;
        Object lastItem = null;
        for (int i = chartAttr.getStartIndex(); i <= this.chartAttr.getStopIndex(); i++) {
            Object currentItem = getItem(i);
            float currentPointX;
            if (currentItem != null) {
                currentPointX = chartManager.getItemX(i);
                // When the start item exists, it is its own previous point, so the first
                // drawTranslated call gets equal start and end x.
                if (i == this.chartAttr.getStartIndex()) {
                    lastPointX = currentPointX;
                    lastItem = currentItem;
                }

                if (topChartDraw != null) {
                    topChartDraw.drawTranslated(lastItem, currentItem, lastPointX, currentPointX, canvas, this, i, chartAttr.getMainChartTop(), chartAttr.getMainChartBottom());
                }

                // Null items skip this update, so the next segment starts from the last non-null
                // item.
                lastPointX = currentPointX;
                lastItem = currentItem;
            }
        }

        // The crosshair is drawn inside the translated and scaled canvas, so it works in
        // chart-space x.
        drawSelectedLine(canvas);

        canvas.restore();
    }

    /**
     * 画坐标轴
     */
    private void drawAxisLabels(Canvas canvas) {
        if(chartManager == null || chartAttr == null)
            return;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        float yPos;

        yPos = fontHeight - fontMetrics.bottom - fontMetrics.top;
        if (topChartDraw != null) {
            // The labels show the padded edges of the range: max + valuePadding / 2 near the top
            // and min - valuePadding / 2 near the bottom, both at x 0.
            float yLength = (chartAttr.getValuePadding()) / 2;
            canvas.drawText(formatValue(chartAttr.getMaxValue() + yLength), 0,
                    chartAttr.getMainChartTop() + yPos / 2, textPaint);
            canvas.drawText(formatValue(chartAttr.getMinValue() - yLength), 0,
                    chartAttr.getMainChartBottom() - fontHeight + yPos / 2, textPaint);
        }
        //绘制选中显示该时间数据等
        drawSelectedValue(canvas, fontHeight);
    }

    /**
     * 画index值
     */
    private void drawIndexText(Canvas canvas, int index) {
        if(chartManager == null || chartAttr == null)
            return;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        float yPos = (textHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        float x = 0;
        /**
         * 判断当前属于屏幕左边还是右边，右边为true, 左边为false;
         */
        boolean location = getChartManager().toScreenX(getChartManager().getItemX(index)) > getChartAttr().getChartWidth() / 2;
        float y = 0;
        // Header text is drawn only for an index inside the data; location tells topChartDraw
        // whether the item's screen x is in the right half, and y is the main chart top plus yPos
        // minus one text height.
        if (index >= 0 && index < chartAttr.getItemCount()) {
            if (topChartDraw != null) {
                y = chartAttr.getMainChartTop() + yPos - textHeight;
                topChartDraw.drawText(canvas, this, index, x, y, location);
            }
        }
    }


    @Override
    public String formatValue(float value) {
        // Formats with chartAttr's decimal digits; valueFormatter is not consulted here.
        return NumberFormatUtil.formatNumber(value, chartAttr.getDecimalDigits());
    }

    @Override
    public String formatValueAt(float value, int position) {
        // position does not affect the result, which matches formatValue.
        return NumberFormatUtil.formatNumber(value,chartAttr.getDecimalDigits());
    }

    private void notifyLoadMore() {
        if(chartManager == null || chartAttr == null)
            return;
        // Without an active long press or tap, the selection is cleared on every draw, so the
        // crosshair disappears.
        if (!longPressed && !tapSelected) {
            chartAttr.setSelectedIndex(-1);
        }
        // The extremes start at opposite limits so that the first visible item replaces both.
        chartAttr.setMaxValue(-Float.MAX_VALUE);
        chartAttr.setMinValue(Float.MAX_VALUE);
        chartAttr.setSubMaxValue(Float.MIN_VALUE);
        chartAttr.setSubMinValue(Float.MAX_VALUE);
        chartAttr.setExtraMaxValue(Float.MIN_VALUE);
        chartAttr.setExtraMinValue(Float.MAX_VALUE);
        // The visible range maps screen x 0 and the chart width to chart x, and then to item
        // indices.
        chartAttr.setStartIndex(chartManager.indexOfX(chartManager.toChartX(0f)));
        chartAttr.setStopIndex(chartManager.indexOfX(chartManager.toChartX((float) chartAttr.getChartWidth())));


        for (int i = chartAttr.getStartIndex(); i <= chartAttr.getStopIndex(); i++) {
            ITrendLine indexPoint = (ITrendLine) getItem(i);
            if (indexPoint != null) {
                // If topChartDraw is null or every visible item is null, max stays
                // -Float.MAX_VALUE and min stays Float.MAX_VALUE.
                if (topChartDraw != null) {
                    chartAttr.setMaxValue(Math.max(chartAttr.getMaxValue(), topChartDraw.getMaxValue(indexPoint)));
                    chartAttr.setMinValue(Math.min(chartAttr.getMinValue(), topChartDraw.getMinValue(indexPoint)));
                }
            }
        }

        //设置上下间隔
        initView();
        // paddingValue is paddingRatio of the range already widened by initView, and valueScaleY
        // fits that range plus paddingValue into mainRect's height; e.g. data 90..110 becomes
        // 89..111, paddingValue = 22 * 0.05 = 1.1, scale = height / 23.1.
        float paddingValue = (chartAttr.getMaxValue() - chartAttr.getMinValue()) * paddingRatio;
        chartAttr.setValueScaleY(1.0f * chartAttr.getMainRect().height() / (chartAttr.getMaxValue() - chartAttr.getMinValue() + paddingValue));
        chartAttr.setValuePadding(paddingValue);
    }

    /**
     * 设置上下间隔
     */
    protected void initView() {
        // A nonzero range is widened by 5% on each side, e.g. 90..110 becomes 89..111.
        if (chartAttr.getMaxValue() != chartAttr.getMinValue()) {
            float padding = (chartAttr.getMaxValue() - chartAttr.getMinValue()) * 0.05f;
            chartAttr.setMaxValue(chartAttr.getMaxValue() + padding);
            chartAttr.setMinValue(chartAttr.getMinValue() - padding);
        } else {
            // A flat range is widened by 5% of its own value, e.g. 100..100 becomes 95..105; when
            // both are 0 the widening leaves 0..0, so max is forced to 1 to keep the range
            // nonzero.
            chartAttr.setMaxValue(chartAttr.getMaxValue() + Math.abs(chartAttr.getMaxValue() * 0.05f));        //按比例调整（5%）
            chartAttr.setMinValue(chartAttr.getMinValue() - Math.abs(chartAttr.getMinValue() * 0.05f));        //按比例调整（5%）
            //如果高和低都为0
            if (chartAttr.getMaxValue() == 0) {
                chartAttr.setMaxValue(1);
            }
        }

        if (chartAttr.getExtraMaxValue() == chartAttr.getExtraMinValue()) {
            chartAttr.setExtraMaxValue(chartAttr.getExtraMaxValue() + Math.abs(chartAttr.getExtraMaxValue() * 0.05f));        //按比例调整（5%）
            chartAttr.setExtraMinValue(chartAttr.getExtraMaxValue() - Math.abs(chartAttr.getExtraMaxValue() * 0.05f));        //按比例调整（5%）

            //如果高和低都为0
            if (chartAttr.getExtraMaxValue() == 0) {
                chartAttr.setExtraMaxValue( 1);
            }
        }
    }


    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    public IChartDraw getTopChartDraw() {
        return topChartDraw;
    }

    public void setTopChartDraw(IChartDraw topChartDraw) {
        this.topChartDraw = topChartDraw;
    }

    /**
     * These paints are read only while drawing, so a change appears on the next draw.
     */
    public void setGridLineWidth(float width) {
        gridPaint.setStrokeWidth(width);
    }

    public void setGridLineColor(int color) {
        gridPaint.setColor(color);
    }

    public void setSelectedLineWidth(float width) {
        selectedLinePaint.setStrokeWidth(width);
    }

    public void setSelectedLineColor(int color) {
        selectedLinePaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float textSize) {
        // The day label paint gets the same size, so the crosshair labels match the axis labels.
        textPaint.setTextSize(textSize);
        dayLabelPaint.setTextSize(textSize);
    }
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Not passed to super; onDraw paints this color itself as its first step.
        backgroundPaint.setColor(backgroundColor);
    }


    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public Paint getSelectedLinePaint() {
        return selectedLinePaint;
    }

    /**
     * 绘制选中的那一天
     */
    private void drawSelectedLine(Canvas canvas) {
        if (chartManager == null || chartAttr == null || (!longPressed && !tapSelected))
            return;
        // Nothing is drawn when the selected index has no item.
        ITrendLine date = (ITrendLine) getItem(chartAttr.getSelectedIndex());
        if (date == null)
            return;
        float x = chartManager.getItemX(chartAttr.getSelectedIndex());
        float y = chartAttr.getSelectedY();
        canvas.drawLine(x, chartAttr.getMainChartTop(), x, chartAttr.getMainChartBottom(), selectedLinePaint);
        // The horizontal line runs from -translateX to -translateX + chartWidth / scaleX, which
        // after the canvas transform spans screen x 0 to the chart width.
        canvas.drawLine(-chartAttr.getTranslateX(), y, (-chartAttr.getTranslateX() + chartAttr.getChartWidth() / chartAttr.getChartScaleX()), y, selectedLinePaint);

        float startX = chartManager.getItemX(chartAttr.getStartIndex());
        float endX = chartManager.getItemX(chartAttr.getStopIndex());

        String text = date.getDay();
        Paint.FontMetrics fontMetrics = dayLabelPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textWidth = dayLabelPaint.measureText(text);
        float baseLine = chartAttr.getMainChartBottom() + textHeight;
        float textStartX;
        float margin = 10;
        // The day label is centered on x unless that leaves less than margin to the first or last
        // visible item, where it is pinned instead; e.g. width 60 and x 30 right of startX gives
        // 30 < 40, so it starts at startX + 10.
        if (x - startX < textWidth / 2 + margin) {
            textStartX = startX + margin;
        } else if (endX - x < textWidth / 2 + margin) {
            textStartX = endX - textWidth - margin;
        } else {
            textStartX = x - textWidth / 2;
        }
        // The box is one margin wider on each side and one margin taller than the text, hanging
        // from the main chart bottom.
        RectF rectF = new RectF(textStartX - margin, chartAttr.getMainChartBottom(), textStartX + textWidth + margin, chartAttr.getMainChartBottom() + textHeight + margin);
        canvas.drawRoundRect(rectF, 0, 0,labelBackgroundPaint);
        canvas.drawText(text, textStartX, baseLine, dayLabelPaint);
    }

    private void drawSelectedValue(Canvas canvas, float textHeight) {
        // Called from drawAxisLabels after the canvas transform is restored, so x here is in
        // screen space.
        if (chartManager == null || chartAttr == null || (!longPressed && !tapSelected))
            return;
        ITrendLine date = (ITrendLine) getItem(chartAttr.getSelectedIndex());
        if (date == null) {
            return;
        }
        float y = chartAttr.getSelectedY();
        // The label shows the value chartManager maps the selected y back to, not the item's own
        // value.
        float value = chartManager.getValueAtY(y);
        String text = formatValue(value);

        float halfTextHeight = textHeight / 2;
        float textWidth = dayLabelPaint.measureText(text), textStartX;
        /**
         * 判断当前属于屏幕左边还是右边，右边为true, 左边为false;
         */
        boolean location = chartManager.toScreenX(chartManager.getItemX(chartAttr.getSelectedIndex())) > chartAttr.getChartWidth() / 2;
        if (location) { //选中点在右边时，数值显示在左边
            textStartX = 0;
            RectF rectF = new RectF(textStartX, y - halfTextHeight, textStartX + textWidth, y + halfTextHeight);
            canvas.drawRoundRect(rectF, 0, 0, labelBackgroundPaint);
        } else {              //选中点在左边时，数值显示在右边
            textStartX = chartAttr.getChartWidth() - textWidth;
            RectF rectF = new RectF(textStartX, y - halfTextHeight, chartAttr.getChartWidth(), y + halfTextHeight);
            canvas.drawRoundRect(rectF, 0, 0, labelBackgroundPaint);
        }
        // calcTextBaseline centers the text on the selection y, matching the box one text height
        // tall around it.
        canvas.drawText(text, textStartX, calcTextBaseline(y), dayLabelPaint);
    }

}

/*
 * Draws a K-line chart on top of AbstractChartView, using the chartAttr and chartManager it
 * inherits. Each onDraw first picks the visible points and computes value ranges and y scales from
 * them. It then draws the grid and hands each visible point, paired with the previous one, to the
 * main draw and the current child draw on a shifted and scaled canvas. Last, it draws value labels
 * and, while selecting, the cross lines in plain screen coordinates.
 */
package com.jd.jr.stock.kchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.ICandle;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图：主图（蜡烛和均线，mainDraw）和副图（成交量或指标，从 childDraws 中选一个）。每次绘制先按可见的点
 * 算出主图、副图的数值范围，再逐点交给各画法。
 */
public class BaseKChartView extends AbstractChartView {
    private IChartDraw mainDraw;
    /**
     * Every child draw ever added, in order; setChildDraw picks from this list by index.
     */
    private final List<IChartDraw> childDraws = new ArrayList<>();
    /**
     * Null means no child drawing, no child value label and no child range update.
     */
    private IChartDraw childDraw;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 主图上下各留出数值范围的这一比例 */
    private float paddingRatio = 0.05f;

    public BaseKChartView(Context context) {
        super(context);
        initPaints();
    }

    public BaseKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BaseKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Each constructor calls this after super, so the paints get their colours and sizes from
     * resources before any draw.
     */
    private void initPaints() {
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_ECEDF2));
        gridPaint.setStrokeWidth(getResources().getDimension(R.dimen.grid_line_width));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray));
        textPaint.setTextSize(getResources().getDimension(R.dimen.chart_text_size));
        selectedLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text));
    }

    /** 尺寸变化后按新的宽度重新计算平移，最新的点仍在最右边 */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The checks run in order: no size yet draws nothing, a no-data flag shows noDataText, and
        // no items or no main draw shows loadingText.
        if (!sizeReady) {
            return;
        }
        if (noDataSet) {
            drawLoadingText(canvas, noDataText);
            return;
        }
        if (chartAttr.getItemCount() == 0 || mainDraw == null) {
            drawLoadingText(canvas, loadingText);
            return;
        }
        // Must run before any drawing, because it sets the visible indices and the ranges and
        // scales that the draws and labels read.
        calculateValues();
        drawGrid(canvas);
        canvas.save();
        // Translating by translateX * scaleX and then scaling x only puts chart x at (x +
        // translateX) * scaleX, the same as toScreenX. Draws can therefore work in chart x while y
        // stays in screen pixels.
        canvas.translate(chartAttr.getTranslateX() * chartAttr.getScaleX(), 0);
        canvas.scale(chartAttr.getScaleX(), 1);
        Object lastItem = null;
        float lastX = 0;
        for (int i = chartAttr.getStartIndex(); i <= chartAttr.getStopIndex(); i++) {
            Object item = getItem(i);
            // A missing item is skipped, and the next item found pairs with the last one found.
            if (item == null) {
                continue;
            }
            float x = chartManager.getItemX(i);
            // The first item found pairs with itself, so the draws get the same item and x twice
            // for it.
            if (lastItem == null) {
                lastItem = item;
                lastX = x;
            }
            mainDraw.drawTranslated(lastItem, item, lastX, x, canvas, this, i, chartAttr.getStartIndex(), chartAttr.getStopIndex());
            if (childDraw != null) {
                // Its last two arguments are the child area's top and bottom, where the main draw
                // receives the start and stop indices.
                childDraw.drawTranslated(lastItem, item, lastX, x, canvas, this, i, chartAttr.getChildTop(), chartAttr.getChildBottom());
            }
            lastItem = item;
            lastX = x;
        }
        canvas.restore();
        drawValueLabels(canvas);
        if (isSelecting()) {
            drawSelectedLines(canvas);
        }
    }

    /**
     * 可见的点、主图与副图的数值范围和比例，以及当前的成交量（选中的点，否则最后一个可见的点）
     */
    protected void calculateValues() {
        // Both ends come from indexOfTranslateX, so they are clamped to 0..itemCount - 1.
        chartAttr.setStartIndex(chartManager.indexOfTranslateX(0));
        chartAttr.setStopIndex(chartManager.indexOfTranslateX(chartAttr.getChartWidth()));
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        float childMax = -Float.MAX_VALUE, childMin = Float.MAX_VALUE;
        for (int i = chartAttr.getStartIndex(); i <= chartAttr.getStopIndex(); i++) {
            Object item = getItem(i);
            if (item == null) {
                continue;
            }
            max = Math.max(max, mainDraw.getMaxValue(item));
            min = Math.min(min, mainDraw.getMinValue(item));
            if (childDraw != null) {
                childMax = Math.max(childMax, childDraw.getMaxValue(item));
                childMin = Math.min(childMin, childDraw.getMinValue(item));
            }
        }
        // This happens only when no visible item was found and the sentinels were never replaced;
        // the range then becomes 0 to 0.
        if (max < min) {
            max = min = 0;
        }
        float span = max - min;
        // Example: max 110 and min 90 give span 20 and padding 2, so a 220 px main rect yields
        // scale 10 with one value unit spare at each end. A flat 50 gets padding 2.5, and a flat 0
        // gets 1.
        float padding = span == 0 ? Math.max(Math.abs(max) * paddingRatio, 1f) : span * paddingRatio * 2;
        chartAttr.setMainMaxValue(max);
        chartAttr.setMainMinValue(min);
        chartAttr.setMainPadding(padding);
        // A nonzero scale here makes ChartManager use mainMaxValue and mainPadding for y
        // positions.
        chartAttr.setMainScaleY(chartAttr.getMainRect().height() / (span + padding));
        if (childDraw != null && chartAttr.getChildRect() != null) {
            if (childMax <= childMin) {
                // A flat child range, such as all zeros, becomes min to min + 1, so the scale has
                // a nonzero divisor.
                childMax = childMin + 1;
            }
            chartAttr.setChildMaxValue(childMax);
            chartAttr.setChildMinValue(childMin);
            chartAttr.setChildScaleY(chartAttr.getChildRect().height() / (childMax - childMin));
        }
        // Uses the selected point if there is one, else the last visible one; a non-candle or
        // missing item gives volume 0.
        int current = chartAttr.getSelectedIndex() >= 0 ? chartAttr.getSelectedIndex() : chartAttr.getStopIndex();
        Object item = getItem(current);
        chartAttr.setCurrentVolume(item instanceof ICandle ? ((ICandle) item).getSt() : 0);
    }

    private void drawGrid(Canvas canvas) {
        // Draws rows + 1 lines from main top to main bottom, so a 400 px main rect with 4 rows
        // gets one every 100 px; the child area gets only its top and bottom lines.
        float rowSpace = chartAttr.getMainRect().height() * 1f / chartAttr.getGridRows();
        for (int i = 0; i <= chartAttr.getGridRows(); i++) {
            float y = chartAttr.getMainTop() + i * rowSpace;
            canvas.drawLine(0, y, chartAttr.getChartWidth(), y, gridPaint);
        }
        if (chartAttr.getChildRect() != null) {
            canvas.drawLine(0, chartAttr.getChildTop(), chartAttr.getChartWidth(), chartAttr.getChildTop(), gridPaint);
            canvas.drawLine(0, chartAttr.getChildBottom(), chartAttr.getChartWidth(), chartAttr.getChildBottom(), gridPaint);
        }
    }

    /** 主图左上角为最高价，左下角为最低价，副图左上角为副图最大值 */
    private void drawValueLabels(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The max label's baseline sits one text height below the main top, and the min label's
        // sits a descent above the main bottom, keeping both inside the area.
        canvas.drawText(formatValue(chartAttr.getMainMaxValue()), 0, chartAttr.getMainTop() + textHeight, textPaint);
        canvas.drawText(formatValue(chartAttr.getMainMinValue()), 0, chartAttr.getMainBottom() - fm.descent, textPaint);
        if (childDraw != null && chartAttr.getChildRect() != null) {
            canvas.drawText(childDraw.getValueFormatter().format(chartAttr.getChildMaxValue()), 0, chartAttr.getChildTop() + textHeight, textPaint);
        }
        int position = chartAttr.getSelectedIndex() >= 0 ? chartAttr.getSelectedIndex() : chartAttr.getStopIndex();
        // left is true when the point sits right of the chart's middle.
        boolean left = chartManager.getDisplayX(position) > chartAttr.getChartWidth() / 2;
        // The baseline is one descent above the main top, so this text sits above the main area.
        mainDraw.drawText(canvas, this, position, 0, chartAttr.getMainTop() - fm.descent, left);
        if (childDraw != null) {
            childDraw.drawText(canvas, this, position, 0, chartAttr.getChildTop() - fm.descent, left);
        }
    }

    /** 选中点的十字线 */
    private void drawSelectedLines(Canvas canvas) {
        float x = chartManager.getDisplayX(chartAttr.getSelectedIndex());
        canvas.drawLine(x, chartAttr.getMainTop(), x, chartAttr.getChartBottom(), selectedLinePaint);
        float y = chartAttr.getSelectedY();
        if (y >= chartAttr.getMainTop() && y <= chartAttr.getChartBottom()) {
            canvas.drawLine(0, y, chartAttr.getChartWidth(), y, selectedLinePaint);
        }
    }

    @Override
    public String formatValue(float value) {
        // With default settings the pattern is "0.00", so 3.14159 becomes "3.14".
        return NumberFormatUtil.format(value, chartAttr.getValuePattern());
    }

    @Override
    public String formatValueAt(float value, int position) {
        return formatValue(value);
    }

    public void setMainDraw(IChartDraw mainDraw) {
        this.mainDraw = mainDraw;
        invalidate();
    }

    public IChartDraw getMainDraw() {
        return mainDraw;
    }

    public void addChildDraw(IChartDraw draw) {
        childDraws.add(draw);
        // Only the first draw added becomes current, and adding does not redraw.
        if (childDraw == null) {
            childDraw = draw;
        }
    }

    /** 副图换成第 index 个画法（成交量、MACD、KDJ……） */
    public void setChildDraw(int index) {
        // An index outside the list clears the child draw instead of throwing.
        childDraw = index >= 0 && index < childDraws.size() ? childDraws.get(index) : null;
        invalidate();
    }

    public IChartDraw getChildDraw() {
        return childDraw;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getSelectedLinePaint() {
        return selectedLinePaint;
    }
}

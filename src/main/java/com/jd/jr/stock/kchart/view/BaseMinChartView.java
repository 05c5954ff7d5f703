/*
 * Draws an intraday price chart split into sections, with an optional average-price line, a lower
 * sub-chart, a grid, a border, price and time labels, and a crosshair with value boxes while an
 * item is long-pressed or tapped. Each frame, onDraw first runs notifyLoadMore to reset the
 * selection and the value ranges and to compute the vertical scales. It then draws the grid, then
 * drawMinLines, which rebuilds the minLines map from position to data point, and then the item
 * values, the selected info and the price labels. Geometry comes from the inherited chartAttr and
 * chartManager, and every drawing step depends on them being non-null. The actual lines and
 * sub-chart bars are delegated to the top and bottom drawers that callers register.
 */
package com.jd.jr.stock.kchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.config.ChartDefaults;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.IMinChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IMinLine;
import com.jd.jr.stock.kchart.inter.format.IDateTimeFormatter;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线图View 基类
 */
public abstract class BaseMinChartView extends AbstractChartView {

    // top drawer
    private IMinChartDraw topDraw;

    // bottom drawer list, shown only one per time
    private List<IChartDraw> bottomDraws = new ArrayList<>();
    /**
     * The drawer currently shown in the lower sub-chart. It is picked from bottomDraws by
     * setBottomChartDraw and stays null until then, and while it is null no sub-chart bars or
     * labels are drawn.
     */
    private IChartDraw bottomDraw;

    /**
     * 格式化时间的格式器
     */
    private IDateTimeFormatter dateTimeFormatter;

    /**
     * 格式化值的格式器
     */
    private IValueFormatter valueFormatter;

    /**
     * 交易日内成交
     */
    private Map<Integer, IMinLine> minLines;

    // grid
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dashed paint for the previous-close line; its colour and dash pattern are set in
     * clampScrollOffset.
     */
    private Paint priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared by grid time labels, price labels and item values; drawPriceLabels overwrites its
     * colour every frame and leaves it gray, so a colour from setTextColor does not survive the
     * first draw.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint highlightBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String leftLabel, centerLabel, rightLabel;

    // draw line
    private float lineWidth;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Main-chart max minus min, set in notifyLoadMore; zero marks a flat range, and
     * drawPriceLabels then pads the labels with spanPadding.
     */
    private float priceSpan;
    /**
     * Padding ratio: with a non-zero span the padding is 2% of it, e.g. span 2.0 gives 0.04; with
     * a zero span it is used directly as 0.02.
     */
    private float minPadding = 0.02f;
    private float spanPadding;

    /**
     * 分段数量
     */
    protected int sectionCount;
    /**
     * 一天的K线数量
     */
    protected int pointsPerSection;
    /**
     * 昨收值
     */
    protected float previousClose;
    /**
     * 高涨/跌幅
     */
    protected float highChangeRate, lowChangeRate;
    /**
     * 中心线
     */
    protected float centerX;
    /**
     * 展示样式 0-分时（1天）；1-5日分时
     */
    protected int displayMode;
    /**
     * 是否半日交易
     */
    protected boolean isHalfDay;
    /**
     * 是否显示中轴
     */
    protected boolean showMiddleLine;
    /**
     * 是否显示均价线
     */
    protected boolean showAverage;
    protected String marketCode;
    protected String cycleType;
    protected float chartOffset;
    protected float chartScale;


    public BaseMinChartView(Context context) {
        super(context);
        clampScrollOffset();
    }

    public BaseMinChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clampScrollOffset();
    }

    public BaseMinChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clampScrollOffset();
    }

    /**
     * Sets up paint colours and the dash effect. It does nothing if the parent has not created
     * chartManager and chartAttr by the time the constructor calls it.
     */
    private void clampScrollOffset() {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));

        // 昨收价格虚线
        setLayerType(View.LAYER_TYPE_SOFTWARE, priceLinePaint);
        priceLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));
        // Dash pattern of 10 on and 10 off with a phase of 2. The software layer set just above is
        // what draws the pattern on the lines.
        priceLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 2));

        highlightTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_white));
        highlightBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_black));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == chartManager || null == chartAttr) {
            return;
        }

        // Fills with backgroundPaint's colour, which the overridden setBackgroundColor sets,
        // instead of the View background.
        canvas.drawColor(backgroundPaint.getColor());
        canvas.save();
        float chartScale = 1;
        canvas.scale(chartScale, 1);

        drawBorder(canvas);
        if (noDataSet) {
            drawLoadingText(canvas, noDataText);
        } else if (chartAttr.getChartWidth() == 0 || chartAttr.getMainChartHeight() == 0 || marketCode == null) {
            drawLoadingText(canvas, loadingText);
        } else {
            // Must run before any drawing: it fixes the start and stop indices, the value ranges
            // and the scale factors that all later steps read.
            notifyLoadMore();
            drawGrid(canvas);
            if (chartAttr.getItemCount() > 0) {
                drawMinLines(canvas);
                // With nothing selected, the adapter count is passed, so the values shown are for
                // the position after the last loaded point; drawItemValues only draws it when that
                // position is still under the item count.
                drawItemValues(canvas, !longPressed && !tapSelected ? getAdapter().getCount() : chartAttr.getSelectedIndex());
                if (longPressed || tapSelected) {
                    drawSelectedInfo(canvas);
                }
            }
            drawPriceLabels(canvas);
        }

        canvas.restore();
    }

    /**
     * 子类实现 格式化成交量
     *
     * @param volume 成交量
     * @return
     */
    protected abstract String formatVolume(float volume);

    /**
     * 子类实现 获取单位
     *
     * @return
     */
    protected abstract String getUnit();

    public int getItemCount() {
        return chartAttr == null ? 0 : chartAttr.getItemCount();
    }

    /**
     * Returns the baseline that centres text vertically on top. For example, ascent -30 and
     * descent 8 give a height of 38 and a baseline of top + 19 - 8 = top + 11.
     */
    public float getTextBaseline(float top) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        return (fontHeight / 2) + top - fontMetrics.descent;
    }

    @Override
    protected void syncItemCount() {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        // Capacity is the full layout, not the loaded data; for example 5 sections of 60 points
        // give 300 items even if fewer points have arrived.
        chartAttr.setItemCount(sectionCount * pointsPerSection);
    }

    @Override
    protected Object getItemAt(int index) {
        // Looks up by drawn position, so in multi-day mode the index is a day-slot position, not
        // an adapter index.
        return minLines != null && minLines.containsKey(index) ? minLines.get(index) : null;
    }

    private void drawBorder(Canvas canvas) {
        // Four horizontal lines mark the top and bottom of the main chart and of the sub-chart,
        // and two verticals span from the main top to the sub-chart bottom.
        canvas.drawLine(0, chartAttr.getMainTop(), chartAttr.getChartWidth(), chartAttr.getMainTop(), borderPaint); // 第一条横线
        canvas.drawLine(0, chartAttr.getMainBottom(), chartAttr.getChartWidth(), chartAttr.getMainBottom(), borderPaint); // 第二条横线
        canvas.drawLine(0, chartAttr.getChildTop(), chartAttr.getChartWidth(), chartAttr.getChildTop(), borderPaint); // 第三条横线
        canvas.drawLine(0, chartAttr.getChildBottom(), chartAttr.getChartWidth(), chartAttr.getChildBottom(), borderPaint); // 第四条横线
        canvas.drawLine(0, chartAttr.getMainTop(), 0, chartAttr.getChildBottom(), borderPaint); // 竖线
        canvas.drawLine(chartAttr.getChartWidth(), chartAttr.getMainTop(), chartAttr.getChartWidth(), chartAttr.getChildBottom(), borderPaint); // 最右边的竖线
    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        // Only the three inner rows are drawn, which assumes four grid rows; the border already
        // covers the outer edges.
        float gridRows = chartAttr.getGridRows();
        float rowSpace = chartAttr.getMainChartHeight() / gridRows;
        canvas.drawLine(0, chartAttr.getMainTop() + 1 * rowSpace, chartAttr.getChartWidth(), chartAttr.getMainTop() + 1 * rowSpace, gridPaint);
        // 昨日收盘线
        float y = (1 - (previousClose - chartAttr.getMainMinValue()) / (chartAttr.getMainMaxValue() - chartAttr.getMainMinValue())) * chartAttr.getMainBottom();
        canvas.drawLine(0, y, chartAttr.getChartWidth(), y, priceLinePaint);
        // The middle grid row is left out when the middle line is shown, because drawPriceLabels
        // labels that position with the previous close instead.
        if (!showMiddleLine) {
            canvas.drawLine(0, chartAttr.getMainTop() + 2 * rowSpace, chartAttr.getChartWidth(), chartAttr.getMainTop() + 2 * rowSpace, gridPaint);
        }
        canvas.drawLine(0, chartAttr.getMainTop() + 3 * rowSpace, chartAttr.getChartWidth(), chartAttr.getMainTop() + 3 * rowSpace, gridPaint);
        drawVerticalGrid(canvas, gridPaint);
        drawTimeLabels(canvas, textPaint);
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint) {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        // Single-day mode draws one divider at centerX; other modes draw sectionCount - 1 dividers
        // between sections.
        if (displayMode == 0) {
            canvas.drawLine(centerX, chartAttr.getMainTop(), centerX, chartAttr.getMainBottom(), paint);
        } else {
            for (int i = 1; i < sectionCount; i++) {
                // Sits half a point before the first point of each section; for example, 60 points
                // of width 2 give 120 - 1 = 119 for i = 1.
                float startX = pointsPerSection * i * chartAttr.getPointWidth() - chartAttr.getPointWidth() / 2;
                canvas.drawLine(startX, chartAttr.getMainTop(), startX, chartAttr.getMainBottom(), paint);
            }
        }
    }

    private void drawTimeLabels(Canvas canvas, Paint paint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文字高度
        float textHeight = fm.descent - fm.ascent;
        // Offset below mainBottom that puts the text row just under the main chart.
        float y = (textHeight - fm.bottom - fm.top) / 2;
        if (displayMode == 0) {
            // Left and right labels are only drawn when the centre label is set, so all three must
            // be set together.
            if (centerLabel != null) {
                float textWidth = paint.measureText(centerLabel);
                canvas.drawText(centerLabel, centerX - textWidth / 2, chartAttr.getMainBottom() + y, paint);
                canvas.drawText(leftLabel, 0, chartAttr.getMainBottom() + y, paint);
                canvas.drawText(rightLabel, chartAttr.getChartWidth() - paint.measureText(rightLabel), chartAttr.getMainBottom() + y, paint);
            }
        } else {
            String prevDate = "";
            // Multi-day mode lays out at most five equal columns, one per distinct date, each
            // centred; for a width of 500, column 2 is centred at 250.
            float itemWidth = chartAttr.getChartWidth() / 5;
            int index = 0;
            for (int i = chartAttr.getStartIndex(); i < getAdapter().getCount(); i++) {
                IMinLine data = (IMinLine) getItem(i);
                if (data == null || data.getTimestamp() == null) {
                    continue;
                }
                // Takes the text before the first space as the date, so points of one day must
                // share that prefix and be in order for a day to get a single label.
                String date = data.getTimestamp().split(" ")[0];
                if (!prevDate.equals(date)) {
                    if (index > 4) {
                        return;
                    }
                    canvas.drawText(date, itemWidth * index + itemWidth / 2 - paint.measureText(date) / 2, chartAttr.getMainBottom() + y, paint);
                    index++;
                }
                prevDate = date;
            }
        }
    }

    private void drawMinLines(Canvas canvas) {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        canvas.save();
        // Moves and scales the canvas by the chart's own transform, so all x values from
        // chartManager.getX are drawn in unscaled content units.
        canvas.translate(chartAttr.getTranslateX() * chartAttr.getScaleX(), 0);
        canvas.scale(chartAttr.getScaleX(), 1);

        IMinLine prevData = null;
        float prevX = 0, itemWidth = 0;
        Path path = new Path();
        Path fillPath = new Path();
        Path avPath = new Path();
        String prevDate = "";
        int index = -1;
        int pointIndex = 0;

        // The map is rebuilt on every draw, so it only holds points from the current start index
        // onward.
        if (minLines == null) {
            minLines = new HashMap<>();
        } else {
            minLines.clear();
        }

        for (int i = chartAttr.getStartIndex(); i < getAdapter().getCount(); i++) {
            IMinLine data = (IMinLine) getItem(i);
            if (data == null) {
                continue;
            }
            if (data.getTimestamp() == null) {
                continue;
            }

            // 多日分时时按天重新排列的位置
            int position;
            // Multi-day mode packs each day into its own slot: index counts days and pointIndex
            // counts points within the day. For example, with 60 points per section, the third
            // point of the second day goes to 60 × 1 + 2 = 62.
            if (1 == displayMode) {
                String date = data.getTimestamp().split(" ")[0];
                if (!prevDate.equals(date)) {
                    index++;
                    // A sixth distinct date ends the loop, because only five day slots exist.
                    if (index > 4) {
                        break;
                    }
                    pointIndex = 0;
                    if (index > 0) {
                        // Closes the finished day: drops the price path to the chart bottom, runs
                        // back to that day's first x and closes it, then hands it to the top
                        // drawer before the new day replaces the paths.
                        path.lineTo(prevX, chartAttr.getMainChartHeight());
                        path.lineTo(itemWidth, chartAttr.getMainChartHeight());
                        path.close();
                        if (topDraw != null) {
                            topDraw.drawMinLine(canvas, this, path, fillPath, showAverage ? avPath : null);
                        }
                    }

                } else {
                    pointIndex++;
                }
                position = pointsPerSection * index + pointIndex;
            } else {
                position = i;
            }

            minLines.put(position, data);
            float x = chartManager.getX(position);
            // Every section start begins fresh paths, so lines are never joined across sections;
            // prevData and prevX are reset to the current point, so its sub-chart bar is drawn
            // against itself.
            if (position % pointsPerSection == 0) {
                path = new Path(); //每段起点，单独开始一条path
                fillPath = new Path();
                avPath = new Path();
                path.moveTo(x, chartManager.getMainY(data.getCur()));
                fillPath.moveTo(x, chartManager.getMainY(data.getCur()));
                avPath.moveTo(x, chartManager.getMainY(data.getAv()));
                prevData = data;
                itemWidth = x;
                prevX = x;
            } else {
                path.lineTo(x, chartManager.getMainY(data.getCur()));
                fillPath.lineTo(x, chartManager.getMainY(data.getCur()));
                // The average line extends in every US case; in HK unless cycleType is "4"; in CN
                // in multi-day mode, on full days, or when the timestamp with colons removed
                // parses to at most 1500, e.g. "14:30" gives 1430 and is kept. For other market
                // codes it never extends past its start.
                boolean showMA = "US".equals(marketCode) || ("HK".equals(marketCode) &&
                        !"4".equals(cycleType)) || ("CN".equals(marketCode) &&
                        (1 == displayMode || !isHalfDay || Integer.parseInt(data.getTimestamp().replace(":", "")) <= 1500));
                if (showMA) {
                    avPath.lineTo(x, chartManager.getMainY(data.getAv()));
                }
            }

            if (bottomDraw != null) {
                // Passes the adapter index i, not the packed position, to the bottom drawer.
                bottomDraw.drawTranslated(prevData, data, prevX, x, canvas, this, i, chartAttr.getChildTop(), chartAttr.getChildBottom());
            }
            prevX = x;
            prevData = data;
            prevDate = data.getTimestamp().split(" ")[0];

            // The last adapter item closes and draws the final open section the same way a day
            // change does.
            if (i == getAdapter().getCount() - 1) {
                path.lineTo(x, chartAttr.getMainChartHeight());
                path.lineTo(itemWidth, chartAttr.getMainChartHeight());
                path.close();
                if (topDraw != null) {
                    topDraw.drawMinLine(canvas, this, path, fillPath, showAverage ? avPath : null);
                }
            }
        }

        canvas.restore();
    }

    public float[] getPoint(int index, float value) {
        return new float[]{chartManager.getX(index), chartManager.getMainY(value)};
    }

    private void drawSelectedInfo(Canvas canvas) {
        // Clamps the selection into 0..size-1 of minLines. For example, with 100 entries a
        // selected index of 130 becomes 99, and -5 becomes 0.
        int touchIndex = chartAttr.getSelectedIndex() < 0 ? 0 : chartAttr.getSelectedIndex() >= minLines.size() ? minLines.size() - 1 : chartAttr.getSelectedIndex();
        IMinLine data = minLines.get(touchIndex);
        float y;
        if (data == null || data.getTimestamp() == null) {
            // Reports no item and draws nothing when the clamped slot holds no point, as happens
            // in empty gaps of the multi-day layout.
            notifyTouchItem((Object) null, 0);
            return;
        } else
            y = chartAttr.getSelectedY();

        float x = chartManager.getDisplayX(touchIndex);
        canvas.drawLine(x, chartAttr.getMainTop(), x, chartAttr.getChildBottom(), selectedLinePaint); // 竖线
        // The horizontal crosshair runs across the visible width in the chart's content
        // coordinates, from -translateX over chartWidth / scaleX.
        canvas.drawLine(-chartAttr.getTranslateX(), y, -chartAttr.getTranslateX() + chartAttr.getChartWidth() / chartAttr.getScaleX(), y, selectedLinePaint); // 横线

        float leftX = chartManager.getDisplayX(chartAttr.getStartIndex());
        float rightX = chartManager.getDisplayX(chartAttr.getStopIndex());

        Paint.FontMetrics fm = highlightTextPaint.getFontMetrics();
        // 文字高度
        float textHeight = fm.descent - fm.ascent;
        String timestamp = data.getTimestamp();
        float timestampWidth = highlightTextPaint.measureText(timestamp);

        // Centres the time box on x unless that would come within 10 of the visible edges. For
        // example, with a width of 80 and x - leftX = 30, which is under 50, the box starts at
        // leftX + 10.
        float leftX0 = x - leftX < timestampWidth / 2 + 10 ? leftX + 10 :
                rightX - x < timestampWidth / 2 + 10 ? rightX - timestampWidth - 10 : x - timestampWidth / 2;

        canvas.drawRoundRect(new RectF(leftX0 - 10, chartAttr.getMainBottom(), leftX0 + timestampWidth + 10, chartAttr.getMainBottom() + textHeight + 10), 0, 0, highlightBackgroundPaint);
        canvas.drawText(timestamp, leftX0, chartAttr.getMainBottom() + textHeight, highlightTextPaint);
        // Which box is drawn depends on the touched y: a price box with its change versus the
        // previous close in the main area, or only a volume box in the sub-chart area.
        if (0 <= y && y <= chartAttr.getMainBottom()) { // 绘制股价
            float curValue = chartManager.getMainValue(y);
            String leftText = formatValue(curValue);

            canvas.drawRect(0, y - textHeight / 2, highlightTextPaint.measureText(leftText) + 20, y + textHeight / 2, highlightBackgroundPaint);
            canvas.drawText(leftText, 10, getTextBaseline(y), highlightTextPaint);

            // Change ratio against the previous close; for example, 10.5 against 10 gives 0.05,
            // shown as +5.00%.
            float percent = (curValue - previousClose) / previousClose;
            String rightText = (percent > 0 ? "+" : "") + NumberFormatUtil.format(percent * 100, "0.00") + "%";

            canvas.drawRect(chartAttr.getChartWidth() - highlightTextPaint.measureText(rightText) - 20, y - textHeight / 2, chartAttr.getChartWidth(), y + textHeight / 2, highlightBackgroundPaint);
            canvas.drawText(rightText, chartAttr.getChartWidth() - highlightTextPaint.measureText(rightText) - 10, getTextBaseline(y), highlightTextPaint);
        } else if (chartAttr.getChildTop() <= y && y <= chartAttr.getChildBottom()) { // 绘制成交量
            String leftText = formatVolume(chartManager.getChildValue(y));

            canvas.drawRect(0, y - textHeight / 2, highlightTextPaint.measureText(leftText) + 20, y + textHeight / 2, highlightBackgroundPaint);
            canvas.drawText(leftText, 10, getTextBaseline(y), highlightTextPaint);
        }
    }

    private void drawPriceLabels(Canvas canvas) {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文字高度
        float textHeight = fm.descent - fm.ascent;
        float y = (textHeight - fm.bottom - fm.top) / 2;

        // top drawer labels
        if (topDraw != null) {

            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray));

            if (showMiddleLine) {
                canvas.drawText(formatValue(previousClose), 0, chartAttr.getMainBottom() / 2 + y, textPaint);
                canvas.drawText("0.00%", chartAttr.getChartWidth() - textPaint.measureText("0.00%"), chartAttr.getMainBottom() / 2 + y, textPaint);
            }

            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_detail_red_color));
            // With a flat range the top and bottom labels show the padded bounds and a change
            // computed from them; otherwise they show the raw bounds and the stored highChangeRate
            // and lowChangeRate.
            canvas.drawText(formatValue(priceSpan == 0 ? chartAttr.getMainMaxValue() + spanPadding : chartAttr.getMainMaxValue()), 0, chartAttr.getMainTop() + y, textPaint);
            float percent = priceSpan == 0 ? (chartAttr.getMainMaxValue() + spanPadding - previousClose) / previousClose : highChangeRate;
            String text = (percent > 0 ? "+" : "") + NumberFormatUtil.format(percent * 100, "0.00") + "%";
            canvas.drawText(text, chartAttr.getChartWidth() - textPaint.measureText(text), chartAttr.getMainTop() + y, textPaint);

            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_detail_green_color));
            // The bottom label sits one text height above mainBottom, so it stays inside the main
            // area.
            canvas.drawText(formatValue(priceSpan == 0 ? chartAttr.getMainMinValue() - spanPadding : chartAttr.getMainMinValue()), 0, chartAttr.getMainBottom() - textHeight + y, textPaint);
            percent = priceSpan == 0 ? (chartAttr.getMainMinValue() - spanPadding - previousClose) / previousClose : lowChangeRate;
            text = (percent > 0 ? "+" : "") + NumberFormatUtil.format(percent * 100, "0.00") + "%";
            canvas.drawText(text, chartAttr.getChartWidth() - textPaint.measureText(text), chartAttr.getMainBottom() - textHeight + y, textPaint);
        }

        // bottom drawer labels
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray));
        if (bottomDraw != null) {
            // Shows the sub-chart maximum plus the unit from the subclass at the top left of the
            // sub-chart.
            canvas.drawText(formatVolume(chartAttr.getChildMaxValue()) + getUnit(), 0, chartAttr.getChildTop() + y, textPaint);
        }
    }

    private void drawItemValues(Canvas canvas, int position) {
        if (chartManager == null || chartAttr == null) {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文字高度
        float textHeight = fm.descent - fm.ascent;
        float y = (textHeight - fm.bottom - fm.top) / 2;
        float x;
        // isLeft is true when the point falls in the right half of the screen, telling the drawers
        // to place their text on the opposite side.
        boolean isLeft = getChartManager().toDisplayX(getChartManager().getDisplayX(position)) > getChartAttr().getChartWidth() / 2;
        if (position >= 0 && position < chartAttr.getItemCount()) {
            // top drawer
            if (topDraw != null) {
                float textY = chartAttr.getMainTop() + y - textHeight;
                x = 0;
                topDraw.drawText(canvas, this, position, x, textY, isLeft);
            }
            // bottom drawer
            if (bottomDraw != null) {
                float textY = chartAttr.getChildTop() + y;
                // Starts the sub-chart values after the max-value label drawn by drawPriceLabels,
                // whose width is measured with the same paint plus one space.
                x = textPaint.measureText(bottomDraw.getValueFormatter().format(chartAttr.getChildMaxValue()) + " ");
                bottomDraw.drawText(canvas, this, position, x, textY, isLeft);
            }
        }
    }

    @Override
    public String formatValue(float value) {
        return NumberFormatUtil.format(value, chartAttr.getValuePattern());
    }

    @Override
    public String formatValueAt(float value, int position) {
        // Ignores position; every value uses the chart's single value pattern.
        return NumberFormatUtil.format(value, chartAttr.getValuePattern());
    }

    private void notifyLoadMore() {
        if (null == chartManager || null == chartAttr) {
            return;
        }

        // Keeps the selection while a press or tap is active; otherwise clears it to -1.
        if (!longPressed && !tapSelected) {
            chartAttr.setSelectedIndex(-1);
        }
        // Seeds max with the smallest positive float and min with the largest float, so that any
        // value compared in will replace them.
        chartAttr.setMainMaxValue(Float.MIN_VALUE);
        chartAttr.setMainMinValue(Float.MAX_VALUE);
        chartAttr.setChildMaxValue(0);
        // The visible index range is derived from the current translation at the two screen edges,
        // x = 0 and x = chartWidth.
        chartAttr.setStartIndex(chartManager.indexOfTranslateX(0));
        chartAttr.setStopIndex(chartManager.indexOfTranslateX(chartAttr.getChartWidth()));

        // The sub-chart maximum is the largest getSt from the start index to the end of the data,
        // not only up to the stop index.
        for (int i = chartAttr.getStartIndex(); i < getAdapter().getCount(); i++) {
            IMinLine point = (IMinLine) getItem(i);
            if (point == null) {
                continue;
            }

            if (bottomDraw != null) {
                chartAttr.setChildMaxValue(Math.max(chartAttr.getChildMaxValue(), point.getSt()));
            }
        }

        // Hook that runs after the sub-chart scan and before the span math; an override that sets
        // the main max and min there decides priceSpan and the vertical scale.
        initView();

        priceSpan = chartAttr.getMainMaxValue() - chartAttr.getMainMinValue();
        spanPadding = priceSpan == 0 ? minPadding : priceSpan * minPadding;
        chartAttr.setMainPadding(spanPadding);
        // Pixels per price unit over the padded span; for example, a height of 204 with span 2 and
        // padding 0.04 gives 100.
        chartAttr.setMainScaleY(chartAttr.getMainRect().height() * 1.0f / (priceSpan + spanPadding));
        // Reserves ChartDefaults.defaultPeriod pixels of the sub-chart height before scaling to
        // the maximum value.
        chartAttr.setChildScaleY((chartAttr.getChildRect().height() - ChartDefaults.defaultPeriod) * 1.0f / chartAttr.getChildMaxValue());
    }

    protected void initView() {
    }

    // ------------------- bottom chart drawer api ---------------------

    protected void setBottomChartDraw(int index) {
        // Index follows the order of addBottomChartDraw calls and must be below the number added;
        // it redraws at once.
        bottomDraw = bottomDraws.get(index);
        invalidate();
    }

    public void addBottomChartDraw(String name, IChartDraw bottomChartDraw) {
        // The name is not stored, only the order of the calls counts.
        bottomDraws.add(bottomChartDraw);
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


    // -------------------- top draw api -----------------

    public void setTopChartDraw(IMinChartDraw topChartDraw) {
        // Takes effect on the next draw; no redraw is requested here.
        topDraw = topChartDraw;
    }
    // ---------------------  view attr api  --------------------------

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
        textPaint.setTextSize(textSize);
        // Sets the same size on the highlight paint so crosshair boxes match the regular labels.
        highlightTextPaint.setTextSize(textSize);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        // Only stored and returned here; no drawing in this class reads it.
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

}

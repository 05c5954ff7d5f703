/*
 * Configures the minute chart's draws, point count and price scale. setChartType sets the number
 * of day sections, and setStockType sets the points per section and the axis labels. Both then
 * resync items and lay out points so sectionCount × pointsPerSection points exactly fill the width
 * without scrolling. setPreClosePrice stores the previous close and the day's range, from which
 * initView builds a scale symmetric about the close.
 */
package com.jd.jr.stock.market.chart.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jd.jr.stock.kchart.draw.MinLineChartDraw;
import com.jd.jr.stock.kchart.draw.VolumeChartDraw2;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;
import com.jd.jr.stock.kchart.view.BaseMinChartView;
import com.jd.jr.stock.market.R;

/**
 * 分时图（一日或五日）：主图为价格线和均价线，以前收盘价为中线上下对称；副图为成交量。
 * 每日的点数按市场：A股 241（9:30-11:30、13:00-15:00），港股 331（9:30-12:00、13:00-16:00），
 * 美股 391（9:30-16:00）；科创板另有 30 个盘后交易的点（接口把盘后数据接在盘中数据之后）。
 */
public class MinChartView extends BaseMinChartView {
    private int chartType;
    /**
     * Highest and lowest prices from setPreClosePrice, used only to size the symmetric scale in
     * initView.
     */
    private float priceMax;
    private float priceMin;

    public MinChartView(Context context) {
        super(context);
        init();
    }

    public MinChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MinLineChartDraw lineDraw = new MinLineChartDraw(this);
        lineDraw.setGreenColor(ContextCompat.getColor(getContext(), R.color.stock_detail_green_color));
        setTopChartDraw(lineDraw);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setGridLineColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_ECEDF2));
        addBottomChartDraw("VOL", new VolumeChartDraw2(this));
        setBottomChartDraw(0);
        showMiddleLine = true;
        sectionCount = 1;
        // Defaults to one A-share day of 241 points until setChartType or setStockType change it.
        pointsPerSection = 241;
        // Scrolling is off because layoutPoints fits every point on screen.
        setScrollEnable(false);
    }

    /** 0 一日，1 五日 */
    public void setChartType(int chartType) {
        this.chartType = chartType;
        displayMode = chartType;
        // Type 0 gives one section and any other value five, as getDayCount shows.
        sectionCount = getDayCount();
        // Items are resynced before the points are laid out again, so the layout uses the new
        // count.
        syncItemCount();
        layoutPoints();
    }

    public void setStockType(String market, String subType, boolean showAvg, boolean kcb) {
        marketCode = market;
        cycleType = subType;
        showAverage = showAvg;
        if ("HK".equals(market)) {
            pointsPerSection = 331;
            leftLabel = "09:30";
            centerLabel = "12:00/13:00";
            rightLabel = "16:00";
        } else if ("US".equals(market)) {
            pointsPerSection = 391;
            leftLabel = "09:30";
            centerLabel = "12:45";
            rightLabel = "16:00";
        } else {
            // A STAR board day has 271 points, 241 plus 30 after-hours points, and ends at 15:30;
            // every market other than HK and US takes this branch.
            pointsPerSection = kcb ? 271 : 241;
            leftLabel = "09:30";
            centerLabel = "11:30/13:00";
            rightLabel = kcb ? "15:30" : "15:00";
        }
        syncItemCount();
        layoutPoints();
    }

    /** 前收盘价和当天（或五日）的最高、最低价：主图以前收盘价为中线，上下取离它较远的一边 */
    public void setPreClosePrice(float preClose, float max, float min) {
        previousClose = preClose;
        priceMax = max;
        priceMin = min;
        invalidate();
    }

    public int getDayCount() {
        return chartType == 0 ? 1 : 5;
    }

    public int getPointCount() {
        return pointsPerSection;
    }

    /** 第 position 个点、价格为 value 时在屏幕上的位置 */
    public float[] getPointLocation(int position, float value) {
        return new float[]{chartManager.getDisplayX(position), chartManager.getMainY(value)};
    }

    @Override
    protected void initView() {
        // The span is the larger distance from the close to max or min: close 10, max 10.5 and min
        // 9.8 give span 0.5, a 9.5 to 10.5 scale and rates of ±0.05.
        float span = Math.max(Math.abs(priceMax - previousClose), Math.abs(previousClose - priceMin));
        // A flat day leaves no range, so the span becomes 1% of the close, e.g. 0.1 for a close of
        // 10, or 1 when the close is 0, where both rates stay 0.
        if (span == 0) {
            span = previousClose == 0 ? 1 : Math.abs(previousClose) * 0.01f;
        }
        chartAttr.setMainMaxValue(previousClose + span);
        chartAttr.setMainMinValue(previousClose - span);
        highChangeRate = previousClose == 0 ? 0 : span / previousClose;
        lowChangeRate = -highChangeRate;
    }

    @Override
    protected void layoutChart(int width, int height) {
        super.layoutChart(width, height);
        layoutPoints();
    }

    /** 所有的点正好铺满图表宽度 */
    private void layoutPoints() {
        int count = sectionCount * pointsPerSection;
        // Does nothing before the view has a width; layoutChart calls it again once sized. A
        // five-day US chart 1000 wide has 5 × 391 = 1955 points of about 0.51 each.
        if (chartAttr.getChartWidth() > 0 && count > 0) {
            chartAttr.setPointWidth(chartAttr.getChartWidth() * 1f / count);
            centerX = chartAttr.getChartWidth() / 2f;
            refresh();
        }
    }

    @Override
    protected String formatVolume(float volume) {
        // A-share volumes are divided by 100 to read in lots: 12345 shares is passed on as 123.45,
        // with two decimals.
        return NumberFormatUtil.formatNumber("CN".equals(marketCode) ? volume / 100 : volume, 2);
    }

    /** 与K线相同：成交量按股下发，A股以手（股/100）计，港股 subType "4" 为成交额（元），其余为股 */
    @Override
    protected String getUnit() {
        return "CN".equals(marketCode) ? "手" : ("HK".equals(marketCode) && "4".equals(cycleType)) ? "元" : "股";
    }
}

/*
 * Sets up the K-line chart's draws and sizes its bars from the view width and orientation, with
 * thin helpers for refresh, long-press and volume units. init runs in each constructor and
 * registers the candle draw as the main draw plus seven child draws. layoutChart then fixes bar
 * and candle widths on each layout.
 */
package com.jd.jr.stock.market.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.jr.stock.kchart.draw.BollChartDraw;
import com.jd.jr.stock.kchart.draw.KLineMaDraw;
import com.jd.jr.stock.kchart.draw.KdjChartDraw;
import com.jd.jr.stock.kchart.draw.MacdChartDraw;
import com.jd.jr.stock.kchart.draw.ObvChartDraw;
import com.jd.jr.stock.kchart.draw.RsiChartDraw;
import com.jd.jr.stock.kchart.draw.VolumeChartDraw;
import com.jd.jr.stock.kchart.draw.WrChartDraw;
import com.jd.jr.stock.kchart.inter.format.IDateTimeFormatter;
import com.jd.jr.stock.kchart.view.BaseKChartView;

/**
 * K线图：主图蜡烛和均线，副图成交量（另有 KDJ、RSI、OBV、BOLL、MACD、WR 可切换）；竖屏一屏 60 根，横屏 80 根
 */
public class KChartView extends BaseKChartView {
    /**
     * Kept so layoutChart can resize its candles.
     */
    private KLineMaDraw kLineDraw;
    /**
     * Kept so setVolumeInLots can reach the volume draw.
     */
    private VolumeChartDraw volumeDraw;
    private IDateTimeFormatter dateTimeFormatter;

    public KChartView(Context context) {
        super(context);
        init();
    }

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        kLineDraw = new KLineMaDraw(this);
        setMainDraw(kLineDraw);
        volumeDraw = new VolumeChartDraw(this, "", "", false);
        // Child draws are registered in this order: volume, KDJ, RSI, OBV, BOLL, MACD, WR.
        addChildDraw(volumeDraw);
        addChildDraw(new KdjChartDraw(this));
        addChildDraw(new RsiChartDraw(this));
        addChildDraw(new ObvChartDraw(this));
        addChildDraw(new BollChartDraw(this));
        addChildDraw(new MacdChartDraw(this));
        addChildDraw(new WrChartDraw(this));
    }

    @Override
    protected void layoutChart(int width, int height) {
        // Runs after the base layout, so these widths are the last ones set: a portrait chart 1080
        // wide gets 1080 / 60 = 18 per bar and 14.4 per candle; in landscape 1080 / 80 = 13.5 per
        // bar.
        super.layoutChart(width, height);
        chartAttr.setPointWidth(width * 1f / (isLandscape() ? 80 : 60));
        kLineDraw.setCandleWidth(chartAttr.getPointWidth() * 0.8f);
    }

    /** 数据变化后刷新；toRight 时滚到最新的一根 */
    public void notifyChanged(boolean toRight) {
        refresh();
        if (toRight) {
            scrollTo(0, 0);
        }
    }

    /** 是否在长按（十字线选中一根） */
    public boolean isLongPress() {
        return longPressed;
    }

    /** 取消长按选中的一根 */
    public void hideLongPress() {
        // The selected index is reset to -1 before the base selection is cleared.
        chartAttr.setSelectedIndex(-1);
        clearSelection();
    }

    /** An A-share's volumes come in shares: its volume labels read them in lots (手), as its quote does. */
    public void setVolumeInLots(boolean inLots) {
        volumeDraw.setDivideByHundred(inLots);
    }

    public int getItemCount() {
        // Returns 0 while chartAttr is still null.
        return chartAttr == null ? 0 : chartAttr.getItemCount();
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }
}

/*
 * Fills the summary for US stocks: twelve labels over three lines. After the four prices, each
 * US-specific field goes through the shared formatValue helper, and market cap goes through
 * getMarketCapText. The twelve values are added in the same order as the labels.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股行情摘要
 *
 */

public class USDetailSummaryFragment extends SummaryFragment {

    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "52周高", "52周低", "成交量(股)", "25日均量",
                "市盈率", "分红率", "每股净收益", "总市值",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // The 52-week range, traded shares and 25-day average volume are each passed through
        // formatValue without any extra handling.
        items.add(formatValue(bean.highWeek52));
        items.add(formatValue(bean.lowWeek52));
        items.add(formatValue(bean.shareTrade));
        items.add(formatValue(bean.maVol25));
        // P/E, dividend ratio and earnings per share follow. Their order must match the labels
        // "市盈率", "分红率" and "每股净收益".
        items.add(formatValue(bean.peRatio));
        items.add(formatValue(bean.dividendRatio));
        items.add(formatValue(bean.earningsPerShare));
        // Market cap uses the base-class helper rather than formatValue.
        items.add(getMarketCapText(bean));
        updateLines(items);
    }
}

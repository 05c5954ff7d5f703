/*
 * Fills the summary for US ETFs: twelve labels over three lines. It has the same layout as the US
 * stock summary, except that total assets and net value replace P/E and earnings per share. All
 * non-price fields except market cap go through formatValue.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股ETF行情摘要
 */

public class USETFSummaryFragment extends SummaryFragment {

    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "52周高", "52周低", "成交量(股)", "25日均量",
                "总资产", "分红率", "每股净资产", "总市值",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // The 52-week range and volume figures are passed through formatValue, as in the US stock
        // summary.
        items.add(formatValue(bean.highWeek52));
        items.add(formatValue(bean.lowWeek52));
        items.add(formatValue(bean.shareTrade));
        items.add(formatValue(bean.maVol25));
        // totalAssets and netValue take the slots that P/E and earnings per share use for US
        // stocks. Their labels were changed in the same positions.
        items.add(formatValue(bean.totalAssets));
        items.add(formatValue(bean.dividendRatio));
        items.add(formatValue(bean.netValue));
        // Market cap uses the base-class helper.
        items.add(getMarketCapText(bean));
        updateLines(items);
    }
}

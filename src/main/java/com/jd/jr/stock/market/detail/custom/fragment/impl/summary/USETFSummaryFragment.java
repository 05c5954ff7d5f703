package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * US ETF summary: prices, the 52-week range, volume and its 25-day average, total assets, dividend ratio, net value per share and market value.
 */
public class USETFSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "52周高", "52周低", "成交量(股)", "25日均量", "总资产", "分红率", "每股净资产", "总市值"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        infos.add(formatValue(o.highWeek52));
        infos.add(formatValue(o.lowWeek52));
        infos.add(NumberUtils.formatNumber(o.shareTrade, 0)); // share counts, whole
        infos.add(NumberUtils.formatNumber(o.maVol25, 0));
        infos.add(orDash(o.totalAssets)); // as it comes: "5200.14亿"
        infos.add(formatValue(o.dividendRatio));
        infos.add(formatValue(o.netValue));
        infos.add(formatMarketCap(o));
        updateLines(infos);
    }
}

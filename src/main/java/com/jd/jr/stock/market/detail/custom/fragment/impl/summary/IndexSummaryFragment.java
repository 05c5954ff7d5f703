/*
 * Fills the A-share index summary with eight cells. It shows four prices, then the rising, falling
 * and unchanged stock counts, then turnover.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A-share index summary: prices, the numbers of rising, falling and unchanged stocks, and turnover.
 */
public class IndexSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "涨家数", "跌家数", "平家数", "成交额"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        // The three counts are passed to orDash as sent. The order is rise, fall, flat, unlike the
        // industry index, which puts flat between rise and fall.
        infos.add(orDash(o.increaseNum));
        infos.add(orDash(o.decreaseNum));
        infos.add(orDash(o.equalNum));
        // No volume cell here, so turnover is the only formatShare value.
        infos.add(NumberUtils.formatShare(o.turnover, "0.00"));
        updateLines(infos);
    }
}

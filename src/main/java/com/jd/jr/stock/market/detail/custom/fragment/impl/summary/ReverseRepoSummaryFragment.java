/*
 * Fills the reverse repo summary with eight cells: four prices, volume and turnover, amplitude,
 * and the change percentage.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse repo summary: prices, volume, turnover, amplitude and change.
 */
public class ReverseRepoSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "振幅", "涨跌幅"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        infos.add(NumberUtils.formatShare(o.tempVolume, "0.00"));
        infos.add(NumberUtils.formatShare(o.turnover, "0.00"));
        // Amplitude comes from the shared helper. changeRange is passed to orDash as sent, with no
        // formatting.
        infos.add(formatAmplitude(o));
        infos.add(orDash(o.changeRange));
        updateLines(infos);
    }
}

/*
 * Fills the industry index summary with nine cells. It shows four prices, volume and turnover,
 * then the counts of members that rose, stayed flat and fell.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Industry index summary: prices, volume and turnover, and how many members rose, stayed and
 * fell.
 */
public class IndustryIndexSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Nine labels. The counts run rise, flat, fall, so bindExtraInfo adds equalNum before
        // decreaseNum.
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "上涨", "平盘", "下跌"};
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
        // The counts go through orDash as sent. Swapping these two lines would put the flat count
        // under the 下跌 label.
        infos.add(orDash(o.increaseNum));
        infos.add(orDash(o.equalNum));
        infos.add(orDash(o.decreaseNum));
        updateLines(infos);
    }
}

/*
 * Supplies four summary labels and the matching formatted values for an index detail page.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股指数详情-Summary
 *
 */

public class HKStockIndexSummaryFragment extends SummaryFragment {
    @Override
    protected String[] getInfoLabels() {
        return new String[]{"今开", "最高", "最低", "昨收"};
    }

    /**
     * Values must be added in the same order as getInfoLabels: Open, high, low, then preClose.
     */
    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean dataBean) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(dataBean.Open));
        infos.add(formatValue(dataBean.high));
        infos.add(formatValue(dataBean.low));
        infos.add(formatValue(dataBean.preClose));
        updateLines(infos);
    }
}

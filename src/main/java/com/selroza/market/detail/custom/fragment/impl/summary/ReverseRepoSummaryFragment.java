/*
 * Fills the summary for reverse repos: eight labels over two lines. It shows the four prices, then
 * volume, turnover, amplitude and change percentage. It formats these the same way as the first
 * eight bond entries, with rangeSuffix standing in for empty range values.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import android.text.TextUtils;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/** 逆回购摘要 */

public class ReverseRepoSummaryFragment extends SummaryFragment {

    @Override
    public int getLineCount() {
        // Two lines for the eight labels below.
        return 2;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "成交量", "成交额", "振幅", "涨跌幅",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // Volume and turnover are both formatted with a unit at two digits.
        items.add(NumberUtils.formatWithUnit(bean.tempVolume, 2, "0.00"));
        items.add(NumberUtils.formatWithUnit(bean.turnover, 2, "0.00"));
        items.add(NumberUtils.formatPercent(bean.amplitude, 2, rangeSuffix));
        // changeRange is shown as given; rangeSuffix is used only when it is null or empty.
        items.add(TextUtils.isEmpty(bean.changeRange) ? rangeSuffix : bean.changeRange);
        updateLines(items);
    }
}

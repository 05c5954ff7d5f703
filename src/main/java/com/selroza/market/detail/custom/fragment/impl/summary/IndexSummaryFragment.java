/*
 * Fills the summary for an index: eight labels over two lines. The four prices come first, then
 * the counts of rising, falling and unchanged members, then turnover. isCommentsHidden returns
 * false for this summary.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数摘要
 *
 */

public class IndexSummaryFragment extends SummaryFragment {

    @Override
    public boolean isCommentsHidden() {
        // Returning false means comments are not hidden on index pages.
        return false;
    }

    @Override
    public int getLineCount() {
        return 2;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "涨家数", "跌家数", "平家数", "成交额",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // The rising, falling and unchanged counts are passed through exactly as received. No
        // placeholder is used, so null or empty values reach updateLines as they are.
        items.add(bean.increaseNum);
        items.add(bean.decreaseNum);
        items.add(bean.equalNum);
        // Turnover is parsed to a double and formatted as an amount with the pattern "#0.00".
        items.add(NumberUtils.formatAmount(NumberUtils.parseDouble(bean.turnover), "#0.00"));
        updateLines(items);
    }
}

/*
 * Fills the summary for US indices: a single line showing open, previous close, high and low.
 * Open, high and low come from base-class helpers, and previous close is formatted here.
 * isCommentsHidden returns false here.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股指数摘要
 *
 */

public class USIndexSummaryFragment extends SummaryFragment {

    @Override
    public boolean isCommentsHidden() {
        // Returning false means comments are shown for US indices.
        return false;
    }

    @Override
    public int getLineCount() {
        return 1;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        // Previous close uses the shared decimalDigits and placeholderText.
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        updateLines(items);
    }
}

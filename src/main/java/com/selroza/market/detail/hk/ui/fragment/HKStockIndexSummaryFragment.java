/*
 * Fills the summary block for a Hong Kong market index on a single line. It has four labels (open,
 * previous close, high, low), and when the summary data arrives it fills four values in that same
 * order from the base class's helpers and its formatting settings.
 */
package com.selroza.market.detail.hk.ui.fragment;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 港股大盘指数的摘要
 */
public class HKStockIndexSummaryFragment extends SummaryFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isCommentsHidden() {
        return false;
    }

    @Override
    public int getLineCount() {
        return 1;
    }

    @Override
    public String[] getLineLabels2() {
        // The label order must match the order in which onSummaryLoaded adds values, because
        // updateLines pairs them by position.
        return new String[]{"今开", "昨收", "最高", "最低"};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean summaryBean) {
        if (PatchProxy.isSupport(new Object[]{summaryBean}, this, changeQuickRedirect, false, 4334, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{summaryBean}, this, changeQuickRedirect, false, 4334, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE);
        } else {
            List<String> lines = new ArrayList<String>();
            lines.add(getOpenText(summaryBean));

            // Previous close is formatted here with the inherited decimalDigits and
            // placeholderText, while open, high and low come from the base-class getters.
            String preClose = NumberUtils.formatDecimal(summaryBean.preClose, decimalDigits, false, placeholderText);
            lines.add(preClose);

            lines.add(getHighText(summaryBean));
            lines.add(getLowText(summaryBean));
            // Exactly four values are passed, matching the four labels.
            updateLines(lines);
        }
    }
}

/*
 * Supplies the Hong Kong variant of the stock summary panel: three lines, comments not hidden, and
 * twelve labels. onSummaryLoaded builds twelve display strings from the summary data in label
 * order and passes them to updateLines.
 */
package com.selroza.market.detail.hk.ui.fragment;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘要信息
 */
public class HKSummaryFragment extends SummaryFragment {

    @Override
    public boolean isCommentsHidden() {
        return false;
    }

    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        // The order here must match the values list built in onSummaryLoaded, because label i
        // describes value i.
        String[] labels = new String[] {
                "今开",
                "昨收",
                "最高",
                "最低",
                "振幅",
                "成交量",
                "成交额",
                "换手率",
                "市盈率",
                "总市值",
                "52周最高",
                "52周最低",
        };
        return labels;
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean data) {
        final List<String> values = new ArrayList<>();
        values.add(getOpenText(data));
        // Previous close uses the inherited decimalDigits and placeholderText, like the other
        // price fields handled by the inherited helpers.
        values.add(NumberUtils.formatNumber(data.preClose, decimalDigits, false, placeholderText));
        values.add(getHighText(data));
        values.add(getLowText(data));
        values.add(getAmplitudeText(data));
        values.add(formatValue(data.shareTrade));
        // The "成交额" slot shows data.turnover to two decimals with "0.00" as fallback, while the
        // following "换手率" slot comes from getTurnoverText.
        values.add(NumberUtils.formatDecimal(data.turnover, 2, "0.00"));
        values.add(getTurnoverText(data));
        values.add(getPeText(data));
        values.add(getMarketCapText(data));
        // The 52-week high and low always use three decimals with "0.000" as fallback, regardless
        // of decimalDigits.
        values.add(NumberUtils.formatNumber(data.highWeek52, 3, false, "0.000"));
        values.add(NumberUtils.formatNumber(data.lowWeek52, 3, false, "0.000"));
        updateLines(values);
    }
}

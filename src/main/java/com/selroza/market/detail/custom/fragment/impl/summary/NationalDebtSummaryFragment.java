/*
 * Fills the summary for bonds: twelve labels over three lines. After the four prices come volume,
 * turnover, amplitude, change percentage and price change, then the listing, interest start and
 * maturity dates. Missing ranges fall back to rangeSuffix, and missing dates fall back to "--".
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import android.text.TextUtils;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券摘要
 */

public class NationalDebtSummaryFragment extends SummaryFragment {

    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "成交量", "成交额", "振幅", "涨跌幅",
                "涨跌", "上市日", "起息日", "到期日"};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // Volume and turnover are formatted with a unit at two digits, as in the stock summary.
        items.add(NumberUtils.formatWithUnit(bean.tempVolume, 2, "0.00"));
        items.add(NumberUtils.formatWithUnit(bean.turnover, 2, "0.00"));
        // For amplitude, rangeSuffix is passed as the third argument. Change percentage below
        // shows rangeSuffix on its own when the field is empty.
        items.add(NumberUtils.formatPercent(bean.amplitude, 2, rangeSuffix));
        items.add(TextUtils.isEmpty(bean.changeRange) ? rangeSuffix : bean.changeRange);
        // The price change uses the same decimalDigits and placeholderText as the prices.
        items.add(NumberUtils.formatPrice(bean.change, decimalDigits, false, placeholderText));
        // foundDate fills the listing-date slot. All three dates are formatted as "yyyy-MM-dd",
        // with "--" as the fallback.
        items.add(NumberUtils.formatDate(bean.foundDate, "yyyy-MM-dd", "--"));
        items.add(NumberUtils.formatDate(bean.interestStartDate, "yyyy-MM-dd", "--"));
        items.add(NumberUtils.formatDate(bean.interestEndDate, "yyyy-MM-dd", "--"));
        updateLines(items);
    }
}

/*
 * Fills the quote summary for Shanghai, Shenzhen and ChiNext stocks: twelve labels shown over
 * three lines. onSummaryLoaded turns the loaded bean into twelve display strings and passes them
 * to updateLines. Prices and the derived ratios come from SummaryFragment helpers, and volume and
 * turnover are formatted here with a unit.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深,创业板行情摘要
 *
 */

public class ABSummaryFragment extends SummaryFragment {
    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "成交量", "成交额", "换手率", "市盈率",
                "量比", "振幅", "总股本", "总市值",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        // Each value is added at the same index as its label in getLineLabels2. Reordering either
        // list would pair values with the wrong labels.
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        // Unlike open, high and low, previous close is formatted here with the shared
        // decimalDigits and placeholderText.
        items.add(NumberUtils.formatPrice(bean.preClose, decimalDigits, false, placeholderText));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // Volume and turnover are both formatted with a unit and two digits.
        items.add(NumberUtils.formatWithUnit(bean.tempVolume, 2, "0.00"));
        items.add(NumberUtils.formatWithUnit(bean.turnover, 2, "0.00"));
        items.add(getTurnoverText(bean));
        items.add(getPeText(bean));
        items.add(getVolumeRatioText(bean));
        items.add(getAmplitudeText(bean));
        items.add(getTotalShareText(bean));
        items.add(getMarketCapText(bean));
        updateLines(items);
    }
}

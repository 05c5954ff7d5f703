/*
 * Fills the summary for funds: twelve labels over three lines. The first four entries are prices;
 * the other eight cover trading amounts, net values, discount rate, share count, net assets and
 * founding date. Most of these show "--" when the field is empty, so missing data never goes
 * through number parsing.
 */
package com.selroza.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金摘要
 *
 */

public class FundSummaryFragment extends SummaryFragment {

    @Override
    public int getLineCount() {
        return 3;
    }

    @Override
    public String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低",
                "成交量", "成交额", "单位净值", "累计净值",
                "折价率", "基金份额", "资产净值", "成立日期",};
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        List<String> items = new ArrayList<>();
        items.add(getOpenText(bean));
        // Previous close uses three decimals here, not the shared decimalDigits.
        items.add(NumberUtils.formatDecimal(bean.preClose, 3, "--"));
        items.add(getHighText(bean));
        items.add(getLowText(bean));
        // Volume is parsed to a double and given to formatAmount. Turnover goes through
        // formatWithUnit instead.
        items.add(StringUtils2.isEmpty(bean.tempVolume) ? "--" :
                NumberUtils.formatAmount(NumberUtils.parseDouble(bean.tempVolume), "0.00"));
        items.add(StringUtils2.isEmpty(bean.turnover) ? "--" :
                NumberUtils.formatWithUnit(bean.turnover, 2, "0.00"));
        // Both net values are shown with four decimals, with "--" if they are missing.
        items.add(NumberUtils.formatDecimal(bean.unitNet, 4, "--"));
        items.add(NumberUtils.formatDecimal(bean.cumuNet, 4, "--"));
        // The rate is multiplied by 100 before formatting. For example, "0.0123" becomes 1.23.
        items.add(StringUtils2.isEmpty(bean.discountRate) ? "--" :
                NumberUtils.formatRate(NumberUtils.parseDouble(bean.discountRate) * 100.0));
        items.add(StringUtils2.isEmpty(bean.share) ? "--" :
                NumberUtils.formatWithUnit(bean.share, 2, "0.00"));
        items.add(StringUtils2.isEmpty(bean.assetNet)? "--" :
                NumberUtils.formatWithUnit(bean.assetNet, 2, "0.00"));
        // Only the text before the first space is kept. For example, "2015-06-01 00:00:00" becomes
        // "2015-06-01".
        items.add(StringUtils2.isEmpty(bean.foundDate) ? "--" :
                bean.foundDate.split(" ")[0]);
        updateLines(items);
    }
}

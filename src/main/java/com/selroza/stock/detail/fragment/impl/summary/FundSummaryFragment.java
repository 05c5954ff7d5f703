/*
 * Fills the fund quote summary. bindDetail turns twelve fields into text in the same order as
 * getLineLabels2 and passes them to updateLineValues, with "--" standing in for missing values.
 * The close and net values use fixed decimal places, not the inherited price precision.
 */
package com.selroza.stock.detail.fragment.impl.summary;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 基金详情摘要
 */
public class FundSummaryFragment extends SummaryFragment {

    public FundSummaryFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindDetail(USStockDetailSummaryBean.DataBean detail) {
        List<String> texts = new ArrayList<>();
        texts.add(formatOpen(detail)); // 今开
        // The previous close uses three decimals, and the two net values below use four, each
        // through formatDecimal with "--" as the fallback.
        texts.add(FormatUtils.formatDecimal(detail.preClose, 3, "--")); // 昨收
        texts.add(formatHigh(detail)); // 最高
        texts.add(formatLow(detail)); // 最低
        // Volume is converted to double and goes through formatLargeValue, while turnover, share
        // and assetNet pass their strings to formatLargeNumber; each shows "--" when empty.
        texts.add(StringUtils2.isEmpty(detail.tempVolume) ? "--" : FormatUtils.formatLargeValue(FormatUtils.toDouble(detail.tempVolume), "0.00")); // 成交量
        texts.add(StringUtils2.isEmpty(detail.turnover) ? "--" : FormatUtils.formatLargeNumber(detail.turnover, 2, "0.00")); // 成交额
        texts.add(FormatUtils.formatDecimal(detail.unitNet, 4, "--")); // 单位净值
        texts.add(FormatUtils.formatDecimal(detail.cumuNet, 4, "--")); // 累计净值
        // The rate is multiplied by 100 before formatPercent, so a stored 0.0123 is passed as
        // 1.23.
        texts.add(StringUtils2.isEmpty(detail.discountRate) ? "--" : FormatUtils.formatPercent((FormatUtils.toDouble(detail.discountRate) * 100))); // 折价率
        texts.add(StringUtils2.isEmpty(detail.share) ? "--" : FormatUtils.formatLargeNumber(detail.share, 2, "0.00")); // 基金份额
        texts.add(StringUtils2.isEmpty(detail.assetNet) ? "--" : FormatUtils.formatLargeNumber(detail.assetNet, 2, "0.00")); // 资产净值
        // Only the text before the first space is kept, so a day followed by a space and a clock
        // time shows just the day.
        texts.add(StringUtils2.isEmpty(detail.foundDate) ? "--" : detail.foundDate.split(" ")[0]); // 成立日期
        updateLineValues(texts);
    }

    @Override
    protected int getLineCount() {
        return 3;
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "单位净值", "累计净值", "折价率", "基金份额", "资产净值", "成立日期"};
    }

    @Override
    public String getIndustryTip() {
        return "基金类型";
    }
}

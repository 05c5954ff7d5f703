/*
 * Fills the reverse-repo quote summary with eight values, the same first eight as the bond
 * summary, and passes them to updateLineValues in label order. getLineCount returns 2 for these
 * eight labels.
 */
package com.selroza.stock.detail.fragment.impl.summary;

import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 逆回购详情摘要
 */
public class ReverseRepoSummaryFragment extends SummaryFragment {

    public ReverseRepoSummaryFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindDetail(USStockDetailSummaryBean.DataBean detail) {
        List<String> texts = new ArrayList<>();
        texts.add(formatOpen(detail));   //今开
        texts.add(FormatUtils.formatPrice(detail.preClose, precision, false, placeholderText));    //昨收
        texts.add(formatHigh(detail));   //最高
        texts.add(formatLow(detail));    //最低
        // Volume and turnover take a fixed 2 and "0.00" rather than the inherited precision.
        texts.add(FormatUtils.formatLargeNumber(detail.tempVolume, 2, "0.00"));  //成交量
        texts.add(FormatUtils.formatLargeNumber(detail.turnover, 2, "0.00"));    //成交额
        // Amplitude goes through formatPercentText with two decimals, and an empty changeRange
        // falls back to fallbackText instead of being formatted.
        texts.add(FormatUtils.formatPercentText(detail.amplitude, 2, fallbackText));     //振幅
        texts.add(TextUtils.isEmpty(detail.changeRange) ? fallbackText : detail.changeRange);     //涨跌幅
        updateLineValues(texts);
    }

    @Override
    protected int getLineCount() {
        return 2;
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "振幅", "涨跌幅"};
    }

    @Override
    public String getIndustryTip() {
        return "债券类型";
    }
}

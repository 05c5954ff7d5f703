/*
 * Fills the index quote summary. bindDetail formats open, previous close, high, low and turnover,
 * inserts the rising, falling and unchanged counts as they come, and passes the eight texts to
 * updateLineValues in label order. The industry part is hidden and its tip is empty.
 */
package com.selroza.stock.detail.fragment.impl.summary;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 指数详情内容摘要
 */
public class IndexSummaryFragment extends SummaryFragment {

    public IndexSummaryFragment() {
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
        // The three counts are added with no formatting or placeholder, so a null field goes into
        // the list as null.
        texts.add(detail.increaseNum);//涨
        texts.add(detail.decreaseNum);//跌
        texts.add(detail.equalNum);//平
        // Turnover is converted to double first and formatted with the "#0.00" pattern, not
        // through formatLargeNumber as in the other summaries.
        texts.add(FormatUtils.formatLargeValue(FormatUtils.toDouble(detail.turnover), "#0.00"));    //成交额
        updateLineValues(texts);
    }

    @Override
    protected int getLineCount() {
        return 2;
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "涨家数", "跌家数", "平家数", "成交额"};
    }


    @Override
    protected String getIndustryTip() {
        return "";
    }

    @Override
    protected boolean isIndustryHidden() {
        return true;
    }
}

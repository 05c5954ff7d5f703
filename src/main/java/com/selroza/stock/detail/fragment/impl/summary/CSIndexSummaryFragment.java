/*
 * Deprecated index summary. It supplies the same eight labels as IndexSummaryFragment, a line
 * count of 1 and an empty industry tip, and it asks for the industry part to be hidden.
 */
package com.selroza.stock.detail.fragment.impl.summary;

import cn.jiajixin.nuwa.Hack;

import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;

/**
 * 描述 个股行情详情数据
 */
@Deprecated
public class CSIndexSummaryFragment extends SummaryFragment {

    public CSIndexSummaryFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindDetail(USStockDetailSummaryBean.DataBean detail) {

    }

    @Override
    protected int getLineCount() {
        return 1;
    }

    @Override
    public String getIndustryTip() {
        return "";
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "涨家数", "跌家数", "平家数", "成交额"};
    }

    /**
     * Returns true, as IndexSummaryFragment does, which fits the empty string from getIndustryTip.
     */
    @Override
    protected boolean isIndustryHidden() {
        return true;
    }
}

/*
 * Fills the A-share quote summary. bindDetail formats twelve fields of
 * USStockDetailSummaryBean.DataBean into text, in the order of getLineLabels2, and passes them to
 * updateLineValues. onDataReset logs an analytics event.
 */
package com.selroza.stock.detail.fragment.impl.summary;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 个股行情详情数据
 */
public class ABSummaryFragment extends SummaryFragment {

    public ABSummaryFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onDataReset() {
        AnalyticsUtils.trackEvent(context, "opt_sokdtlInd_num");
    }

    @Override
    protected void bindDetail(USStockDetailSummaryBean.DataBean detail) {
        // Positions must line up with the label array, from index 0 (open) to index 11 (total
        // market value), so adding or moving a field means editing both lists.
        List<String> texts = new ArrayList<>();
        texts.add(formatOpen(detail));   //今开
        texts.add(FormatUtils.formatPrice(detail.preClose, precision, false, placeholderText));    //昨收
        texts.add(formatHigh(detail));   //最高
        texts.add(formatLow(detail));    //最低
        // Volume and turnover take a fixed 2 and "0.00" instead of the inherited precision and
        // placeholderText that the prices use.
        texts.add(FormatUtils.formatLargeNumber(detail.tempVolume, 2, "0.00"));  //成交量
        texts.add(FormatUtils.formatLargeNumber(detail.turnover, 2, "0.00"));    //成交额
        texts.add(formatTurnoverRate(detail)); // 换手率
        texts.add(formatPeRatio(detail));   //市盈率
        texts.add(formatVolumeRatio(detail));   //量比
        texts.add(formatAmplitude(detail));     //振幅
        texts.add(formatTotalShare(detail));   //总股本
        texts.add(formatMarketCap(detail));   //总市值
        updateLineValues(texts);
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "换手率", "市盈率", "量比", "振幅", "总股本", "总市值"};
    }

    /**
     * Three here, with twelve labels; the index summary returns 2 with eight, so both keep a ratio
     * of four labels per unit.
     */
    @Override
    protected int getLineCount() {
        return 3;
    }

    @Override
    public String getIndustryTip() {
        return "行业名称";
    }

}

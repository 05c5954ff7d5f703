/*
 * Fills the bond quote summary with twelve values in label order and hands them to
 * updateLineValues. The values are the price fields, volume and turnover, the day's amplitude and
 * change, and three dates. The industry tip names the bond type.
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
 * 描述 国债行情详情数据
 */
public class NationalDebtSummaryFragment extends SummaryFragment {

    public NationalDebtSummaryFragment() {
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
        // Volume and turnover take a fixed 2 and "0.00", while the price values use the inherited
        // precision and placeholderText.
        texts.add(FormatUtils.formatLargeNumber(detail.tempVolume, 2, "0.00"));  //成交量
        texts.add(FormatUtils.formatLargeNumber(detail.turnover, 2, "0.00"));    //成交额
        // Amplitude uses formatPercentText with two decimals, and changeRange is shown verbatim
        // unless empty, when fallbackText takes its place.
        texts.add(FormatUtils.formatPercentText(detail.amplitude, 2, fallbackText));     //振幅
        texts.add(TextUtils.isEmpty(detail.changeRange) ? fallbackText : detail.changeRange);     //涨跌幅
        texts.add(FormatUtils.formatPrice(detail.change, precision, false, placeholderText));   //涨跌
        // The three dates use formatDateText in "yyyy-MM-dd" form with a literal "--", not
        // fallbackText.
        texts.add(FormatUtils.formatDateText(detail.foundDate, "yyyy-MM-dd", "--")); // 上市日
        texts.add(FormatUtils.formatDateText(detail.interestStartDate, "yyyy-MM-dd", "--")); // 起息日
        texts.add(FormatUtils.formatDateText(detail.interestEndDate, "yyyy-MM-dd", "--")); // 到期日
        updateLineValues(texts);
    }

    @Override
    protected int getLineCount() {
        return 3;
    }

    @Override
    protected String[] getLineLabels2() {
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "振幅", "涨跌幅", "涨跌", "上市日", "起息日", "到期日"};
    }

    @Override
    public String getIndustryTip() {
        return "债券类型";
    }
}

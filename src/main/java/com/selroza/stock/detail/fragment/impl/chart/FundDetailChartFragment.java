/*
 * Chart fragment for funds whose landscape action opens FundDetailLandscapeActivity with the quote
 * from the StockDetailModel summary bean.
 */
package com.selroza.stock.detail.fragment.impl.chart;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.ui.activity.FundDetailLandscapeActivity;
import com.selroza.stock.detail.fragment.frame.ChartFragment;
import com.selroza.market.detail.custom.model.StockDetailModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 基金详情
 */

public class FundDetailChartFragment extends ChartFragment {

    public FundDetailChartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void openLandscapeChart() {
        USStockDetailSummaryBean.DataBean bean = StockDetailModel.getInstance().getSummaryBean();
        // Nothing opens until a summary bean is loaded. The name comes from the bean, not the
        // model. changeRange passes through unchanged, an empty volume becomes "0", trade time is
        // formatted as HH:mm:ss, and detailStockType is fixed at 4.
        if (bean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("pagerIndex", chartCore.getPagerIndex());
            params.put("stockName", bean.name);
            params.put("stockCode", StockDetailModel.getInstance().getStockCode());
            params.put("change", FormatUtils.parseFloat(bean.change));
            params.put("cur_price", FormatUtils.parseFloat(bean.current));
            params.put("changeRange", bean.changeRange);
            String tempVolume= bean.tempVolume;
            params.put("volume", StringUtils.isEmpty(tempVolume)?"0":tempVolume);
            params.put("tradeTime", FormatUtils.formatTimestamp(StockDetailModel.getInstance().getTradeTime(), "HH:mm:ss"));
            params.put("detailStockType", 4);
            FundDetailLandscapeActivity.startFundDetail(context, 0, params);
        }
    }
}

/*
 * Chart fragment for A and B shares whose landscape action opens StockChartLandscapeActivity with
 * the current quote. The summary bean, name, code and trade time come from the StockDetailModel
 * singleton, and the pager index comes from chartCore.
 */
package com.selroza.stock.detail.fragment.impl.chart;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.ui.activity.StockChartLandscapeActivity;
import com.selroza.stock.detail.fragment.frame.ChartFragment;
import com.selroza.market.detail.custom.model.StockDetailModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A,B股行情tab下的 分时K线五日图
 */

@Deprecated
public class ABDetailChartFragment extends ChartFragment {
    public ABDetailChartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void openLandscapeChart() {
        USStockDetailSummaryBean.DataBean bean = StockDetailModel.getInstance().getSummaryBean();
        // Nothing opens until a summary bean is loaded. An empty change range becomes "0.00%",
        // volume is parsed and reformatted to two decimals, trade time is shown as HH:mm, and the
        // five-day and average options are turned on.
        if (bean != null) {
            AnalyticsUtils.trackEvent(context, "opt_sokdtlBtLde_num", "type", "沪深");
            Map<String, Object> params = new HashMap<>();
            params.put("pagerIndex", chartCore.getPagerIndex());
            params.put("stockName", StockDetailModel.getInstance().getStockName());
            params.put("stockCode", StockDetailModel.getInstance().getStockCode());
            params.put("change", FormatUtils.parseFloat(bean.change));
            params.put("cur_price", FormatUtils.parseFloat(bean.current));
            params.put("changeRange", StringUtils2.defaultIfEmpty(bean.changeRange, "0.00%"));
            params.put("volume", FormatUtils.formatDouble(FormatUtils.parseDouble(bean.tempVolume), "0.00"));
            params.put("isShowFive", true);
            params.put("isShowAvg", true);
            params.put("tradeTime", FormatUtils.formatDate(new Date(StockDetailModel.getInstance().getTradeTime()), "HH:mm"));
            params.put("detailStockType", getChartType());
            StockChartLandscapeActivity.launch(context, 0, params);
        }
    }
}

/*
 * Reuses the stock detail view for an ETF. It changes the industry tip text, then replaces two
 * grid labels and the values under them with the ETF's total assets and net value.
 */
package com.selroza.stock.usstocks.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;

public class USDetailETFView extends USDetailStockView implements View.OnClickListener {
    private Context context2;

    public USDetailETFView(Context context) {
        super(context);
        this.context2 = context;
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public USDetailETFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public USDetailETFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView(Context context) {
        // super.initView runs first, so the parent's setup is complete before the tip text is
        // replaced.
        super.initView(context);
        setIndustryTip(context.getResources().getString(R.string.us_market_category));
    }

    /**
     * 设置网格数据
     *
     * @param stockCode 股票代码
     * @param summary   etf实时汇总
     */
    @Override
    public void setDetailGridData(boolean deposit, String stockCode, USStockDetailSummaryBean.DataBean summary) {
        // The parent fills the grid first. The four lines below then overwrite the labels and
        // values of two cells, so they must stay after this call; empty values go through
        // dashIfEmpty.
        super.setDetailGridData(deposit, stockCode, summary);

        dri31Text.setText("总资产");
        dri33Text.setText("每股净资产");
        peRatioText.setText(dashIfEmpty(summary.totalAssets));
        earningsPerShareText.setText(dashIfEmpty(summary.netValue));
    }
}

package com.selroza.market.detail.industry.ui.adapter;

import android.content.Context;

import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.stock.industry.bean.IndustryStockItemBean;

import java.util.List;

/** The industry analysis page's stock rows (the detail tab's rows); the page sets each answer's list and redraws. */
public class IndustryStockAdapter extends com.jd.jr.stock.market.detail.industry.ui.adapter.IndustryStockAdapter {

    public IndustryStockAdapter(Context context, IndustryAnalyzeTabBean tabBean, String industryCode, String sortParam) {
        super(context, tabBean, industryCode, sortParam, null, null);
    }

    public void setData(List<IndustryStockItemBean> list) {
        refreshNotRefreshUI(list);
    }
}

/*
 * Shows a US stock's finance data as one item. It adds a USStockFinanceItemView for each info item
 * of the first bean to the shared ContentViewHolder container. Each bind clears the container
 * first, and a missing bean, data or info list leaves it empty.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.us.ui.widget.USStockFinanceItemView;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoBean;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoItemBean;

/**
 * 美股财务: one finance block (title, subtitle and its rows) per item of the first bean.
 */
public class StockDetailFinanceInfoAdapter extends AbstractRecyclerAdapter<USStockFinanceInfoBean> {
    private Context context;

    public StockDetailFinanceInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无财务数据";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Reuses the base info layout and holder, so bindView casts to that holder type.
        return new StockDetailBaseInfoAdapter.ContentViewHolder(View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockDetailBaseInfoAdapter.ContentViewHolder) {
            LinearLayout content = ((StockDetailBaseInfoAdapter.ContentViewHolder) holder).contentLayout;
            content.removeAllViews();
            USStockFinanceInfoBean bean = getList().get(0);
            // Checks the bean, its data and the info list in turn before looping. Each item view
            // gets its item through setData before it is added.
            if (bean != null && bean.data != null && bean.data.getInfo() != null) {
                for (USStockFinanceInfoItemBean item : bean.data.getInfo()) {
                    USStockFinanceItemView view = new USStockFinanceItemView(context);
                    view.setData(item);
                    content.addView(view);
                }
            }
        }
    }
}

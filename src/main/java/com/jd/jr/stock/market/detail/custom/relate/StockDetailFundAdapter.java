/*
 * Builds the fund screen as a single item. getItemViewHolder borrows the content holder of
 * StockDetailBaseInfoAdapter, and bindView refills that holder's content layout from the first
 * bean, whatever the position. Each section becomes a StockTitle followed by one KeyValueTextView
 * per label and value pair. hasEmptyView turns on the base adapter's empty view, which uses the
 * text from getEmptyInfo.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.market.view.StockTitle;
import com.selroza.stock.usstocks.bean.USStockDetailFundBean;

/**
 * 美股资金: each section of the first bean (its title over label and value rows).
 */
public class StockDetailFundAdapter extends AbstractRecyclerAdapter<USStockDetailFundBean> {
    private Context context;

    public StockDetailFundAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无资金数据";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockDetailBaseInfoAdapter.ContentViewHolder(View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockDetailBaseInfoAdapter.ContentViewHolder) {
            LinearLayout content = ((StockDetailBaseInfoAdapter.ContentViewHolder) holder).contentLayout;
            // A recycled holder keeps its old rows, so clearing first stops a rebind from adding a
            // second copy of every section.
            content.removeAllViews();
            // Only element 0 is read. A list of several beans therefore still shows only the first
            // one's sections.
            USStockDetailFundBean bean = getList().get(0);
            // A bean without data or info leaves the layout empty. The clear above has already
            // run, so no stale rows remain.
            if (bean == null || bean.data == null || bean.data.info == null) {
                return;
            }
            for (USStockDetailFundBean.DataBean section : bean.data.info) {
                StockTitle title = new StockTitle(context, new Bundle());
                // A null title becomes an empty string, so the title view is still added above its
                // rows.
                title.setName(section.title == null ? "" : section.title);
                content.addView(title);
                // A section with no items shows only its title, and the loop moves on to the next
                // section.
                if (section.items == null) {
                    continue;
                }
                for (KeyValueLabelBean info : section.items) {
                    KeyValueTextView row = new KeyValueTextView(context);
                    row.setKeyValue(info.getLable(), info.getValue());
                    // Label and value are shown with no colon between them.
                    row.setColonVisible(false);
                    content.addView(row);
                }
            }
        }
    }
}

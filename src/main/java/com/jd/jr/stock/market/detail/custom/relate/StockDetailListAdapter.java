/*
 * Shows an index's introduction as a single item. It borrows the content holder and layout of
 * StockDetailBaseInfoAdapter, and bindView puts one TextView into that layout with the first
 * bean's data text. The empty-view message is read from a string resource through the stored
 * context.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.selroza.stock.usstocks.bean.USStockIndexIntroBean;

/**
 * 美股指数简介: the introduction text of the first bean.
 */
public class StockDetailListAdapter extends AbstractRecyclerAdapter<USStockIndexIntroBean> {
    private Context context;

    public StockDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return context.getResources().getString(R.string.us_stock_index_intro_null_data);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockDetailBaseInfoAdapter.ContentViewHolder(View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockDetailBaseInfoAdapter.ContentViewHolder) {
            LinearLayout content = ((StockDetailBaseInfoAdapter.ContentViewHolder) holder).contentLayout;
            // Removing the old children first stops a rebind of a recycled holder from stacking a
            // second text view under the first.
            content.removeAllViews();
            TextView text = new TextView(context);
            // The text always comes from element 0, whatever the position.
            text.setText(getList().get(0).data);
            content.addView(text);
        }
    }
}

/*
 * Shows one stock's margin data with one row per trading day. It reuses MarginTradeAdapter's row
 * holder and margin_trade_item layout, so the seven value columns come out in the same order. The
 * caller supplies the ScrollListener that keeps the rows level with the page's column titles.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.stock.market.bean.MarginTradeItemBean;

/**
 * 融资融券详情: one stock's margin values, one row a trading day, the value columns scrolling with
 * the page's column titles.
 */
public class MarginTradeAdapter2 extends AbstractRecyclerAdapter<MarginTradeItemBean> {

    private final Context context;
    /**
     * Shared with the page's title scroller; every row holder registers with it.
     */
    private final ScrollListener scrollListener;

    public MarginTradeAdapter2(Context context, ScrollListener scrollListener) {
        this.context = context;
        this.scrollListener = scrollListener;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // The same holder class and layout as the margin list, so both pages keep one column
        // order.
        return new MarginTradeAdapter.MarginItemViewHolder(LayoutInflater.from(context).inflate(R.layout.margin_trade_item, parent, false), scrollListener);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MarginTradeAdapter.MarginItemViewHolder) {
            // The first column shows the trading date and the second is left empty, since every
            // row belongs to the same stock.
            MarginTradeItemBean item = getList().get(position);
            ((MarginTradeAdapter.MarginItemViewHolder) holder).bind(item.tradeDate, "", item);
        }
    }
}

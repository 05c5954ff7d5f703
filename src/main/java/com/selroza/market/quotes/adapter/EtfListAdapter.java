/*
 * Binds each ETF item from the base adapter's list into a row of four text cells, and the base
 * adds a loading footer. sortType is the only mutable state. setSortType replaces it and redraws
 * every row, and both the change cell's text and the order a click reports are read from it. A
 * click never changes sortType itself; it only reports an order to the listener, which may then
 * call setSortType.
 */
package com.selroza.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;

/**
 * The US ETF list's rows: code, name, price and a change cell that shows the change rate for sort
 * types 3/4 and the change for 5/6. Tapping that cell asks the listener for the other one (order 1
 * the change, 0 the rate); tapping the row opens the ETF.
 */
public class EtfListAdapter extends AbstractRecyclerAdapter<USMarketStockChangeTopListBean.Item> {

    public static final int DEFAULT_SORT_TYPE = 4;

    public interface OnSortOrderListener {
        void onSortOrderChanged(int order);
    }

    private final Context context;
    private final OnSortOrderListener sortOrderListener;
    /**
     * Sort types 5 and 6 show the absolute change. Any other value, including the default 4, shows
     * the change rate.
     */
    private int sortType;

    public EtfListAdapter(Context context, OnSortOrderListener sortOrderListener, int sortType) {
        this.context = context;
        this.sortOrderListener = sortOrderListener;
        this.sortType = sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Every row is redrawn because each row's change cell depends on sortType.
        notifyDataSetChanged();
    }

    private boolean showsChange() {
        return sortType == 5 || sortType == 6;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.etf_list_sub_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows made by the base class are not ItemHolders and are skipped.
        if (!(viewHolder instanceof ItemHolder)) {
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        // item is final so the click listeners below can capture it.
        final USMarketStockChangeTopListBean.Item item = getList().get(position);
        holder.tagView.setText(item.code);
        holder.nameView.setText(item.name);
        holder.priceView.setText(item.currentStr);
        // In both modes the colour is chosen from item.change parsed as a float, so the rate and
        // the change text share one colour.
        holder.changeView.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.parseFloat(item.change)));
        holder.changeView.setText(showsChange() ? item.changeStr : item.changeRangeStr);
        holder.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOrderListener != null) {
                    // sortType is read at click time. With sortType 5 (change shown) the click
                    // reports order 0; with 4 (rate shown) it reports order 1.
                    sortOrderListener.onSortOrderChanged(showsChange() ? 0 : 1);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ETF by item.uniqueCode.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "2", item.uniqueCode);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tagView;
        final TextView nameView;
        final TextView priceView;
        final TextView changeView;

        ItemHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_etf_tag);
            nameView = itemView.findViewById(R.id.tv_etf_name);
            priceView = itemView.findViewById(R.id.tv_etf_price);
            changeView = itemView.findViewById(R.id.tv_etf_change_range);
            // The total cell exists in the layout but is hidden for every row and never bound.
            itemView.findViewById(R.id.tv_etf_total).setVisibility(View.GONE);
        }
    }
}

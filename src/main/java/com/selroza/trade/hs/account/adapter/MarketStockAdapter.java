/*
 * Builds each row in code rather than from a layout: a horizontal LinearLayout of three equal
 * TextViews for name and code, price, and change. bindView relies on that child order and reads
 * the cells by index 0 to 2. It passes the parsed change and the price cell's current text colour
 * to TradeTextUtil.getRiseColor to colour the change cell.
 */
package com.selroza.trade.hs.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.trade.hs.account.bean.MarketFundBean;
import com.selroza.trade.util.TradeTextUtil;

/**
 * The on-exchange funds of a type: one row each with the name and code, the price and the change,
 * coloured up or down by the change as the other trade lists colour it.
 */
public class MarketStockAdapter extends AbstractRecyclerAdapter<MarketFundBean.DataBean.Stock> {

    private final Context context;

    public MarketStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 12dp to pixels; at a density of 2.0 this gives 24px of padding on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 shares the row equally, a third for each cell.
        for (int i = 0; i < 3; i++) {
            TextView cell = new TextView(context);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        MarketFundBean.DataBean.Stock stock = getList().get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(stock.name + "\n" + stock.code);
        ((TextView) row.getChildAt(1)).setText(stock.price);
        TextView change = (TextView) row.getChildAt(2);
        // The formatted changeRangeStr is shown when present; otherwise the raw changeRange is
        // shown.
        change.setText(stock.changeRangeStr != null ? stock.changeRangeStr : stock.changeRange);
        double value = 0;
        // A null changeRange throws NullPointerException and a non-numeric one throws
        // NumberFormatException; both are caught and leave value at 0.
        try {
            value = Double.parseDouble(stock.changeRange);
        } catch (RuntimeException e) {
            // no figure: neutral colour
        }
        change.setTextColor(TradeTextUtil.getRiseColor(context, value, ((TextView) row.getChildAt(1)).getCurrentTextColor()));
    }
}

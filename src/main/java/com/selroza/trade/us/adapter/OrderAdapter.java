/*
 * Renders each order of the statement in item_trade_record. The title joins name and symbol, and
 * the detail joins side, price, filled over ordered quantity, status and time. The list is read
 * through getList, and no click handler is set on the rows.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USStatementOrderBean;

/**
 * The order statement of the US account: stock, side, ordered and filled quantity at the price, state and time.
 */
public class OrderAdapter extends BaseRecyclerAdapter<USStatementOrderBean.Data> {

    private final Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough because views are found by id on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The filled quantity comes before the slash and the ordered quantity after it. For
        // example, price 10.5 with 30 of 100 filled gives "10.5 x 30/100".
        USStatementOrderBean.Data item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.name + " " + item.symbol);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.side + " " + item.price + " x " + item.cumQty + "/" + item.orderQty + " " + item.status + " " + item.time);
    }
}

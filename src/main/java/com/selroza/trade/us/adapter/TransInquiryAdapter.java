/*
 * Binds US deals into item_trade_record, with the title joining name and symbol. The detail joins
 * side, price, quantity and amount, and starts with the deal time unless transType is 0. transType
 * is read at bind time, so rows already bound need a rebind after it changes.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USTransInquiryBean;

/**
 * The US deals (transType 0: today, else history with their time): stock, side, price, quantity and amount.
 */
public class TransInquiryAdapter extends BaseRecyclerAdapter<USTransInquiryBean.Data> {

    private final Context context;
    /**
     * Starts at 0, so the time prefix is left out unless setTransType sets another value.
     */
    private int transType;

    public TransInquiryAdapter(Context context) {
        this.context = context;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // Example: with transType 2, price 5, qty 20 and amount 100, the detail is the time, the
        // side and "5 x 20 = 100". The amount is taken from the bean rather than computed.
        final USTransInquiryBean.Data item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.name + " " + item.symbol);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText((transType == 0 ? "" : item.time + " ")
                + item.side + " " + item.price + " x " + item.qty + " = " + item.amount);
    }
}

/*
 * Binds each money-in or money-out record into the shared item_trade_record layout. The first line
 * joins type and amount, and the second joins status and time, each with a single space. The list
 * is read from BaseRecyclerAdapter through getList, and no click handler is set on the rows.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USTradeFundDetailMoneyInOutBean;

/**
 * Money moved into or out of the US account: kind, amount, state and time.
 */
public class MoneyInOutAdapter extends BaseRecyclerAdapter<USTradeFundDetailMoneyInOutBean.MoneyInOut> {

    private final Context context;

    public MoneyInOutAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough because bindView finds the views by id on every
        // bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Fields that are null print as "null" because of string concatenation.
        USTradeFundDetailMoneyInOutBean.MoneyInOut item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.type + " " + item.amount);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.status + " " + item.time);
    }
}

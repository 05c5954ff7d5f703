/*
 * Lists the statement kinds in item_trade_record, title above subtitle. A tap on a row goes to the
 * inherited item listener with the row view and its bound position. The listener field is checked
 * on each click, so a row tapped before a listener is set does nothing.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.StatementBean;

/**
 * The kinds of statement of the US account: each row its title and what it holds.
 */
public class StatementAdapter extends BaseRecyclerAdapter<StatementBean> {

    private final Context context;

    public StatementAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        StatementBean item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.subtitle);
        // A lambda version of the click wiring in SearchAdapter. Each bind replaces the previous
        // listener on the recycled view.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
        });
    }
}

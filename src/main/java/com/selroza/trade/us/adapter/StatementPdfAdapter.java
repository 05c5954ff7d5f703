/*
 * Shows one row per statement date in item_trade_record, with the date as the title. A tap reports
 * the row's bound position to the inherited item listener, which is read at click time.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USStatementDateBean;

/**
 * The dates a statement of the chosen kind exists for; a row opens that statement.
 */
public class StatementPdfAdapter extends BaseRecyclerAdapter<USStatementDateBean.Data> {

    private final Context context;

    public StatementPdfAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The second line is set to empty on every bind, so a recycled row never keeps text under
        // the date.
        USStatementDateBean.Data item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.date);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText("");
        // Each bind replaces the recycled view's listener. A tap before any listener is set does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
        });
    }
}

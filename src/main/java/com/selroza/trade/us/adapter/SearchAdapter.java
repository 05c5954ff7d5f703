/*
 * Shows each search hit in item_trade_record, name over code. A click on the whole row goes to the
 * inherited mOnItemClickListener with the row view and its position. The listener is read at click
 * time, so it can be set after binding.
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
import com.selroza.trade.us.bean.USTradeBSearchBean;

/**
 * The US stocks found for the typed key: name and code per row; a tap goes to the item listener.
 */
public class SearchAdapter extends BaseRecyclerAdapter<USTradeBSearchBean.Data> {

    private final Context context;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, final int position) {
        USTradeBSearchBean.Data item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.code);
        // A new listener is attached on every bind and replaces the one left by the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not one looked up at click time.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
            }
        });
    }
}

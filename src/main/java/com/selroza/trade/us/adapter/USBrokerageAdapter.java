/*
 * Binds each broker to an item_trade_record row, the same layout USBrokerAdapter uses. A tap
 * anywhere on the row goes, with its position, to the shared item click listener.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USSecurityBean;

/**
 * The US brokers one can log in with: each row the broker's name, and the user name already bound
 * there (its login opens with it).
 */
public class USBrokerageAdapter extends BaseRecyclerAdapter<USSecurityBean> {

    private final Context context;

    public USBrokerageAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // TextUtils.isEmpty covers both a null and an empty user name, so a broker with no bound
        // user shows a blank detail line.
        USSecurityBean item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(TextUtils.isEmpty(item.username) ? "" : item.username);
        holder.itemView.setOnClickListener(v -> {
            // Without a listener set the tap is ignored.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
        });
    }
}

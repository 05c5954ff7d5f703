/*
 * Shows one subscription per shared record row and hands the tapped row's bean to a listener. The
 * isToday flag is fixed at construction and decides whether the apply date leads the detail line.
 * The listener can be set or replaced at any time, because each click reads it when it fires.
 */
package com.selroza.trade.subscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.subscribe.bean.InquireSubscribeItemBean;

/**
 * The account's new-share subscriptions (today's, or the history with their date): share, quantity
 * applied for and state. A tap opens the row through the page's listener.
 */
public class SubscribeListAdapter extends BaseRecyclerAdapter<InquireSubscribeItemBean> {

    public interface OnItemClickListener {
        void onItemClick(InquireSubscribeItemBean bean);
    }

    private final Context context;
    private final boolean isToday;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnItemClickListener listener;

    public SubscribeListAdapter(Context context, boolean isToday) {
        this.context = context;
        this.isToday = isToday;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Example: with qty "500", history rows read the apply date, a space, then "500" and the
        // status. Today's list drops the date and its space.
        final InquireSubscribeItemBean item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.secuName + " " + item.secuCode);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText((isToday ? "" : item.applyDate + " ")
                + item.qty + " " + item.status);
        // Replaced on each bind, so a recycled row always reports the item it now shows, captured
        // as final above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item);
            }
        });
    }
}

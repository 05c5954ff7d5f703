/*
 * Binds each draw result to the shared record row and passes the tapped result to an optional
 * listener. The detail puts won shares over applied ones, then the status. For example, 1000 won
 * of 5000 applied reads "1000/5000" followed by the state.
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
import com.selroza.trade.subscribe.bean.SubscribeSuccessItemBean;

/**
 * The results of the draw: stock, shares applied for and won, and the state; a tap opens the
 * result.
 */
public class SubscribeSuccessAdapter extends BaseRecyclerAdapter<SubscribeSuccessItemBean> {

    /** Told the result of a tapped row. */
    public interface ItemClickListener {
        void onItemClick(SubscribeSuccessItemBean item);
    }

    private final Context context;
    /**
     * Null until setItemClickListener is called, and taps do nothing while it is null. Setting it
     * later also covers rows already bound, because the click reads this field when it fires.
     */
    private ItemClickListener itemListener;

    public SubscribeSuccessAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final SubscribeSuccessItemBean item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.getSecuName() + " " + item.getSecuCode());
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.getMatchedQty() + "/" + item.getApplyQty()
                + " " + item.getApplyStockStatus());
        // Set on every bind, so a recycled view reports the item it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            }
        });
    }
}

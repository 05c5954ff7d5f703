/*
 * Fills a RecyclerView with one row per cancellable US order. The title is the instrument's name
 * and symbol, and the detail line joins the price with the ordered and dealt quantities. Only the
 * row's operation button reports taps, with the row position, to the shared item click listener.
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
import com.selroza.trade.us.bean.USTransRemoveBean;

/**
 * The US orders that can still be cancelled: stock, price, quantity (dealt so far). A tap on a
 * row's cancel button goes to the item listener, which asks before cancelling.
 */
public class TransRemoveAdapter extends BaseRecyclerAdapter<USTransRemoveBean.Item> {

    private final Context context;

    public TransRemoveAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; inflating with
        // attachToRoot false leaves attaching the row to the RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_us_trans_remove, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // An item whose instrument is null gets an empty title; the detail reads "12.5 x 100 (40)"
        // for price 12.5, 100 ordered and 40 dealt.
        USTransRemoveBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.instrument == null ? ""
                : item.instrument.name + " " + item.instrument.symbol);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.price + " x " + item.orderQty + " (" + item.cumQty + ")");
        holder.itemView.findViewById(R.id.operationText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
            }
        });
    }
}

/*
 * Binds one order per row into the shared item_trade_record layout. The title holds name and code;
 * the detail line holds an optional date, the side, price times quantity and validFlag. transType
 * must be set before binding because every row reads it. A tap is forwarded only when the
 * adapter's context is a TransactionEntrustActivity.
 */
package com.selroza.trade.hs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.hs.enquiry.bean.TransEntrustBean;
import com.selroza.trade.hs.enquiry.TransactionEntrustActivity;

/**
 * The A-share orders of a day (transType 0: today, else history with its date): stock, side, price and quantity, state. A tap hands the order to the page's order actions.
 */
public class EntrustAdapter extends BaseRecyclerAdapter<TransEntrustBean.Item> {

    private final Context context;
    /**
     * Defaults to 0, so the order date is left out until setTransType gives another value. Rows
     * already bound keep their text until they are bound again.
     */
    private int transType;

    public EntrustAdapter(Context context) {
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
        // Example of a history row with trdId "0B", price 10.5 and qty 200: "<orderDate> 买入 10.5 x
        // 200 <validFlag>". Any trdId other than "0B" is shown as 卖出 (sell).
        final TransEntrustBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.secuName + " " + item.secuCode);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText((transType == 0 ? "" : item.orderDate + " ")
                + ("0B".equals(item.trdId) ? "买入 " : "卖出 ") + item.price + " x " + item.qty + " " + item.validFlag);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host context a tap does nothing.
                if (context instanceof TransactionEntrustActivity) {
                    ((TransactionEntrustActivity) context).openOrderDetail(item);
                }
            }
        });
    }
}

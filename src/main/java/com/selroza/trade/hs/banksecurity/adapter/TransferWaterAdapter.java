/*
 * Each flow record fills the shared item_trade_record layout, with secuName and fundEffect as the
 * title and matchDate, matchTime and statusMsg as the detail line. Rows carry no click listener.
 */
package com.selroza.trade.hs.banksecurity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.hs.banksecurity.bean.TransferWaterBean;

/**
 * The fund flow of the account: what moved the money (stock or transfer), the money it moved,
 * date and time.
 */
public class TransferWaterAdapter extends BaseRecyclerAdapter<TransferWaterBean.Item> {

    private final Context context;

    public TransferWaterAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Values are joined with single spaces and no formatting, so a null field appears as the
        // text "null"; e.g. a record without secuName gets a title starting with "null ".
        TransferWaterBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.secuName + " " + item.fundEffect);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.matchDate + " " + item.matchTime + " " + item.statusMsg);
    }
}

/*
 * One transfer per row in the shared item_trade_record layout. The title joins bizCodeStr and
 * cptlAmt, and the detail joins tranDate, tranTime and statusStr, each separated by a space. No
 * click handling is set, so the rows are display only.
 */
package com.selroza.trade.hs.banksecurity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;

/**
 * The bank-securities transfers of the account: direction and amount, date, time and state.
 */
public class TradeTransferHistoryAdapter extends BaseRecyclerAdapter<TradeTransferListBean.Item> {

    private final Context context;

    public TradeTransferHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Fields are joined as they are, without formatting; Java string concatenation prints a
        // null field as "null", e.g. a missing tranTime gives "<tranDate> null <statusStr>".
        TradeTransferListBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.bizCodeStr + " " + item.cptlAmt);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.tranDate + " " + item.tranTime + " " + item.statusStr);
    }
}

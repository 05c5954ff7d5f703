/*
 * Fills the shared item_trade_record layout for each deal. The detail line reads side, matchPrice
 * x matchQty = matchAmt and starts with matchDate when queryType is not 0. No arithmetic is done:
 * the amount is shown as the item carries it.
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
import com.selroza.trade.hs.enquiry.bean.TransInquiryBean;

/**
 * The A-share deals (queryType 0: today, else history with their date): stock, side, price, quantity and amount.
 */
public class TransInquiryAdapter extends BaseRecyclerAdapter<TransInquiryBean.Item> {

    private final Context context;
    /**
     * Stays 0 until setQueryType is called, which leaves the date out. Rows already bound change
     * only on their next bind.
     */
    private int queryType;

    public TransInquiryAdapter(Context context) {
        this.context = context;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // trdId "0B" prints 买入 (buy) and anything else 卖出 (sell). For example, "买入 20 x 100 =
        // 2000" follows the optional date.
        final TransInquiryBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.secuName + " " + item.secuCode);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText((queryType == 0 ? "" : item.matchDate + " ")
                + ("0B".equals(item.trdId) ? "买入 " : "卖出 ") + item.matchPrice + " x " + item.matchQty + " = " + item.matchAmt);
    }
}

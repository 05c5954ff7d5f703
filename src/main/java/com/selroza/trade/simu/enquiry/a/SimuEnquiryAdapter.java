/*
 * Binds each deal to the shared record row. The title is the stock's name then its code, and the
 * detail is the match time, price, quantity and amount, with the match date put in front unless
 * transactionType is 0.
 */
package com.selroza.trade.simu.enquiry.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.simu.enquiry.bean.SimuEnquiryBean;

/**
 * The simulated account's deals (transactionType 0: today, else history with their date): stock,
 * price, quantity and amount.
 */
public class SimuEnquiryAdapter extends BaseRecyclerAdapter<SimuEnquiryBean.Item> {

    private final Context context;
    /**
     * Defaults to 0, so until setTransactionType is called the rows show no date. Rows already
     * bound keep their old text until they are bound again.
     */
    private int transactionType;

    public SimuEnquiryAdapter(Context context) {
        this.context = context;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder with no fields, so bindView looks up the text views again on every
        // bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Example: on history, "10.5", "200" and "2100" become "date time 10.5 x 200 = 2100". The
        // values are the server's strings as sent, and a null one prints as "null".
        SimuEnquiryBean.Item item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.secuName + " " + item.secuCode);
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText((transactionType == 0 ? "" : item.matchDate + " ")
                + item.matchTime + " " + item.matchPrice + " x " + item.matchQty + " = " + item.matchAmt);
    }
}

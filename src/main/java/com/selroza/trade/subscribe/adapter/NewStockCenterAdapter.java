package com.selroza.trade.subscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.subscribe.bean.NewStockItemBean;

/**
 * The offerings of one tab of the new-share centre. Tab 0 (to subscribe) shows the subscription
 * code, price and date, and a tap on a row hands its stock on; tab 1 (to be listed) the price and
 * listing date; tab 2 (listed) the latest price and the change since the offering. Rows come in
 * the order the page asked the server for (sortOrder).
 */
public class NewStockCenterAdapter extends BaseRecyclerAdapter<NewStockItemBean> {

    /** Told the offering a row of the subscribe tab stands for. */
    public interface OnStockClickListener {
        void onStockClick(NewStockItemBean bean);
    }

    private final Context context;
    private final int tabIndex;
    private final String sortOrder;
    private OnStockClickListener listener;

    public NewStockCenterAdapter(Context context, int tabIndex, String sortOrder) {
        this.context = context;
        this.tabIndex = tabIndex;
        this.sortOrder = sortOrder;
    }

    public void setOnStockClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final NewStockItemBean item = getList().get(position);
        String detail;
        if (tabIndex == 0) {
            detail = item.getIpoPurchaseCode() + " " + item.getIpoPrice() + " " + item.getIpoSubDate();
        } else if (tabIndex == 1) {
            detail = item.getIpoPrice() + " " + item.getIpoListDate();
        } else {
            detail = item.getCurrPrice() + " " + item.getChangeRangeTotal();
        }
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.getName() + " " + item.getCode());
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(detail);
        holder.itemView.setOnClickListener(tabIndex != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStockClick(item);
                }
            }
        });
    }
}

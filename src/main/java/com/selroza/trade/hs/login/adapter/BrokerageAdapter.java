package com.selroza.trade.hs.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.hs.bean.TradeBrokerageData;

/**
 * The brokers one can trade with: each row the broker's name and below it its advert line, or
 * "已绑定" for a broker the user has bound (or "开户" when the page offers opening an account);
 * a tap goes to the item click listener with the row's position.
 */
public class BrokerageAdapter extends BaseRecyclerAdapter<TradeBrokerageData> {

    private final Context context;
    private final boolean showOpenAccountIcon;

    public BrokerageAdapter(Context context, boolean showOpenAccountIcon) {
        this.context = context;
        this.showOpenAccountIcon = showOpenAccountIcon;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        TradeBrokerageData item = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.name);
        String detail = showOpenAccountIcon ? "开户" : item.isBind ? "已绑定" : item.advertDesc;
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(TextUtils.isEmpty(detail) ? "" : detail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}

package com.selroza.trade.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.simu.account.adapter.AccountAdapter;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTradeFundingBean;
import com.selroza.trade.us.bean.USTradeStockHoldBean;

/**
 * The US account page's list: a header with the broker, the account and its cash figures (total
 * value, cash balance, cash available for trading), then one row per holding (name, code, shares
 * held and sellable, average price). A tap on a row's action or on the header's broker logo goes to
 * the page's item click listener.
 */
public class USAccountAdapter extends AccountAdapter<USTradeStockHoldBean> {

    /** The cash part of the last funding answer. */
    public USTradeFundingBean cash;
    /** The last funding answer. */
    public USTradeFundingBean funding;

    public USAccountAdapter(Context context, HeaderHeightListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.trade_list_header, parent, false)) {
        };
    }

    @Override
    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        View header = holder.itemView;
        USAccountInfo info = AccountHelper.getAccountInfo(context);
        setText(header, AppResources.IdRes.currSecurityText, info == null ? null : info.dealerName + "  " + info.accountNo);
        setText(header, AppResources.IdRes.totalPropertyText, cash == null ? null : cash.totalValue);
        setText(header, AppResources.IdRes.availableText, cash == null ? null : cash.cashAvailableForTrade);
        setText(header, AppResources.IdRes.desirableText, cash == null ? null : cash.cashBalance);
        header.findViewById(AppResources.IdRes.securitiesImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, 0);
                }
            }
        });
        reportHeaderHeight(header);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, int position) {
        USTradeStockHoldBean item = mList.get(position);
        holder.stockNameText.setText(item.name);
        holder.marketText.setText(item.code);
        holder.stockHoldText.setText(item.openQty);
        holder.stockSellText.setText(item.availableForTradingQty);
        holder.stockCostText.setText(item.avgPrice);
        holder.collapseLayout.setVisibility(View.GONE);
        holder.buyText.setTag(position);
        holder.sellText.setTag(position);
        holder.detailText.setTag(position);
    }

    @Override
    public void onItemClick(View view) {
        if (mOnItemClickListener != null && view.getTag() instanceof Integer) {
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    private static void setText(View parent, int id, String value) {
        ((TextView) parent.findViewById(id)).setText(value == null || value.length() == 0 ? "--" : value);
    }
}

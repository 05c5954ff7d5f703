/*
 * A ListView adapter over a list that its owner hands in and this adapter keeps by reference, so
 * the owner's changes show after notifyDataSetChanged. Each row reuses convertView when one is
 * given. The row fills item_trade_record with name and code, then the open quantity, the tradable
 * quantity in brackets, and the average price.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.trade.R;
import com.selroza.trade.us.bean.USTradeStockHoldBean;

import java.util.List;

/**
 * The US account's holdings under the order form: name and code, the shares held (sellable) and
 * the average price. Works on the page's own list.
 */
public class StockHoldAdapter extends BaseAdapter {

    private final Context context;
    private final List<USTradeStockHoldBean> holdings;

    public StockHoldAdapter(Context context, List<USTradeStockHoldBean> holdings) {
        this.context = context;
        this.holdings = holdings;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return holdings == null ? 0 : holdings.size();
    }

    @Override
    public Object getItem(int position) {
        // Not guarded against a null list. It is reached only for positions below getCount.
        return holdings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row. Both text views are set on every call, so no old values remain.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false);
        // For example, 100 shares held with 60 tradable at 12.3 shows "100(60)  12.3".
        USTradeStockHoldBean item = holdings.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(item.name + " " + item.code);
        ((TextView) view.findViewById(R.id.record_detail)).setText(item.openQty + "(" + item.availableForTradingQty + ")  " + item.avgPrice);
        return view;
    }
}

/*
 * Shows a list of holdings as two-line rows in the trade record layout: the title is name and
 * code, and the detail is quantity, sellable quantity in brackets, market price and market value.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.trade.R;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;

import java.util.List;

/** The account's holdings under an order form: stock, quantity (sellable), price and value. */
public class HoldListAdapter extends BaseAdapter {

    private final Context context;
    private final List<TradeHoldListBean.Item> items;

    /**
     * The list is kept as the reference passed in, so changes to it show only after the owner
     * notifies the adapter.
     */
    public HoldListAdapter(Context context, List<TradeHoldListBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both texts are overwritten below, so nothing from
        // its last holding remains; fields are joined with string concatenation, so a null field
        // shows as "null".
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false);
        TradeHoldListBean.Item item = items.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(item.secuName + " " + item.secuCode);
        ((TextView) view.findViewById(R.id.record_detail)).setText(item.shareQty + "(" + item.shareAvl + ") " + item.mktPrice + " " + item.mktVal);
        return view;
    }
}

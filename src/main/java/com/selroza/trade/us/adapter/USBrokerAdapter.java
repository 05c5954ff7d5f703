/*
 * Feeds an AdapterView one row per broker from a list it holds by reference, so changes the page
 * makes to that list show once the adapter is notified. Each row uses the item_trade_record
 * layout, with the broker name as the title and the user name as the detail.
 */
package com.selroza.trade.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.trade.R;
import com.selroza.trade.us.bean.USSecurityBean;

import java.util.List;

/**
 * The US brokers the user is logged in with (broker name and user name), in the list the page
 * keeps and changes.
 */
public class USBrokerAdapter extends BaseAdapter {

    private final Context context;
    private final List<USSecurityBean> brokers;

    public USBrokerAdapter(Context context, List<USSecurityBean> brokers) {
        this.context = context;
        this.brokers = brokers;
    }

    @Override
    public int getCount() {
        return brokers.size();
    }

    @Override
    public USSecurityBean getItem(int position) {
        return brokers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a broker when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and only its two texts are rewritten.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false);
        USSecurityBean broker = brokers.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(broker.name);
        ((TextView) view.findViewById(R.id.record_detail)).setText(broker.username);
        return view;
    }
}

package com.selroza.trade.simu.buysell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.trade.R;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

/**
 * The holdings under the simulated order form: stock, quantity (sellable part) and market value,
 * or the position's share of the portfolio for an expert portfolio (biz type "8"); a tap hands the
 * row on, to fill the form with that stock.
 */
public class HoldListAdapter extends BaseAdapter {

    /** Told the position of a tapped holding. */
    public interface OnHoldClickListener {
        void onHoldClick(int position);
    }

    private final Context context;
    private final List<TradeStockHoldBean> holds;
    private final OnHoldClickListener listener;
    private final String bizType;

    public HoldListAdapter(Context context, List<TradeStockHoldBean> holds, OnHoldClickListener listener, String bizType) {
        this.context = context;
        this.holds = holds;
        this.listener = listener;
        this.bizType = bizType;
    }

    @Override
    public int getCount() {
        return holds.size();
    }

    @Override
    public TradeStockHoldBean getItem(int position) {
        return holds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false);
        TradeStockHoldBean hold = holds.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(hold.secuName + " " + hold.secuCode);
        ((TextView) view.findViewById(R.id.record_detail)).setText(hold.shareQty + "(" + hold.shareAvl + ") "
                + ("8".equals(bizType) ? hold.holdRate : hold.mktVal));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHoldClick(position);
                }
            }
        });
        return view;
    }
}

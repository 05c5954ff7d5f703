/*
 * Fills a ListView with trade detail rows, each showing a time, a price formatted with the
 * adapter's price unit and a traded amount colored by trade direction. getView reuses rows through
 * a ViewHolder stored in the view's tag, and setItems swaps in a whole new list and refreshes.
 */
package com.jd.jr.stock.market.chart.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.chart.bean.TradeDetailKBean;

import java.util.ArrayList;

public class TradeDetailAdapter extends BaseAdapter {

    private Context context;
    private String priceUnit;
    private boolean showDivider;

    /**
     * Must be non-null, because getCount and getView read it directly; both the constructor and
     * setItems keep the caller's list reference as given.
     */
    private ArrayList<TradeDetailKBean.DataBean> items;

    public TradeDetailAdapter(Context context, ArrayList<TradeDetailKBean.DataBean> items, String priceUnit, boolean showDivider) {
        this.context = context;
        this.items = items;
        this.priceUnit = priceUnit;
        this.showDivider = showDivider;
    }

    public void setItems(ArrayList<TradeDetailKBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_chart_min_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view whose tag is not a ViewHolder leaves viewHolder null, and the row is
            // returned without new data.
            Object tag = convertView.getTag();
            if (tag instanceof ViewHolder) {
                viewHolder = (ViewHolder) tag;
            }
        }

        if (viewHolder != null) {
            TradeDetailKBean.DataBean data = items.get(position);
            viewHolder.timeText.setText(data.tardeTimeShow);
            // current is parsed to a double and then formatted with priceUnit through NumberUtils.
            viewHolder.priceText.setText(NumberUtils.format(NumberUtils.parseDouble(data.current), priceUnit));
            context.getResources();
            // An empty buySellFlag shows "0-" in gray. Otherwise the amount is currentShareTrade
            // and its color comes from the separate buySell field, so a non-empty flag with
            // buySell "1" gives red, "0" gives green and any other value gives gray.
            if (StringUtils.isEmpty(data.buySellFlag)) {
                viewHolder.amountText.setText("0-");
                viewHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
            } else {
                viewHolder.amountText.setText(data.currentShareTrade);
                // "0" marks a sell, "1" a buy
                if ("0".equals(data.buySell)) {
                    viewHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_green_color));
                } else if ("1".equals(data.buySell)) {
                    viewHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
                } else {
                    viewHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the three TextViews so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView timeText;
        private TextView priceText;
        private TextView amountText;
        public ViewHolder(View convertView) {
            this.timeText = convertView.findViewById(R.id.timeText);
            this.priceText = convertView.findViewById(R.id.priceText);
            this.amountText = convertView.findViewById(R.id.amountText);
        }
    }

}

/*
 * Shows a list of stocks under a fixed header row. Each row gets a name, a code and a share
 * percentage, plus a price and change coloured by sign when a quote is present. The base adapter
 * calls bindView with each holder, and bindView routes by holder type, so only item rows receive
 * data. The stock code is stored as the row container's tag at bind time. The click listener,
 * built once per item holder, reads that tag back and hands it to the trade dispatcher.
 */
package com.selroza.stock.market.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.market.bean.HeavyStockBean;

public class HeavyStockAdapter extends AbstractRecyclerAdapter<HeavyStockBean.Data.Stocks> {

    /**
     * Used to inflate rows and resolve colours; the click listener also passes it to the
     * dispatcher.
     */
    private Context context;

    public HeavyStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_heavy_stock, parent, false);
        return new HeavyStockHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_heavy_stock, parent, false);
        return new HeavyStockItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeavyStockHeaderViewHolder) {
            bindHeader();
        } else if (viewHolder instanceof HeavyStockItemViewHolder) {
            bindItem((HeavyStockItemViewHolder) viewHolder, position);
        }
    }

    /**
     * The header takes no data; its content comes entirely from the inflated layout.
     */
    private void bindHeader() {

    }

    private void bindItem(HeavyStockItemViewHolder viewHolder, int position) {
        // A missing list, an out-of-range position or a null entry skips binding, so a recycled
        // holder keeps whatever it showed before.
        if (getList() != null && position < getListSize() && getList().get(position) != null) {
            viewHolder.stockNameText.setText(getList().get(position).stockName);
            viewHolder.stockCodeText.setText(getList().get(position).stockCode);
            // The listener is created once per holder, so the code is kept as a tag to make a
            // click dispatch whichever stock is currently bound to this recycled row.
            viewHolder.container.setTag(getList().get(position).stockCode);
            // The share field is parsed to float and formatted with two decimals and a percent
            // sign.
            viewHolder.holdShareText.setText(NumberUtils.formatByPattern(NumberUtils.toFloat(getList().get(position).percent), "0.00%"));
            // Without a current quote, price and range are cleared.
            if (getList().get(position).current != null) {
                viewHolder.priceText.setText(NumberUtils.formatByPattern(NumberUtils.toFloat(getList().get(position).current.current), "0.00"));
                // The base pattern gains a leading plus only for positive changes; negative and
                // zero changes use the plain pattern.
                String rangeStr = "0.00%";
                float rangefloat = NumberUtils.toFloat(getList().get(position).current.change1Range);
                // Price and range are coloured by sign: red above zero, green below, black at
                // zero. Every branch sets both colours, so a recycled view never keeps the
                // previous row's colour.
                if (rangefloat > 0) {
                    rangeStr = "+" + rangeStr;
                    viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
                    viewHolder.rangeText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
                } else if (rangefloat < 0) {
                    viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_green_color));
                    viewHolder.rangeText.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_green_color));
                } else {
                    viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                    viewHolder.rangeText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                }
                // The change is divided by 100 before the percent pattern is applied. For example,
                // change1Range 1.5 is passed as 0.015 together with the pattern "+0.00%".
                viewHolder.rangeText.setText(NumberUtils.formatByPattern(rangefloat / 100, rangeStr));
            } else {
                // Clearing the text and resetting the colours matters for recycled holders that
                // last showed a quoted stock.
                viewHolder.priceText.setText("");
                viewHolder.rangeText.setText("");
                viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                viewHolder.rangeText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            }
        }

    }

    private class HeavyStockHeaderViewHolder extends RecyclerView.ViewHolder {
        public HeavyStockHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeavyStockItemViewHolder extends RecyclerView.ViewHolder {

        public TextView stockNameText;
        public TextView stockCodeText;
        public TextView holdShareText;
        public TextView priceText;
        public TextView rangeText;
        public LinearLayout container;

        public HeavyStockItemViewHolder(View itemView) {
            super(itemView);
            stockNameText = (TextView) itemView.findViewById(R.id.tv_heavy_stock_name);
            stockCodeText = (TextView) itemView.findViewById(R.id.tv_heavy_stock_code);
            holdShareText = (TextView) itemView.findViewById(R.id.tv_heavy_stock_hold_share);
            priceText = (TextView) itemView.findViewById(R.id.tv_heavy_stock_price);
            rangeText = (TextView) itemView.findViewById(R.id.tv_heavy_stock_range);
            container = (LinearLayout) itemView.findViewById(R.id.ll_heavy_stock_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dispatches the code stored on the container tag by the latest bind.
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", container.getTag().toString());
                }
            });
        }
    }
}

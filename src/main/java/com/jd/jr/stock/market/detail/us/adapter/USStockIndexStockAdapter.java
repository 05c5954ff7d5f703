/*
 * Binds one row per component stock from the server's ready strings and colours price and rate by
 * the stock's numeric change. A tap goes through onStockClick, which by default opens the stock by
 * its uniqueCode through TradeDispatcher; subclasses override it to route taps elsewhere. The
 * package-visible row holder lets the sibling adapters reuse the same layout and views.
 */
package com.jd.jr.stock.market.detail.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.MarketStockListByMBean;

/**
 * 成份股: one row per component stock of an index (name, code, price, change rate); a row opens the
 * stock.
 */
public class USStockIndexStockAdapter extends AbstractRecyclerAdapter<MarketStockListByMBean.DataBean> {

    /**
     * Protected so subclasses can inflate views and start activities with it.
     */
    protected final Context context;

    public USStockIndexStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.us_stock_component_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof StockViewHolder)) {
            return;
        }
        // Final so the click listener below can read it.
        final MarketStockListByMBean.DataBean stock = getList().get(position);
        StockViewHolder row = (StockViewHolder) holder;
        row.nameText.setText(stock.name);
        row.codeText.setText(stock.code);
        row.priceText.setText(stock.currentStr);
        row.rangeText.setText(stock.changeRangeStr);
        // Both texts take one colour, chosen from change rather than from the shown strings.
        int color = ColorUtils2.getValueColor(context, stock.change);
        row.priceText.setTextColor(color);
        row.rangeText.setTextColor(color);
        // Each bind sets a new listener, replacing the one from the holder's earlier position.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStockClick(v, position, stock);
            }
        });
    }

    protected void onStockClick(View v, int position, MarketStockListByMBean.DataBean stock) {
        TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.uniqueCode);
    }

    /** A stock row (name, code, price, change rate); the US detail lists share it. */
    static class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView rangeText;

        /**
         * The four views are looked up once here, so each bind only sets text and colour.
         */
        StockViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_component_name);
            codeText = (TextView) view.findViewById(R.id.tv_component_code);
            priceText = (TextView) view.findViewById(R.id.tv_component_price);
            rangeText = (TextView) view.findViewById(R.id.tv_component_range);
        }
    }
}

/*
 * Shows a list of stocks from one industry, one row each, and lets the user open a stock by
 * tapping its row. Rows reuse USStockIndexStockAdapter's StockViewHolder and the
 * us_stock_component_item layout. bindView fills in the name, code and price, then formats the
 * change rate. The price and the rate share one color, taken from the raw change-range string.
 */
package com.jd.jr.stock.market.detail.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.usstocks.bean.USStockSameIndustryBean;

/**
 * 美股同行: the stocks of the shown stock's industry (name, code, price, change rate); a row opens
 * the stock.
 */
public class USStockSameIndustryAdapter extends AbstractRecyclerAdapter<USStockSameIndustryBean.DataBean> {

    private final Context context;
    private final String industryCode;
    private final String titleName;

    public USStockSameIndustryAdapter(Context context, String industryCode, String titleName) {
        this.context = context;
        this.industryCode = industryCode;
        this.titleName = titleName;
    }

    @Override
    protected boolean hasEmptyView() {
        // Returning true lets the base adapter use its empty view when this list has no items.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Reuses the index-stock row holder, so its nameText, codeText, priceText and rangeText
        // fields must exist in us_stock_component_item.
        return new USStockIndexStockAdapter.StockViewHolder(LayoutInflater.from(context).inflate(R.layout.us_stock_component_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Any holder of another type is left unbound.
        if (!(holder instanceof USStockIndexStockAdapter.StockViewHolder)) {
            return;
        }
        final USStockSameIndustryBean.DataBean stock = getList().get(position);
        USStockIndexStockAdapter.StockViewHolder row = (USStockIndexStockAdapter.StockViewHolder) holder;
        row.nameText.setText(stock.getName());
        row.codeText.setText(stock.getViewCode());
        row.priceText.setText(stock.getCurrent());
        // The change range comes as a string and is parsed to a float only to pick the pattern and
        // to format it.
        float range = NumberUtils.toFloat(stock.getChangeRange());
        // Only a range above zero gets the pattern with the leading plus; zero and negative ranges
        // use the plain pattern.
        row.rangeText.setText(NumberUtils.formatByPattern(range, range > 0 ? "+0.00%" : "0.00%"));
        int color = ColorUtils2.getValueColor(context, stock.getChangeRange());
        row.priceText.setTextColor(color);
        row.rangeText.setTextColor(color);
        // Holders are recycled, so each bind sets a new listener that replaces the one from the
        // row's previous stock.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock is captured as a final local, so a tap opens the stock this row was
                // last bound to, identified by its unique code.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.getUniqueCode());
            }
        });
    }
}

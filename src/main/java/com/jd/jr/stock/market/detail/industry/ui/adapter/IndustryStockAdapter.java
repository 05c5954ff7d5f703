/*
 * Binds an industry's stocks for the current analysis tab. tabBean.dynamicValue picks the field
 * for the last column and how it is formatted, and a tapped row passes the stock's uniqueCode to
 * TradeDispatcher. Rows come from the base adapter's list by position. A holder of any other type
 * is left untouched.
 */
package com.jd.jr.stock.market.detail.industry.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.stock.industry.bean.IndustryStockItemBean;

/**
 * 行业分析: an industry's stocks (name, code, price) with the tab's own column (change rate, EPS
 * growth or PE, as tabBean.dynamicValue names it); a row opens the stock.
 */
public class IndustryStockAdapter extends AbstractRecyclerAdapter<IndustryStockItemBean> {

    private final Context context;
    /**
     * May be null, in which case bindView falls back to the change-rate column.
     */
    private final IndustryAnalyzeTabBean tabBean;

    /** The page's industry code, sort, market code and title come along; the rows need only the tab. */
    public IndustryStockAdapter(Context context, IndustryAnalyzeTabBean tabBean, String code, String orderBy, String marketCode, String titleName) {
        this.context = context;
        this.tabBean = tabBean;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.us_stock_component_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof StockViewHolder)) {
            return;
        }
        // The stock is final so that the click listener captures this row's stock. A rebind sets a
        // new listener with the new stock.
        final IndustryStockItemBean stock = getList().get(position);
        StockViewHolder row = (StockViewHolder) holder;
        row.nameText.setText(stock.name);
        row.codeText.setText(stock.code);
        row.priceText.setText(stock.current);
        // The price is coloured by the change rate, so it matches the colour of the change column.
        row.priceText.setTextColor(ColorUtils2.getValueColor(context, stock.changeRange));
        // A null tab, or any dynamicValue other than the two names tested below, shows
        // changeRange.
        String column = tabBean == null ? "changeRange" : tabBean.dynamicValue;
        if ("peRatio".equals(column)) {
            // The PE text is shown as received; this branch neither formats it as a percent nor
            // colours it.
            row.dynamicText.setText(stock.peRatio);
        } else {
            String value = "baseEpsRate".equals(column) ? stock.baseEpsRate : stock.changeRange;
            float rate = NumberUtils.toFloat(value);
            // Only positive rates get a plus sign: 0.0123 shows "+1.23%", -0.0123 shows "-1.23%"
            // and 0 shows "0.00%".
            row.dynamicText.setText(NumberUtils.formatByPattern(rate, rate > 0 ? "+0.00%" : "0.00%"));
            // The colour comes from the raw string of the same field, not from the parsed float.
            row.dynamicText.setTextColor(ColorUtils2.getValueColor(context, value));
        }
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock is opened by uniqueCode rather than by the displayed code. The other
                // two arguments are fixed literals.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.uniqueCode);
            }
        });
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView dynamicText;

        /**
         * The four text views are looked up once, so each bind only sets text and colour.
         */
        StockViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_component_name);
            codeText = (TextView) view.findViewById(R.id.tv_component_code);
            priceText = (TextView) view.findViewById(R.id.tv_component_price);
            dynamicText = (TextView) view.findViewById(R.id.tv_component_range);
        }
    }
}

/*
 * Binds each NewsDynamicBean into the shared NewsTextHolder row: the expert's name as title, one
 * line per stock change and then the description as content, and the trade time to the minute.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;

import com.selroza.stock.R;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.news.bean.NewsDynamicBean;

/**
 * The experts' position changes: who, each stock's weight before and after (or the one stock
 * the change names), the reason and the time.
 */
public class DynamicListAdapter extends NewsTextAdapter<NewsDynamicBean> {

    public DynamicListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        NewsDynamicBean bean = getItemAtPosition(position);
        if (bean == null || !(holder instanceof NewsTextHolder)) return;
        StringBuilder changes = new StringBuilder();
        // A non-empty convertStocks list takes precedence; the bean's own stockName and weights
        // are used only without it, and no change line is written when both are missing.
        if (bean.convertStocks != null && !bean.convertStocks.isEmpty()) {
            for (ConvertStockBean stock : bean.convertStocks) {
                if (changes.length() > 0) changes.append('\n');
                changes.append(context.getString(R.string.news_dynamic_change, stock.stockName, percent(stock.proportionFrom), percent(stock.proportionTo)));
            }
        } else if (bean.stockName != null) {
            changes.append(context.getString(R.string.news_dynamic_change, bean.stockName, percent(bean.proportionFrom), percent(bean.proportionTo)));
        }
        // The newline comes first even with no change line before it; a tradeTime of zero or less
        // passes null, which hides the time.
        if (bean.desc != null && !bean.desc.isEmpty()) changes.append('\n').append(bean.desc);
        ((NewsTextHolder) holder).bind(bean.name, changes, bean.tradeTime > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", bean.tradeTime) : null);
    }

    /** A weight as the server sends it ("0.25") shown in percent ("25%"). */
    private static String percent(String weight) {
        try {
            // Example: "0.123" parses to 0.123, times 100 is 12.3, Math.round gives 12, shown as
            // "12%"; a null or unparsable weight throws and falls back below.
            return Math.round(Double.parseDouble(weight) * 100) + "%";
        } catch (Exception e) {
            return weight == null ? "" : weight;
        }
    }
}

/*
 * Fills the rows of a list adapter with index constituent stocks, each showing name, code, holding
 * weight, price and change rate. newItemView inflates a row only when none is recycled, caches its
 * subviews in a StockViewHolder stored as the row's tag, and then calls bindItem for the position.
 * A tap on a row reports a click event carrying the stock code, then passes that code to the trade
 * dispatcher.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ExpertIndicesRunningBean;

/**
 * 指数个股列表
 */
public class ExpertIndexStockAdapter extends BaseListAdapter<ExpertIndicesRunningBean.DataBean.Stock> {
    private Context context;

    public ExpertIndexStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View newItemView(int position, View convertView, ViewGroup parent) {
        StockViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // subviews are looked up once; recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            holder = new StockViewHolder();
            convertView = View.inflate(context, R.layout.expert_index_stock_list_item, null);
            holder.itemLayout = (PercentFrameLayout) convertView.findViewById(R.id.pfl_item_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_item_code);
            holder.holdView = (TextView) convertView.findViewById(R.id.tv_item_hold);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_item_price);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_item_rate);
            convertView.setTag(holder);
        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so bindItem overwrites the texts the row
        // showed for its previous stock.
        bindItem(holder, position);
        return convertView;
    }

    /**
     * 设置item数据
     */
    private void bindItem(StockViewHolder holder, int position) {
        final ExpertIndicesRunningBean.DataBean.Stock stock = getDataList().get(position);
        if (stock != null) {
            holder.nameView.setText(stock.stockName);

            //code
            holder.codeView.setText(stock.stockCode);

            //hold
            String holdStr = NumberUtils.formatPercent(NumberUtils.parseNumber(stock.percent) * 100.0 + "", 2, "0.00%");
            // stock.percent is parsed, multiplied by 100 and turned back into a string before
            // formatting with two decimals, so a weight of 0.1234 reaches the formatter as
            // "12.34".
            holder.holdView.setText(holdStr);

            //price&rate
            if (stock.current != null) {
                // Price and rate get the same coloring, both derived from change1Range.
                ColorUtils2.setChangeColor(context, holder.priceView, stock.current.change1Range);
                ColorUtils2.setChangeColor(context, holder.rateView, stock.current.change1Range);
                String priceStr = NumberUtils.formatNumber(stock.current.current, 2, "0.00");
                holder.priceView.setText(priceStr);
                // Unlike the weight, change1Range goes to the formatter unscaled, through the
                // signed variant with two decimals.
                String rateStr = NumberUtils.formatSignedPercent(stock.current.change1Range + "", 2, true, "0.00%");
                holder.rateView.setText(rateStr);
            } else {
                // Without quote data both fields are emptied, so a recycled row does not keep
                // another stock's price or rate.
                holder.priceView.setText("");
                holder.rateView.setText("");
            }

            //click
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before dispatching, and both use the stockCode
                    // captured by this bind.
                    new StatisticsBuilder().putExtra("skuid", stock.stockCode)
                            .reportClick(context, "jdgp_kol_coverpage_index_stockclick");

                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.stockCode);
                }
            });
        }
    }

    /**
     * 个股viewholder
     */
    class StockViewHolder {
        private TextView nameView;          //名称
        private TextView codeView;          //代码
        private TextView holdView;          //持有权重
        private TextView priceView;         //价格
        private TextView rateView;          //涨跌幅
        private PercentFrameLayout itemLayout;
    }
}

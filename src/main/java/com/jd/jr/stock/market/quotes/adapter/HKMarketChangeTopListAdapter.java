/*
 * Fills fixed-height ranking rows with a stock's name, code, current price and change rate, with
 * the price text coloured by the change's sign, and reports taps. The adapter is built with a
 * sourcePage label that goes into the click statistic. The base adapter creates and binds the
 * rows, and the loading footer and item animations are off. A tap passes uniqueCode to
 * TradeDispatcher and then reports "jdgp_market_hklist_stockclick" with material "排行榜",
 * sourcePage, and the code as sku.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.HKMarketChangeBean;

public class HKMarketChangeTopListAdapter extends AbstractRecyclerAdapter<HKMarketChangeBean.DataBean.Result> {
    private Context context;
    /**
     * A label for the page hosting the list, sent as part of the material in every click report.
     */
    private String sourcePage;

    public HKMarketChangeTopListAdapter(Context context, String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    @Override
    protected boolean hasFooterLoading() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.hk_change_top_list_item, null);
        // The row height is fixed at 50dp converted to pixels, so every row is the same height
        // whatever the layout declares.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50.0f)));
        return new HKMarketChangeTopListViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HKMarketChangeTopListViewHolder) {
            HKMarketChangeTopListViewHolder holder = (HKMarketChangeTopListViewHolder) viewHolder;
            final HKMarketChangeBean.DataBean.Result result = getList().get(position);

            holder.name.setText(result.name);

            holder.code.setText(result.code);

            // The price is parsed to a double and turned back into text before formatting, so
            // formatDecimal receives Double.toString output; for example, "12.5" stays "12.5"
            // before being shown with three decimals.
            double current = NumberUtils.toDouble(result.current);
            holder.price.setText(NumberUtils.formatDecimal(current + "", 3, "0.000"));

            double changeRate = NumberUtils.toDouble(result.changeRange);
            ColorUtils2.setColorByValue(context, holder.change, changeRate);
            // The change rate is a fraction and is multiplied by 100 before percent formatting;
            // for example, 0.5 becomes "50.0".
            String aChangeText = NumberUtils.formatPercent(changeRate * 100 + "", 2, true, "0.00%");
            holder.change.setText(aChangeText);
            // The listener is set again on every bind so it captures the current result and not
            // the one a recycled row showed earlier.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != result) {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", result.uniqueCode);
                        // The statistic is reported after the dispatch, tagged with the same
                        // uniqueCode that was dispatched.
                        new StatisticsBuilder().setMaterial("排行榜", sourcePage)
                                .setSku(result.uniqueCode).report(context, "jdgp_market_hklist_stockclick");

                    }
                }
            });
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array means rows appear without bind animations.
        return new Animator[0];
    }

    private class HKMarketChangeTopListViewHolder extends SelectableViewHolder {
        private TextView name;
        private TextView code;
        private TextView price;
        private TextView change;
        private LinearLayout layout;

        public HKMarketChangeTopListViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            code = (TextView) itemView.findViewById(R.id.tv_item_code);
            price = (TextView) itemView.findViewById(R.id.tv_item_price);
            change = (TextView) itemView.findViewById(R.id.tv_item_change);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_market_change_top_industry_item);
        }
    }
}

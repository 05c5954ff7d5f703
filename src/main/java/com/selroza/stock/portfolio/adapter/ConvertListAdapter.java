/*
 * Binds portfolio rebalancing records into a RecyclerView list with a loading footer. Each row
 * shows the trade time, stock name and code, a price whose precision depends on the market, the
 * position weight before and after as percentages, and a buy or sell badge. Tapping either the
 * stock area or the trade button opens the trade screen for that stock. Both taps report a click
 * event carrying the row position and direction, and the two events differ only in their id.
 */
package com.selroza.stock.portfolio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HistoryTradeBean;

/**
 * 调仓历史适配器
 *
 */
public class ConvertListAdapter extends AbstractRecyclerAdapter<HistoryTradeBean> {
    /**
     * Used for inflating rows, dispatching trades and reporting statistics.
     */
    private Context context;

    public ConvertListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Makes the base adapter append a loading footer row, so bindView can receive holders that
        // are not ConvertViewHolder.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.portfolio_convert_list_item, parent, false);
        return new ConvertViewHolder(contentView);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        // The footer and any other non-item holders fail this type check and stay unbound.
        // position indexes mList directly.
        if (holder instanceof ConvertViewHolder) {
            bindItem((ConvertViewHolder) holder, mList.get(position), position);
        }
    }

    private void bindItem(final ConvertViewHolder holder, final HistoryTradeBean item, final int position) {
        //时间
        if (!StringUtils.isEmpty(item.tradeDate)) {
            // Expects a date and a time separated by one space. With exactly two parts, only the
            // first five characters of the time are shown, so a time part "09:35:10" shows
            // "09:35". Any other shape shows the raw string.
            String[] split = item.tradeDate.split(" ");
            if (split.length == 2) {
                holder.timeText.setText(split[1].substring(0, 5));
            } else {
                holder.timeText.setText(item.tradeDate);
            }
        } else {
            holder.timeText.setText("");
        }
            holder.stockNameText.setText(item.name);
            holder.codeText.setText(item.code);

            // The number of decimal places depends on the market type derived from the code and on
            // the stock type. A price that cannot be formatted shows "- -".
            int i = ColorUtils2.getPriceScale(ColorUtils2.getCodeType(item.code), item.stockType);
            String bj = NumberUtils.formatDecimalOrDefault(item.price + "", i, "- -");
            holder.dealText.setText(bj);
            //调仓前后
            double proportionBefore = item.proportionBefore;
            double proportionAfter = item.proportionAfter;
            // Weights arrive as fractions and are multiplied by 100 before fixed two-decimal
            // formatting, so 0.1234 shows as "12.34".
            String from = NumberUtils.formatDecimalFixed(proportionBefore * 100 + "", 2);
            String to = NumberUtils.formatDecimalFixed(proportionAfter * 100 + "", 2);
            holder.fromText.setText(from);
            holder.toText.setText(to);

            //1 买入，否则卖出
            if (1 == item.direction) {
                holder.statusText.setText(R.string.news_bought);
                holder.statusText.setBackgroundResource(R.drawable.news_pager_status_red);
            } else {
                holder.statusText.setText(R.string.news_sold);
                holder.statusText.setBackgroundResource(R.drawable.news_pager_status_blue);
            }
            // Listeners are rebuilt on every bind so a recycled holder captures its current item
            // and position.
            holder.stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, item.stockType, item.code);
                        //埋点上报
                        new StatisticsBuilder().setOrder("", "", "" + position)
                                .setSku(item.code)
                                .setMaterial("", 1 == item.direction ? "买入" : "卖出")
                                .reportClick(context, "jdgp_basis_groupdetail_adjustment_recordclick");
                    }
                }
            });

            // The tag stores the bound item, while the listener below uses the captured item.
            holder.payText.setTag(item);
            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, item.stockType, item.code);
                    new StatisticsBuilder()
                            .setOrder("", "", "" + position)
                            .setSku(item.code)
                            .setMaterial("", 1 == item.direction ? "买入" : "卖出")
                            .reportClick(context, "jdgp_basis_groupdetail_adjustment_orderclick");
                }
            });
    }

    /**
     * Looks up the row's views once per inflation so binding does not repeat the lookups.
     */
    class ConvertViewHolder extends RecyclerView.ViewHolder {
        View stockLayout;
        TextView timeText;
        TextView codeText;
        TextView stockNameText;
        TextView dealText;
        TextView fromText, toText;
        TextView payText;
        TextView statusText;

        public ConvertViewHolder(View itemView) {
            super(itemView);
            stockLayout = itemView.findViewById(R.id.stockLayout);
            payText = (TextView) itemView.findViewById(R.id.payText);
            dealText = (TextView) itemView.findViewById(R.id.dealText);
            fromText = (TextView) itemView.findViewById(R.id.fromText);
            toText = (TextView) itemView.findViewById(R.id.toText);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            stockNameText = (TextView) itemView.findViewById(R.id.stockNameText);
            codeText = (TextView) itemView.findViewById(R.id.codeText);
        }
    }
}

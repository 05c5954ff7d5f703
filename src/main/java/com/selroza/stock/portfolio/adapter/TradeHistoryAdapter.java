/*
 * Binds a portfolio's latest rebalancing records into a list that shows a dedicated empty row when
 * there are no records. Only the first row shows a date header, which drops the year when it
 * matches the current year. Every row shows the time, stock, price, weights before and after, and
 * a buy or sell badge. Tapping a row opens the trade screen and reports a click with the direction
 * label and stock code. Errors while parsing the date are caught and only printed in debug builds.
 */
package com.selroza.stock.portfolio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HistoryTradeBean;

import java.util.Calendar;

/**
 * 调仓历史适配器
 *
 */
public class TradeHistoryAdapter extends AbstractRecyclerAdapter<HistoryTradeBean> {
    private Context context;
    /**
     * Created once in the constructor and reused for every item row and for the empty row.
     */
    private LayoutInflater inflater;

    public TradeHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    protected boolean hasEmptyView() {
        // Enables the base adapter's empty row, which getEmptyViewHolder builds.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_history_trade, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View emptyView = inflater.inflate(R.layout.item_history_trade_empty, parent, false);
        return new EmptyViewHolder(emptyView);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        // Empty-row holders are not bound; their content comes only from their layout.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, mList.get(position), position);
        }

    }

    private void bindItem(final ItemViewHolder holder, final HistoryTradeBean item, final int position) {
        // A null item leaves the holder unbound, so a recycled holder keeps the previous row's
        // content.
        if (item != null) {
            //时间
            if (!StringUtils.isEmpty(item.tradeDate)) {
                String[] split = item.tradeDate.split(" ");
                // A date or time too short for these substrings throws, lands in the catch below
                // and leaves the remaining labels of this block unchanged.
                try {
                    if (split.length > 0) {
                        String date = split[0];
                        // When the first four characters equal the current calendar year, the year
                        // and the character after it are dropped. Otherwise the whole date string
                        // is kept.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        if (date.substring(0, 4).equals(String.valueOf(year))) {
                            date = date.substring(5, date.length());
                        } else {
                            date = date.substring(0, date.length());
                        }
                        // Only position 0 shows the date, so the header appears once at the top.
                        // Other rows use GONE, so the hidden header takes no space.
                        if (position == 0) {//第一项
                            holder.dateText.setText(date);
                            holder.dateText.setVisibility(View.VISIBLE);
                        } else {
                            holder.dateText.setVisibility(View.GONE);
                        }
                    }
                    // The time label shows the first five characters of the part after the first
                    // space.
                    if (split.length > 1) {
                        holder.timeText.setText(split[1].substring(0, 5));
                    }

                } catch (Exception e) {
                    // The exception is swallowed; its stack trace is printed only when the debug
                    // flag is on.
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
            holder.stockNameText.setText(item.name);
            holder.codeText.setText(item.code);

            int i = ColorUtils2.getPriceScale(ColorUtils2.getCodeType(item.code), item.stockType);
            String bj = NumberUtils.formatDecimalOrDefault(item.price + "", i, "- -");
            holder.dealText.setText(bj);
            //调仓前后
            double proportionBefore = item.proportionBefore;
            double proportionAfter = item.proportionAfter;
            String from = NumberUtils.formatDecimalFixed(proportionBefore * 100 + "", 2);
            String to = NumberUtils.formatDecimalFixed(proportionAfter * 100 + "", 2);
            holder.fromText.setText(from);
            holder.toText.setText(to);

            //1 买入，否则卖出
            final String label;
            if (1 == item.direction) {
                holder.statusText.setText(R.string.news_bought);
                holder.statusText.setBackgroundResource(R.drawable.news_pager_status_red);
                label = "买入";
            } else {
                holder.statusText.setText(R.string.news_sold);
                holder.statusText.setBackgroundResource(R.drawable.news_pager_status_blue);
                label = "卖出";
            }
            // The whole row is the click target, and it reports the direction label and the stock
            // code.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, item.stockType, item.code);
                    StatisticsBuilder.create()
                            .setMaterial("", label)
                            .setSku(item.code)
                            .reportClick(context, "jdgp_basis_groupdetail_latestadjustmentrecordclick");
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout emptyLayout;

        /**
         * Forces the empty row to full width and 80dp height, converted to pixels for the device
         * density. The cast requires rl_layout to be a RelativeLayout. The holder is an inner
         * class because it reads the adapter's context.
         */
        EmptyViewHolder(View view) {
            super(view);
            emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    NumberUtils.dipToPx(context, 80));
            emptyLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the row's views once per inflation, including the date header that only the first
     * row shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View stockLayout;
        TextView dateText, timeText;
        TextView codeText;
        TextView stockNameText;
        TextView dealText;
        TextView fromText, toText;
        TextView payText;
        TextView statusText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            stockLayout = itemView.findViewById(R.id.stockLayout);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            payText = (TextView) itemView.findViewById(R.id.payText);
            dealText = (TextView) itemView.findViewById(R.id.dealText);
            fromText = (TextView) itemView.findViewById(R.id.fromText);
            toText = (TextView) itemView.findViewById(R.id.toText);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            stockNameText = (TextView) itemView.findViewById(R.id.stockNameText);
            codeText = (TextView) itemView.findViewById(R.id.codeText);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}

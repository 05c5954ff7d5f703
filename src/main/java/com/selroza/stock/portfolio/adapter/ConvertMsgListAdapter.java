/*
 * Binds rebalancing reminders into a RecyclerView list with a loading footer, one row per trade.
 * Each row shows the time followed by the package name, the stock name and code, a price whose
 * precision depends on the market, the weights before and after as percentages, and a buy or sell
 * badge. Tapping the stock area or the trade button opens the trade screen for that stock, and
 * neither tap reports statistics.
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
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HistoryTradeBean;

/**
 * 调仓提醒列表适配器
 *
 */
public class ConvertMsgListAdapter extends AbstractRecyclerAdapter<HistoryTradeBean> {
    /**
     * Used for inflating rows and dispatching trades.
     */
    private Context context;

    public ConvertMsgListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Makes the base adapter append a loading footer row, so bindView must tolerate non-item
        // holders.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.portfolio_convert_msg_list_item, parent, false);
        return new ConvertMsgViewHolder(contentView);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        // Non-item holders, such as the loading footer, fall through unbound; position indexes
        // mList directly.
        if (holder instanceof ConvertMsgViewHolder) {
            bindItem((ConvertMsgViewHolder) holder, mList.get(position), position);
        }
    }

    private void bindItem(final ConvertMsgViewHolder holder, final HistoryTradeBean item, final int position) {
        //时间
        if (!StringUtils.isEmpty(item.tradeDate)) {
            // Only a value that splits into exactly two space-separated parts is cut to its first
            // five time characters plus the package name: time "14:05:00" with name "A" shows
            // "14:05 A". A null package name appears as the text "null". Any other shape shows the
            // raw string without the name.
            String[] split = item.tradeDate.split(" ");
            if (split.length == 2) {
                holder.timeText.setText(split[1].substring(0, 5) + " " + item.packageName);
            } else {
                holder.timeText.setText(item.tradeDate);
            }
        } else {
            holder.timeText.setText("");
        }
            holder.stockNameText.setText(item.name);
            holder.codeText.setText(item.code);

            // Precision depends on the market type from the code and on the stock type;
            // unformattable prices show "- -".
            int i = ColorUtils2.getPriceScale(ColorUtils2.getCodeType(item.code), item.stockType);
            String bj = NumberUtils.formatDecimalOrDefault(item.price + "", i, "- -");
            holder.dealText.setText(bj);
            //调仓前后
            double proportionBefore = item.proportionBefore;
            double proportionAfter = item.proportionAfter;
            // Fractions become percentages with two fixed decimals, so 0.5 shows as "50.00".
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
            // Both click targets dispatch the same trade call with this row's stock type and code.
            // The listeners are rebuilt on each bind so recycled holders capture the current item.
            holder.stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, item.stockType, item.code);
                    }
                }
            });

            // The tag stores the bound item, while the listener below uses the captured item.
            holder.payText.setTag(item);
            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, item.stockType, item.code);
                }
            });
    }

    /**
     * Looks up the row's views once per inflation so binding does not repeat the lookups.
     */
    class ConvertMsgViewHolder extends RecyclerView.ViewHolder {
        View stockLayout;
        TextView timeText;
        TextView codeText;
        TextView stockNameText;
        TextView dealText;
        TextView fromText, toText;
        TextView payText;
        TextView statusText;

        public ConvertMsgViewHolder(View itemView) {
            super(itemView);
            stockLayout = itemView.findViewById(R.id.stockLayout);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            payText = (TextView) itemView.findViewById(R.id.payText);
            dealText = (TextView) itemView.findViewById(R.id.dealText);
            fromText = (TextView) itemView.findViewById(R.id.fromText);
            toText = (TextView) itemView.findViewById(R.id.toText);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            stockNameText = (TextView) itemView.findViewById(R.id.stockNameText);
            codeText = (TextView) itemView.findViewById(R.id.codeText);
        }
    }
}

/*
 * Binds simulated-account holdings to RecyclerView rows that show market value, held and sellable
 * shares, current and cost price, and profit amount and rate. A row tap works in one of two modes
 * fixed at construction. In select mode it posts a StockSelectEvent carrying the current buyMode.
 * Otherwise it toggles expandedCode so at most one stock code is expanded, then rebinds the whole
 * list. The expanded section's buy, sell and detail buttons share one listener that reads the
 * holding from the view tag. Buy and sell go through QuoteDispatcher and need an account code set
 * beforehand.
 */
package com.jd.jr.stock.trade.simu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.event.StockSelectEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

/**
 * 交易-持仓Adapter
 */
public class StockHoldAdapter extends AbstractRecyclerAdapter<TradeStockHoldBean> {

    //上下文
    private Context context;

    //当前展开项的股票代码，同一时间只展开一个
    private String expandedCode = "";

    //是否为选股模式，点击条目时发送选股事件
    private boolean selectMode;
    //买/卖状态
    private boolean buyMode;

    //账户号码
    private String accountCode;


    /**
     * selectMode cannot change after construction; buyMode and accountCode come from setters.
     */
    public StockHoldAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    /**
     * Read when a row is tapped, not when it is bound, so a change applies to the next tap without
     * rebinding.
     */
    public void setBuyMode(boolean buyMode) {
        this.buyMode = buyMode;
    }

    /**
     * Buy and sell taps are ignored and not reported while this is empty.
     */
    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.simu_trade_hold_list_item, parent, false);
        return new HoldViewHolder(view);
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        // The empty view shows the no-data type unless the inherited emptyType is set; no custom
        // text is applied.
        EmptyNewView emptyNewView = new EmptyNewView(parent.getContext(), false);
        if (emptyType == null) {
            emptyNewView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            emptyNewView.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(emptyNewView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HoldViewHolder) {
            bindHoldItem((HoldViewHolder) holder, position);
        }
    }

    private void bindHoldItem(HoldViewHolder holder, int position) {
        final TradeStockHoldBean item = mList.get(position);
        // The decimal count for prices and profit depends on the market of the code and the stock
        // type.
        int floatNum = ColorUtils2.getDecimalDigits(ColorUtils2.getMarketType(item.secuCode), item.stockType);

        holder.stockNameView.setText(item.secuName);
        // Despite the field name, this view shows the market value, always with two decimals.
        holder.stockCodeView.setText(NumberUtils.format(NumberUtils.parseDouble(item.mktVal), 2, false));
        holder.holdCountView.setText(item.shareQty + "");
        holder.sellCountView.setText(item.shareAvl + "");
        holder.curPriceView.setText(NumberUtils.format(NumberUtils.parseDouble(item.mktPrice), floatNum, false));
        // The fallback text matches the digit count: 2 gives "0.00", and any other count gives
        // "0.000".
        holder.costPriceView.setText(NumberUtils.formatNumber(item.currentCost + "", floatNum, floatNum == 2 ? "0.00" : "0.000"));

        holder.profitValueView.setText(NumberUtils.format(NumberUtils.parseDouble(item.incomeAmt), floatNum, true));
        // The color follows the sign of the parsed profit amount through getChangeColor.
        holder.profitValueView.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.parseDouble(item.incomeAmt)));

        // allChangeRange is a fraction, so it is scaled by 100 before formatting; for example
        // 0.0523 becomes 5.23 and is shown with a percent sign.
        double rate = NumberUtils.parseDouble(item.allChangeRange);
        holder.profitRateView.setText(NumberUtils.format(rate * 100, floatNum, true) + "%");
        holder.profitRateView.setTextColor(ColorUtils2.getChangeColor(context, rate));

        String code = item.secuCode;
        // Both branches set visibility because holders are recycled and may arrive expanded.
        if (!TextUtils.isEmpty(expandedCode) && expandedCode.equals(code)) {
            holder.collapseLayout.setVisibility(View.VISIBLE);
        } else {
            holder.collapseLayout.setVisibility(View.GONE);
        }

        // The shared holdClickListener has no position, so each button carries the holding it acts
        // on.
        holder.moreBuyButton.setTag(item);
        holder.moreSellButton.setTag(item);
        holder.moreDetailButton.setTag(item);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by code, so rows with the same secuCode expand and collapse
                // together.
                if (!selectMode) {
                    String event = "";
                    if (!TextUtils.isEmpty(expandedCode) && expandedCode.equals(code)) {
                        expandedCode = "";
                        event = "fold";
                    } else {
                        expandedCode = code;
                        event = "open";
                    }
                    new StatisticsBuilder()
                            .putExtra("act", event)
                            .setSku(code)
                            .reportClick(context, StatisticsCodes.HOLD_ITEM_EXPAND);
                    //刷新
                    StockHoldAdapter.this.notifyDataSetChanged();
                } else {
                    // Selecting does not expand the row or rebind the list; only the event and the
                    // report are sent.
                    EventBusUtils.post(new StockSelectEvent(item.secuCode, item.secuName, buyMode));

                    new StatisticsBuilder()
                            .putExtra("state", buyMode ? "buy" : "sale")
                            .setOrder("", "", "" + position)
                            .setSku(code)
                            .reportClick(context, StatisticsCodes.HOLD_ITEM_SELECT);
                }
            }
        });

    }

    /**
     * One instance serves every holder and tells buttons apart by view id. Buy and sell return
     * before reporting when accountCode is empty, and pass "b" or "s" to dispatchDetail. Detail
     * needs no account and opens the "gos" stock route.
     */
    private View.OnClickListener holdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            TradeStockHoldBean item = (TradeStockHoldBean) v.getTag();

            if (item != null) {
                String value = "";
                if (id == R.id.tv_more_buy) {
                    if (StringUtils.isEmpty(accountCode)) {
                        return;
                    }
                    value = "买入";
                    QuoteDispatcher.getInstance().dispatchDetail(context, "b", accountCode, item.secuCode, item.secuName);
                } else if (id == R.id.tv_more_sell) {
                    if (StringUtils.isEmpty(accountCode)) {
                        return;
                    }
                    value = "卖出";
                    QuoteDispatcher.getInstance().dispatchDetail(context, "s", accountCode, item.secuCode, item.secuName);
                } else if (id == R.id.tv_more_detail) {
                    value = "详情";
                    String param = RouterBuilder.getInstance().create().setType("gos").setCode(item.secuCode)
                            .setStockType(item.stockType).build();
                    Router.getInstance().setPath(RouterPaths.getPath("gos")).putParam("key_skip_param", param).navigate();
                }

                // Reached for any tagged button; an id matching none of the three reports an empty
                // label.
                new StatisticsBuilder()
                        .setLabel("", value)
                        .setSku(item.secuCode)
                        .reportClick(context, StatisticsCodes.HOLD_MORE_ACTION);
            }
        }
    };

    class HoldViewHolder extends RecyclerView.ViewHolder {
        private TextView stockNameView;//股票名称
        private TextView stockCodeView;//显示市值
        private TextView holdCountView;//持仓份额
        private TextView sellCountView;//可卖份额
        private TextView curPriceView;//当前价格
        private TextView costPriceView;//成本价格
        private TextView profitValueView;//收益额
        private TextView profitRateView;//收益比例

        private View collapseLayout;//折叠部分
        private LinearLayout moreBuyButton;
        private LinearLayout moreSellButton;
        private LinearLayout moreDetailButton;

        /**
         * The listeners are attached once here; the holding they act on comes from the tags set in
         * bindHoldItem.
         */
        public HoldViewHolder(View itemView) {
            super(itemView);
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            holdCountView = (TextView) itemView.findViewById(R.id.tv_hold_count);
            sellCountView = (TextView) itemView.findViewById(R.id.tv_sell_count);
            curPriceView = (TextView) itemView.findViewById(R.id.tv_cur_price);
            costPriceView = (TextView) itemView.findViewById(R.id.tv_cost_price);
            profitValueView = (TextView) itemView.findViewById(R.id.tv_profit_value);
            profitRateView = (TextView) itemView.findViewById(R.id.tv_profit_rate);

            collapseLayout = itemView.findViewById(R.id.collapseLayout);
            moreBuyButton = (LinearLayout) itemView.findViewById(R.id.tv_more_buy);
            moreSellButton = (LinearLayout) itemView.findViewById(R.id.tv_more_sell);
            moreDetailButton = (LinearLayout) itemView.findViewById(R.id.tv_more_detail);

            moreBuyButton.setOnClickListener(holdClickListener);
            moreSellButton.setOnClickListener(holdClickListener);
            moreDetailButton.setOnClickListener(holdClickListener);
        }
    }

}

/*
 * Shows stock ranking rows whose wide part sits in a horizontal scroll view registered with a
 * shared scroll listener, together with a shadow image. The caller supplies data through
 * setRankList. The adapter keeps that reference and does not notify, so the caller must refresh
 * the RecyclerView afterwards. Binding fills the common columns the same way for every row and
 * fills four reorderable columns according to itemType. Taps land either on the container or on
 * the scroll view, whose touch listener turns short horizontal moves into clicks. Both paths reach
 * one listener, which dispatches to the stock's trade page and reports a click.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.MarketRankListItemBean;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ScrollListener scrollListener;
    /**
     * Starts empty. setRankList may set it to null, which getItemCount and getItem treat as an
     * empty list.
     */
    private List<MarketRankListItemBean> rankList = new ArrayList<>();
    /**
     * Placeholder for empty values in most columns. defaultRate is the fallback handed to the rate
     * and percent formatters.
     */
    private String emptyText = "- -";
    private String defaultRate = "0.00%";

    public RankListAdapter(Context context, ScrollListener scrollListener) {
        this.context = context;
        this.scrollListener = scrollListener;
    }

    public void setRankList(List<MarketRankListItemBean> rankList) {
        this.rankList = rankList;
    }

    /**
     * Returns null for positions at or past the end, and bindItem then leaves the row untouched.
     */
    private MarketRankListItemBean getItem(int position) {
        if (rankList != null && position < rankList.size()) {
            return rankList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    /**
     * Every position uses the same row layout, whatever the viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankListViewHolder(LayoutInflater.from(context).inflate(R.layout.market_rank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankListViewHolder) {
            RankListViewHolder viewHolder = (RankListViewHolder) holder;
            bindItem(viewHolder, position);
        }
    }

    /**
     * The whole bind runs inside try. An exception stops filling part-way and leaves the rest of
     * the row showing its previous values.
     */
    private void bindItem(RankListViewHolder viewHolder, int position) {
        try {
            MarketRankListItemBean itemBean = getItem(position);
            if (itemBean == null) {
                return;
            }
            // The bean is set as the tag on both the container and the scroll view, because the
            // click listener reads it from whichever view took the tap.
            viewHolder.containerLayout.setTag(itemBean);

            viewHolder.hScrollView.setTag(itemBean);
            // Calls onScrollChanged with the listener's current x offset and zeros for the other
            // arguments, so the listener can apply that offset to a row that has just been bound.
            scrollListener.onScrollChanged(scrollListener.getCurrentScrollX(), 0, 0, 0);
            // The sign of change picks one color. It is used for the change column and for
            // whichever reorderable column the row's type colors with it.
            int changeColor = NumberUtils.getChangeColor(context, NumberUtils.toDouble(itemBean.change));

            //名称
            viewHolder.nameView.setText(itemBean.name);

            //代码
            viewHolder.codeView.setText(itemBean.uniqueCode);

            //现价
            viewHolder.priceView.setText(NumberUtils.formatDecimal(itemBean.current, 2));

            // Column mapping per itemType. Types 0 and 1 put dynamicValue1 and dynamicValue2 into
            // the dynamic and turnover-hand columns. Type 2 does the same but colors
            // turnover-hand. Types 3 and 4 rearrange changeRange, turnoverRate, turnover and
            // quicklySpeed. For any other type these four columns keep the text of the row the
            // holder last showed.
            viewHolder.dynamicView.setTextColor(viewHolder.dynamicColors);
            // Together with the line above, these restore the layout colors captured in bindViews,
            // so colors set for an earlier row do not carry over into columns this row leaves
            // uncolored.
            viewHolder.turnoverHandView.setTextColor(viewHolder.turnoverHandColors);
            viewHolder.amountView.setTextColor(viewHolder.amountColors);
            viewHolder.riseVelocityView.setTextColor(viewHolder.riseVelocityColors);
            // Types 0 and 1 color the dynamic column by change and leave turnover-hand in its
            // layout color. An empty dynamicValue1 shows "- -".
            if (itemBean.itemType == 1 || itemBean.itemType == 0) {
                //动态量比
                //净流入 动态换手
                viewHolder.dynamicView.setText((StringUtils.isEmpty(itemBean.dynamicValue1)) ? emptyText : NumberUtils.formatRate(itemBean.dynamicValue1, 2, true, defaultRate));
                viewHolder.dynamicView.setTextColor(changeColor);

                //换手
                viewHolder.turnoverHandView.setText((StringUtils.isEmpty(itemBean.dynamicValue2)) ? emptyText : NumberUtils.formatRate(itemBean.dynamicValue2, 2, true, defaultRate));

                //今日成交额
                viewHolder.amountView.setText(StringUtils.defaultIfEmpty(itemBean.turnover, "- -"));
                // The speed column takes its own color from the sign of quicklySpeed, independent
                // of change.
                int speedColor = NumberUtils.getChangeColor(context, NumberUtils.toDouble(itemBean.quicklySpeed));
                //量比 涨速 动态量比
                viewHolder.riseVelocityView.setText(StringUtils.isEmpty(itemBean.quicklySpeed) ? emptyText : NumberUtils.formatRate(itemBean.quicklySpeed, 2, true, defaultRate));
                viewHolder.riseVelocityView.setTextColor(speedColor);
            } else if (itemBean.itemType == 2) {
                // Type 2 fills the same fields as types 0 and 1, but the change color goes on
                // turnover-hand instead of the dynamic column.
                viewHolder.dynamicView.setText((StringUtils.isEmpty(itemBean.dynamicValue1)) ? emptyText : NumberUtils.formatRate(itemBean.dynamicValue1, 2, true, defaultRate));
                viewHolder.turnoverHandView.setText((StringUtils.isEmpty(itemBean.dynamicValue2)) ? emptyText : NumberUtils.formatRate(itemBean.dynamicValue2, 2, true, defaultRate));
                viewHolder.turnoverHandView.setTextColor(changeColor);
                //今日成交额
                viewHolder.amountView.setText(StringUtils.defaultIfEmpty(itemBean.turnover, "- -"));
                int speedColor = NumberUtils.getChangeColor(context, NumberUtils.toDouble(itemBean.quicklySpeed));
                viewHolder.riseVelocityView.setText(StringUtils.isEmpty(itemBean.quicklySpeed) ? emptyText : NumberUtils.formatRate(itemBean.quicklySpeed, 2, true, defaultRate));
                viewHolder.riseVelocityView.setTextColor(speedColor);
            } else if (itemBean.itemType == 3) {
                //换手
                //对应 量比 涨幅
                viewHolder.riseVelocityView.setText((StringUtils.isEmpty(itemBean.changeRange)) ? emptyText : NumberUtils.formatRate(itemBean.changeRange, 2, true, defaultRate));
                // Type 3 puts the change range, colored by change, into the speed column, and the
                // speed into the dynamic column. Turnover rate goes through formatPercent instead
                // of formatRate.
                viewHolder.riseVelocityView.setTextColor(changeColor);
                //对应 换手 换手率
                viewHolder.turnoverHandView.setText((StringUtils.isEmpty(itemBean.turnoverRate)) ? emptyText : NumberUtils.formatPercent(itemBean.turnoverRate, 2, defaultRate));
                //对应 今日成交额 今日成交额
                viewHolder.amountView.setText(StringUtils.defaultIfEmpty(itemBean.turnover, "- -"));
                //对应 净流入 涨速
                int speedColor = NumberUtils.getChangeColor(context, NumberUtils.toDouble(itemBean.quicklySpeed));
                viewHolder.dynamicView.setText(TextUtils.isEmpty(itemBean.quicklySpeed) ? emptyText : NumberUtils.formatRate(itemBean.quicklySpeed, 2, true, defaultRate));
                viewHolder.dynamicView.setTextColor(speedColor);
            } else if (itemBean.itemType == 4) {
                //对应 量比 涨幅
                viewHolder.amountView.setText(TextUtils.isEmpty(itemBean.changeRange) ? emptyText : NumberUtils.formatRate(itemBean.changeRange, 2, true, defaultRate));
                // Type 4 puts the change range, colored by change, into the amount column and the
                // turnover into the dynamic column, while the speed stays in its own column.
                viewHolder.amountView.setTextColor(changeColor);
                //对应 换手 换手率
                viewHolder.turnoverHandView.setText(TextUtils.isEmpty(itemBean.turnoverRate) ? emptyText : NumberUtils.formatPercent(itemBean.turnoverRate, 2, defaultRate));
                //对应 净流入 今日成交额
                viewHolder.dynamicView.setText(StringUtils.defaultIfEmpty(itemBean.turnover, "- -"));
                //对应 净流入 涨速
                int speedColor = NumberUtils.getChangeColor(context, NumberUtils.toDouble(itemBean.quicklySpeed));
                viewHolder.riseVelocityView.setText(TextUtils.isEmpty(itemBean.quicklySpeed) ? emptyText : NumberUtils.formatRate(itemBean.quicklySpeed, 2, true, defaultRate));
                viewHolder.riseVelocityView.setTextColor(speedColor);
            }

            //公共
            //涨跌
            viewHolder.changeView.setText(TextUtils.isEmpty(itemBean.change) ? emptyText : NumberUtils.formatSignedValue(itemBean.change, 2, true, defaultRate));
            // From here on every itemType is filled the same way. Volume ratio, PE and PB fall
            // back to "--", while counts and capital values fall back to "- -".
            viewHolder.changeView.setTextColor(changeColor);

            //总手
            viewHolder.totalHandView.setText(StringUtils.defaultIfEmpty(itemBean.totalHand, "- -"));
            //量比
            viewHolder.quantizationView.setText(TextUtils.isEmpty(itemBean.volomeRatio) ? "--" : NumberUtils.formatDecimal(itemBean.volomeRatio, 2));

            //今手
            viewHolder.nowHandView.setText(StringUtils.defaultIfEmpty(itemBean.currentHand, "- -"));
            //市盈率
            viewHolder.profitsView.setText(TextUtils.isEmpty(itemBean.peRatio) ? "--" : NumberUtils.formatDecimal(itemBean.peRatio, 2));
            //市净率
            viewHolder.pbView.setText(TextUtils.isEmpty(itemBean.pb) ? "--" : NumberUtils.formatDecimal(itemBean.pb, 2));
            //震幅
            viewHolder.amplitudeView.setText((StringUtils.isEmpty(itemBean.amplitude)) ? emptyText : NumberUtils.formatPercent(itemBean.amplitude, 2, defaultRate));
            //总市值
            viewHolder.totalMarketValueView.setText(StringUtils.defaultIfEmpty(itemBean.marketCaptilization, "- -"));
            //流通市值
            viewHolder.circulationMarketValueView.setText(StringUtils.defaultIfEmpty(itemBean.currencyCapital, "- -"));
        } catch (Exception e) {
            // The stack trace is printed only in debug builds; otherwise the exception is dropped
            // without a trace.
            if (AppConfig2.isDebug)
                e.printStackTrace();
        }
    }

    public class RankListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        ObserverHScrollView hScrollView;
        ImageView shadowView;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView dynamicView;
        TextView changeView;
        TextView riseVelocityView;
        TextView totalHandView;
        TextView turnoverHandView;
        TextView quantizationView;
        TextView nowHandView;
        TextView profitsView;
        TextView pbView;
        TextView amplitudeView;
        TextView amountView;
        TextView totalMarketValueView;
        TextView circulationMarketValueView;
        /**
         * Layout text colors read once at creation. Each bind restores them before applying
         * value-based colors.
         */
        ColorStateList dynamicColors;
        ColorStateList turnoverHandColors;
        ColorStateList amountColors;
        ColorStateList riseVelocityColors;

        /**
         * bindViews must run before bindListeners, because the listeners use hScrollView and
         * containerLayout.
         */
        public RankListViewHolder(View view) {
            super(view);
            bindViews(view);
            bindListeners();
        }

        /**
         * Registers the scroll view and the shadow image with the shared scrollListener. This
         * happens once per inflated holder, not on each bind.
         */
        public void bindViews(View view) {
            hScrollView = (ObserverHScrollView) view.findViewById(R.id.ohv_smart_select_stock_event_item);
            hScrollView.setScrollListener(scrollListener);
            containerLayout = view.findViewById(R.id.ll_market_quotation_ranklist_item);
            shadowView = (ImageView) view.findViewById(R.id.iv_market_ranklist_shadow);
            scrollListener.addShadowView(shadowView);
            nameView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_name);
            codeView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_code);
            priceView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_price);
            dynamicView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_dynamic);
            changeView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_change_value);
            riseVelocityView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_rise_velocity);
            totalHandView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_total_hand);
            turnoverHandView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_turnover_hand);
            quantizationView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_quantization_ratio);
            nowHandView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_now_hand);
            profitsView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_profits_ratio);
            pbView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_pb_ratio);
            amplitudeView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_amplitude);
            amountView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_amount);
            totalMarketValueView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_total_market_value);
            circulationMarketValueView = (TextView) view.findViewById(R.id.tv_market_ranklist_item_circulation_market_value);
            // Read before any bind has changed a color, so these are the layout defaults.
            dynamicColors = dynamicView.getTextColors();
            turnoverHandColors = turnoverHandView.getTextColors();
            amountColors = amountView.getTextColors();
            riseVelocityColors = riseVelocityView.getTextColors();
        }

        public void bindListeners() {
            final StockClickListener listener = new StockClickListener();
            // Returns false so the scroll view still handles the gesture itself. The listener only
            // mirrors the pressed state onto the container and produces a click.
            hScrollView.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float downY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            // Setting pressed on the container highlights the whole row, even
                            // though the touch lands on the scroll view.
                            containerLayout.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Under 10px of horizontal travel counts as a tap.
                            if (Math.abs(downX - motionEvent.getX()) < 10) {
                                // Passes the scroll view, whose tag holds the bean. A drag of 10px
                                // or more does not count as a tap.
                                listener.onClick(view);
                            }
                            containerLayout.setPressed(false);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            containerLayout.setPressed(false);
                            break;
                    }
                    return false;
                }
            });

            // Taps outside the scroll area reach the same listener through the container, which
            // also carries the bean tag.
            containerLayout.setOnClickListener(listener);
        }

        /**
         * Opens the stock's trade page with fixed arguments 0 and "0", then reports the click with
         * the stock's code. A view without a bean tag is ignored.
         */
        class StockClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                MarketRankListItemBean itemBean = (MarketRankListItemBean) view.getTag();
                if (itemBean != null) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", itemBean.uniqueCode);
                    new StatisticsBuilder().setSku(itemBean.uniqueCode)
                            .reportClick(context, "jdgp_market_hsquotations_list_stockclick");
                }
            }
        }
    }
}

/*
 * Shows a margin-trading list. The header holds the market totals, the latest trend value and the
 * chosen day, followed by one row per stock. Every row holder and the header register their
 * horizontal scroller with one shared ScrollListener, so all the value columns keep the same
 * offset. Callers set the market and trend lists and flags such as hasMarketData, isToday and
 * date, and these take effect when the header is next bound. Tapping a stock row routes to
 * gorzrqdetail with the stock's code and name.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.stock.market.bean.MarginTradeItemBean;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;
import com.selroza.stock.market.bean.MarginTradeTrendItemBean;
import com.selroza.stock.market.ui.view.MarginTradeTotalView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 融资融券: a header with the markets' totals, the latest trend value and the day shown (a tap picks
 * another day), then one row per stock whose value columns scroll together with the column titles.
 * A row opens the stock's margin details (route gorzrqdetail).
 */
public class MarginTradeAdapter extends AbstractRecyclerAdapter<MarginTradeItemBean> {

    private final Context context;
    /**
     * Attached to the header's date text, so the caller decides how another day is picked.
     */
    private final View.OnClickListener dateClickListener;
    /** Keeps the rows', the header's and the page's column titles at one horizontal offset. */
    public final ScrollListener scrollListener = new ScrollListener();
    /**
     * Starts as today's date in yyyy-MM-dd form; the header adds the "今日 " prefix only while
     * isToday is true.
     */
    public String date = NumberUtils.formatDate(new Date(), "yyyy-MM-dd");
    public boolean dateInitialized;
    public boolean isToday = true;
    /**
     * While false, the totals view stays gone even if marketData is set.
     */
    public boolean hasMarketData;
    /**
     * Set to the trend text view each time a header holder is created, so it refers to the most
     * recent header.
     */
    public View trendView;
    /**
     * Both lists start empty; the setters store the given list itself, which may be null.
     */
    private List<MarginTradeMarketTotalBean> marketData = new ArrayList<>();
    private List<MarginTradeTrendItemBean> trendData = new ArrayList<>();

    public MarginTradeAdapter(Context context, View.OnClickListener dateClickListener) {
        this.context = context;
        this.dateClickListener = dateClickListener;
    }

    public void setMarketData(List<MarginTradeMarketTotalBean> marketData) {
        this.marketData = marketData;
    }

    public void setTrendData(List<MarginTradeTrendItemBean> trendData) {
        this.trendData = trendData;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.margin_trade_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same scrollListener, which is what makes the value columns scroll
        // together.
        return new MarginItemViewHolder(LayoutInflater.from(context).inflate(R.layout.margin_trade_item, parent, false), scrollListener);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.totalView.setContent(marketData);
            header.totalView.setVisibility(hasMarketData ? View.VISIBLE : View.GONE);
            // Uses the last trend entry as the latest one; a null or empty list leaves the trend
            // text blank.
            MarginTradeTrendItemBean latest = trendData == null || trendData.isEmpty() ? null : trendData.get(trendData.size() - 1);
            // The amount goes through formatAmount, and the entry's td follows it in full-width
            // parentheses.
            header.trendText.setText(latest == null ? "" : "融资融券余额 " + NumberUtils.formatAmount(latest.to) + "（" + latest.td + "）");
            header.dateText.setText((isToday ? "今日 " : "") + date);
        } else if (holder instanceof MarginItemViewHolder) {
            final MarginTradeItemBean item = getList().get(position);
            MarginItemViewHolder row = (MarginItemViewHolder) holder;
            row.bind(item.name, item.code, item);
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the skip parameter from the type, code and name; the route for
                    // gorzrqdetail receives it under key_skip_param.
                    String strUri = RouterBuilder.getInstance().newBuilder().setType("gorzrqdetail").setCode(item.code).setName(item.name).build();
                    Router.getInstance().build(RouterPaths.getPath("gorzrqdetail")).withString("key_skip_param", strUri).navigation();
                }
            });
        }
    }

    /**
     * This is an inner class, not a static one, because it reads the adapter's dateClickListener
     * and scrollListener and writes its trendView.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        MarginTradeTotalView totalView;
        TextView trendText;
        TextView dateText;

        HeaderViewHolder(View view) {
            super(view);
            totalView = (MarginTradeTotalView) view.findViewById(R.id.margin_trade_total_view);
            trendText = (TextView) view.findViewById(R.id.tv_margin_trade_trend);
            trendView = trendText;
            dateText = (TextView) view.findViewById(R.id.tv_margin_trade_date);
            dateText.setOnClickListener(dateClickListener);
            ((ObserverHScrollView) view.findViewById(R.id.ohv_margin_trade_event_item)).setScrollListener(scrollListener);
        }
    }

    /** A margin row: its first column, then the seven values under the column titles. Also used by MarginTradeAdapter2. */
    static class MarginItemViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;
        LinearLayout values;

        /**
         * Registering the row's scroller with the shared listener makes this row follow the
         * horizontal offset of the other rows and the titles.
         */
        MarginItemViewHolder(View view, ScrollListener scrollListener) {
            super(view);
            firstText = (TextView) view.findViewById(R.id.tv_margin_trade_name);
            secondText = (TextView) view.findViewById(R.id.tv_margin_trade_code);
            values = (LinearLayout) view.findViewById(R.id.ll_margin_trade_values);
            ((ObserverHScrollView) view.findViewById(R.id.ohv_margin_trade_item)).setScrollListener(scrollListener);
        }

        /**
         * first and second fill the two left columns. The seven values follow in a fixed order
         * that must match the column titles.
         */
        void bind(String first, String second, MarginTradeItemBean item) {
            firstText.setText(first);
            secondText.setText(second);
            String[] columns = {item.balanceR1R2, item.balanceR1, item.buyR1, item.backR1, item.remainR2, item.sellR2, item.backR2};
            // Recycled rows still hold the views from their last bind, so they are cleared first;
            // without this every bind would add seven more.
            values.removeAllViews();
            for (String value : columns) {
                TextView text = new TextView(itemView.getContext());
                text.setGravity(android.view.Gravity.END);
                text.setText(NumberUtils.formatAmount(value));
                // Each column is 90dp wide, converted to pixels by the display density; at density
                // 3.0 that is 270 px.
                values.addView(text, new LinearLayout.LayoutParams((int) (90 * itemView.getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}

/*
 * Binds a US stock gainers/losers ranking list where each row shows name, exchange code, price and
 * a change figure that the user can switch between percent and absolute change. changeMode is
 * shared by every row: tapping the change figure on any row flips it, redraws the whole list when
 * sortType is 1 or 2, and reports the new mode to the OnChangeListener. Row taps open the trade
 * screen; in ranking mode they also send a click statistic tagged with the page set through
 * setStatisticsPage.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;

/**
 * 美股涨跌幅榜列表
 */
public class StockChangeAdapter extends AbstractRecyclerAdapter<USMarketStockChangeTopListBean.Item> {

    /**
     * listType is compared against MODE_RANKING to choose the row-tap behavior; any other value
     * takes the non-ranking branch.
     */
    public static String MODE_RANKING = "1"; //排行榜
    public static String MODE_MARKET = "2";
    private Context context;
    private OnChangeListener changeListener;
    private String listType;
    private String statisticsPage;
    /**
     * Only decides whether a mode toggle redraws the list; it has no effect on how rows are bound.
     */
    private int sortType = 1; //排序方式

    //0 涨跌幅 1 涨跌额
    private int changeMode = 0;

    public StockChangeAdapter(Context context, OnChangeListener changeListener, String listType) {
        this.listType = listType;
        this.context = context;
        this.changeListener = changeListener;
    }

    public void setStatisticsPage(String statisticsPage) {
        this.statisticsPage = statisticsPage;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasFooterLoading() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.market_single_stock_item, null);
        // The row is inflated without a parent, so its height is fixed here at 50dp rather than
        // taken from the layout root.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50)));
        return new StockItemHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StockItemHolder) {
            bindItem((StockItemHolder) viewHolder, position);
        }
    }

    private void bindItem(StockItemHolder holder, int position) {
        final USMarketStockChangeTopListBean.Item item = getList().get(position);

        holder.nameView.setText(item.name);
        holder.codeView.setText(item.exchCode);

        String currentStr = TextUtils.isEmpty(item.currentStr) ? "- -" : item.currentStr;
        holder.priceView.setText(currentStr);

        String change = item.change;
        String changeStr = item.changeStr;
        String changeRange = item.changeRange;
        String changeRangeStr = item.changeRangeStr;
        String stateStr = item.stateStr;
        String state = item.state;

        // Both strings are parsed so that the color always follows the absolute change, whichever
        // figure is displayed.
        double numberChnage = NumberUtils.parseDouble(change);
        double numberChangeRate = NumberUtils.parseDouble(changeRange);

        // Mode 0 shows the rate as a percentage: changeRange "0.0123" is multiplied to 1.23 and
        // formatted to two decimals, with "0.00%" as the fallback; mode 1 shows change to two
        // decimals with "0.00" as the fallback.
        if (changeMode == 0) {
            holder.changeRateView.setText(NumberUtils.formatPercent(numberChangeRate * 100, 2, true, "0.00%"));
            holder.changeRateView.setTextColor(ColorUtils2.getChangeColor(context, numberChnage));

        } else {
            holder.changeRateView.setText(NumberUtils.formatNumber(numberChnage, 2, true, "0.00"));
            holder.changeRateView.setTextColor(ColorUtils2.getChangeColor(context, numberChnage));

        }

        // The toggle flips a field shared by all rows, so every other row picks up the new mode
        // only when the list is redrawn; changeListener is called unconditionally and so must be
        // non-null.
        holder.changeRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeMode == 1) {
                    changeMode = 0;
                } else {
                    changeMode = 1;
                }

                //仅在排序方式为1或2时刷新列表
                if (sortType == 1 || sortType == 2) {
                    notifyDataSetChanged();
                }

                changeListener.onModeChanged(changeMode);

            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    // Ranking mode dispatches with "0" and reports the click with the item's
                    // uniqueCode as sku and statisticsPage as material, which stays null unless
                    // setStatisticsPage was called; other list types dispatch with "2" and report
                    // nothing.
                    if (MODE_RANKING.equals(listType)) {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", item.uniqueCode);

                        new StatisticsBuilder().setMaterial("排行榜", statisticsPage)
                                .setSku(item.uniqueCode)
                                .reportClick(context, "jdgp_market_uslist_stockclick");
                    } else {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "2", item.uniqueCode);
                    }

                }
            }
        });

    }

    public interface OnChangeListener {
        void onModeChanged(int changeMode);
    }

    public static class StockItemHolder extends SelectableViewHolder {

        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView changeRateView;
        private RelativeLayout itemLayout;

        public StockItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_market_single_stock_item_name);
            codeView = itemView.findViewById(R.id.tv_market_single_stock_item_code);
            priceView = itemView.findViewById(R.id.tv_market_single_stock_item_price);
            changeRateView = itemView.findViewById(R.id.tv_market_single_stock_item_change_rate);
            itemLayout = itemView.findViewById(R.id.rl_market_single_stock_item);

            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size first, placing the badge to the left of the code.
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.self_select_us_stock_sign_bg);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            codeView.setCompoundDrawables(drawable, null, null, null);
            codeView.setCompoundDrawablePadding(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.market_drawable_left_padding));
        }

    }
}

/*
 * Lists stocks from MarketStockListByMBean.DataBean, showing name, code, price and either turnover
 * rate or change range, on top of AbstractRecyclerAdapter. The base adapter shows an empty view
 * with the us_stock_index_null_data text when there are no rows. showTurnover, stockType and
 * pageId are fixed at construction: the first picks the right-hand column, and the other two are
 * only used in the click report. Tapping a row dispatches to the trade page for its uniqueCode and
 * then reports the click.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

/**
 * 单个股票展示adapter
 */

public class SingleStockAdapter extends AbstractRecyclerAdapter<MarketStockListByMBean.DataBean> {

    private Context context;
    /**
     * Chooses between turnover rate and change range once for the whole adapter, so every row uses
     * the same column.
     */
    private boolean showTurnover;
    private String stockType;
    private String pageId;

    public SingleStockAdapter(Context context, boolean showTurnover, String stockType, String pageId) {
        this.context = context;
        this.showTurnover = showTurnover;
        this.stockType = stockType;
        this.pageId = pageId;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    /**
     * The empty view is shown because hasEmptyView returns true, and it takes its text from this
     * string resource.
     */
    @Override
    protected String getEmptyInfo() {
        return context.getResources().getString(R.string.us_stock_index_null_data);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.market_single_stock_item, parent, false);
        return new SingleStockViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleStockViewHolder) {
            SingleStockViewHolder viewHolder = (SingleStockViewHolder) holder;
            final MarketStockListByMBean.DataBean bean = getList().get(position);
            //股票名称
            viewHolder.nameView.setText(bean.name);
            //股票代码
            viewHolder.codeView.setText(bean.code);
            // The code colour is derived from uniqueCode, not from the displayed code text.
            ColorUtils2.bindCodeColor(viewHolder.codeView, ColorUtils2.getCodeType(bean.uniqueCode), bean.uniqueCode);
            //股价
            viewHolder.priceView.setText(NumberUtils.formatNumber(bean.currentStr, 2));
            //涨跌幅
            if (showTurnover) {
                //展示换手率
                double value = NumberUtils.parseDouble(bean.turnoverRate);
                viewHolder.changeRateView.setBackgroundResource(R.drawable.self_select_stock_change_ratio_bg_hand);
                // turnoverRate is multiplied by 100 and formatted with 2 digits, so "0.0345" gives
                // 3.45. The text keeps the turnover background with no change-based colour.
                viewHolder.changeRateView.setText(NumberUtils.formatDouble(value * 100, 2));
            } else {
                double value = NumberUtils.parseDouble(bean.changeRange);
                // The colour follows the parsed changeRange while the text shows the preformatted
                // changeRangeStr, so the two fields should agree in sign.
                ColorUtils2.applyChangeColor(context, viewHolder.changeRateView, value);
                viewHolder.changeRateView.setText(bean.changeRangeStr);

                // This listener does nothing, but it makes the change text consume its own taps,
                // so they don't reach the row listener and open the trade page.
                viewHolder.changeRateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != bean) {
                        // Navigation happens before the click report, and both use the bean
                        // captured when the row was bound.
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", bean.uniqueCode);
                        trackClick(bean.uniqueCode);
                    }
                }
            });

        }
    }

    /**
     * Reports the click with pageId as material, uniqueCode as sku and stockType under the
     * "stocktype" extra, filed under StockDetailTrack.stockList.
     */
    private void trackClick(String uniqueCode) {
        new StatisticsBuilder().setMaterial("", pageId)
                .setSku(uniqueCode)
                .putExtra("stocktype", stockType)
                .reportClick(context, StockDetailTrack.stockList);
    }

    /**
     * Plain holder for the five views of market_single_stock_item; bindView fills them.
     */
    private class SingleStockViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView changeRateView;
        private RelativeLayout itemLayout;

        public SingleStockViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_market_single_stock_item_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_market_single_stock_item_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_market_single_stock_item_price);
            changeRateView = (TextView) itemView.findViewById(R.id.tv_market_single_stock_item_change_rate);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_market_single_stock_item);
        }
    }

}

/*
 * Lists a fund's heavily held stocks, one row per FundItemInfo, with name, price change, holding
 * ratio and ratio change. As in the bond list, the framework callbacks delegate to public create
 * and bind methods, which inflate invest_item_stock and fill four text views. The price change and
 * the ratio change are colored from their numeric value after the percent sign is removed. Tapping
 * a row opens the stock through TradeDispatcher and reports a click event carrying the row
 * position and the stock code.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundItemInfo;

import java.util.List;

/**
 * 基金重仓股票明细
 */
public class FundStockAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FundItemInfo> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StockViewHolder instances.
        bindViewHolder((StockViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStockViewHolder(parent, viewType);
    }

    /**
     * Items are kept by reference, and null gives zero rows.
     */
    public FundStockAdapter(Context context, List<FundItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    public StockViewHolder createStockViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.invest_item_stock, parent, false));
    }

    /**
     * position is final because the click listener created below captures it for the statistics
     * report.
     */
    public void bindViewHolder(@NonNull StockViewHolder holder, final int position) {
        final FundItemInfo info = items.get(position);
        // A null entry skips all binding, including the click listener, so a recycled row keeps
        // its previous text and handler.
        if (info != null) {
            if (!StringUtils.isEmpty(info.name)) {
                holder.nameView.setText(info.name);
            } else {
                holder.nameView.setText(" ");
            }

            if (!StringUtils.isEmpty(info.investChange)) {
                // The price change is shown as received, with no plus sign added; only its color
                // depends on the parsed number.
                holder.growView.setText(info.investChange);
                String growValue = info.investChange;
                growValue = growValue.replace("%", "");
                holder.growView.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.parseDouble(growValue)));
            } else {
                holder.growView.setText(" ");
            }

            if (!StringUtils.isEmpty(info.investRatio)) {
                holder.ratioView.setText(info.investRatio);
            } else {
                holder.ratioView.setText(" ");
            }

            if (!StringUtils.isEmpty(info.investRatioChange)) {
                // changeValue stays 0 for 新增, so that marker shows without a plus sign; for
                // example, "2.10%" parses to 2.1 and is shown as "+2.10%".
                double changeValue = 0;
                if ("新增".equals(info.investRatioChange)) {
                    holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                } else {
                    String change = info.investRatioChange;
                    change = change.replace("%", "");
                    changeValue = NumberUtils.parseDouble(change);
                    holder.changeView.setTextColor(ColorUtils2.getChangeColor(context, changeValue));
                }
                if (changeValue > 0) {
                    holder.changeView.setText("+" + info.investRatioChange);
                } else {
                    holder.changeView.setText(info.investRatioChange);
                }
            } else {
                holder.changeView.setText(" ");
            }

            // A new listener is set on every bind, replacing the one left from the row's previous
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tapped stock by its stockType and uniqueCode, then logs the click
                    // with the row position as the order value and uniqueCode as the SKU.
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, info.stockType, info.uniqueCode);
                    /* 基金-基金-重仓股票点击 */
                    StatisticsBuilder.create().setOrder("", "", position + "")
                            .setSku(info.uniqueCode)
                            .reportClick(context, "jdgp_funddetail_stock");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView growView;
        TextView ratioView;
        TextView changeView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.stock_name);
            growView = itemView.findViewById(R.id.stock_grow);
            ratioView = itemView.findViewById(R.id.stock_per);
            changeView = itemView.findViewById(R.id.stock_change);
        }
    }
}

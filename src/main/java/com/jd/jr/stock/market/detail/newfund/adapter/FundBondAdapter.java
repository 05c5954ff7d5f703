/*
 * Lists a fund's heavily held bonds, one row per FundItemInfo, each showing the name, the holding
 * ratio and the ratio change. The framework callbacks delegate to the public createBondViewHolder
 * and bindViewHolder, which inflate invest_item_bond and fill the three text views. The change
 * column is colored by its parsed value and gets a plus sign when that value is positive. The
 * literal 新增 is shown in plain black instead of being parsed.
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

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundItemInfo;

import java.util.List;

/**
 * 基金重仓债券明细
 */
public class FundBondAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FundItemInfo> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BondViewHolder instances.
        bindViewHolder((BondViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBondViewHolder(parent, viewType);
    }

    /**
     * The list is kept by reference, and a null list yields zero rows.
     */
    public FundBondAdapter(Context context, List<FundItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    public BondViewHolder createBondViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BondViewHolder(LayoutInflater.from(context).inflate(R.layout.invest_item_bond, parent, false));
    }


    public void bindViewHolder(@NonNull BondViewHolder holder, int position) {
        // A null entry writes nothing, so a recycled row keeps whatever it showed last.
        FundItemInfo model = items.get(position);
        if (model != null) {
            if (!StringUtils.isEmpty(model.name)) {
                holder.nameView.setText(model.name);
            } else {
                // A missing value writes a single space, which also overwrites text left in a
                // recycled row.
                holder.nameView.setText(" ");
            }

            if (!StringUtils.isEmpty(model.investRatio)) {
                holder.ratioView.setText(model.investRatio);
            } else {
                holder.ratioView.setText(" ");
            }

            if (!StringUtils.isEmpty(model.investRatioChange)) {
                // changeValue stays 0 for the 新增 marker, so that marker never gets a plus sign.
                double changeValue = 0;
                if ("新增".equals(model.investRatioChange)) {
                    holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                } else {
                    String change = model.investRatioChange;
                    // The percent sign is stripped before parsing: "1.25%" parses to 1.25, takes
                    // the color ColorUtils2 picks for 1.25 and is shown as "+1.25%", while
                    // "-0.50%" keeps its own minus sign.
                    change = change.replace("%", "");
                    changeValue = NumberUtils.parseDouble(change);
                    holder.changeView.setTextColor(ColorUtils2.getChangeColor(context, changeValue));
                }
                if (changeValue > 0) {
                    holder.changeView.setText(String.format("+%s", model.investRatioChange));
                } else {
                    holder.changeView.setText(model.investRatioChange);
                }
            } else {
                holder.changeView.setText(" ");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class BondViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView ratioView;
        TextView changeView;

        public BondViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bond_name);
            ratioView = itemView.findViewById(R.id.bond_per);
            changeView = itemView.findViewById(R.id.bond_change);
        }
    }
}

/*
 * Lists historical fund flow records under a header whose unit labels depend on the market, with a
 * loading footer turned on. Each record shows its date, its flow and its balance, the last two
 * suffixed with 亿. The flow text is coloured from its parsed numeric value through ColorUtils2.
 * The market string passed to the constructor is read only when a header holder is built, so it
 * sets both header labels once per holder.
 */
package com.selroza.stock.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.market.bean.HistoryFundsListBean;

public class HistoryFundsAdapter extends AbstractRecyclerAdapter<HistoryFundsListBean.Data.ListBean> {

    private Context context;
    /**
     * Compared against the two north market literals when the header holder is created.
     */
    private String marketType;//market

    public HistoryFundsAdapter(Context context, String market) {
        this.context = context;
        marketType = market;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewId) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_item_hshk_fund_item, parent, false);
        return new HistoryFundsItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HistoryFundsItemViewHolder) {
            bindItem((HistoryFundsItemViewHolder) viewHolder, position);
        } else if (viewHolder instanceof HistoryFundsHeaderViewHolder) {
            bindHeader((HistoryFundsHeaderViewHolder) viewHolder);
        }
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    /**
     * Nothing is bound here; the header labels are fixed in the holder's constructor.
     */
    public void bindHeader(HistoryFundsHeaderViewHolder viewHolder) {
    }

    public void bindItem(HistoryFundsItemViewHolder viewHolder, int position) {
        // A null list, an out-of-range position or a null record leaves the row untouched.
        if (getList() == null || position >= getList().size() || getList().get(position) == null) {
            return;
        }
        viewHolder.dateText.setText(getList().get(position).date);
        // fund and rest are shown as received, with the 亿 suffix appended.
        viewHolder.inOutText.setText(getList().get(position).fund + "亿");
        viewHolder.restText.setText(getList().get(position).rest + "亿");
        // The flow string is parsed to double so the colour helper can choose a colour by value.
        viewHolder.inOutText.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.toDouble(getList().get(position).fund)));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_header_history_hshk_fund, parent, false);
        return new HistoryFundsHeaderViewHolder(view);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    private class HistoryFundsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView inOutText;
        public TextView restText;

        public HistoryFundsItemViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_hs_hk_date);
            inOutText = (TextView) itemView.findViewById(R.id.tv_hs_hk_in_out);
            restText = (TextView) itemView.findViewById(R.id.tv_hs_hk_rest);
        }
    }

    private class HistoryFundsHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView inOutUnitText;
        public TextView unitText;

        public HistoryFundsHeaderViewHolder(View itemView) {
            super(itemView);
            inOutUnitText = (TextView) itemView.findViewById(R.id.tv_inout_unit);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            // Only the two north market values label amounts in yuan; any other value, including
            // null, uses Hong Kong dollars.
            if ("sse_north".equals(marketType) || "szse_north".equals(marketType)) {
                inOutUnitText.setText("资金流入/流出(元)");
                unitText.setText("余额(元)");
            } else {
                inOutUnitText.setText("资金流入/流出(港元)");
                unitText.setText("余额(港元)");
            }
        }
    }
}

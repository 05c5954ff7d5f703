/*
 * Fills fixed-height rows that compare a stock's A-share and H-share quotes. Each row shows the
 * name, both current prices and change rates, and the premium rate, and every figure is coloured
 * by its sign. The base adapter builds rows with getItemViewHolder and binds them with bindView;
 * the loading footer and the item animations are both switched off. Tapping a row passes the
 * H-share uniqueCode to TradeDispatcher.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.HKAhBean;

public class HKAhTopListAdapter extends AbstractRecyclerAdapter<HKAhBean> {
    private Context context;

    public HKAhTopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // No loading footer is shown, so this list displays only the rows it is given.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.hk_ah_top_list_item, null);
        // The row height is fixed at 50dp converted to pixels; for example, this is 150 px at a
        // density of 3.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50.0f)));
        return new HKAhTopListAdapter.HKAhTopListViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HKAhTopListViewHolder) {
            HKAhTopListViewHolder holder = (HKAhTopListViewHolder) viewHolder;
            final HKAhBean bean = getList().get(position);

            //名称
            holder.name.setText(bean.cnName);

            //A股的现价，现价的涨跌方向
            holder.aPrice.setText(NumberUtils.formatDecimal(bean.cnCurrent, 2, "0.00"));
            // The change rate is a fraction, and it also colours the price, so the price and its
            // change always share a colour.
            double aRate = NumberUtils.toDouble(bean.cnChangeRange);
            ColorUtils2.setColorByValue(context, holder.aPrice, aRate);

            //A股的涨跌幅，涨跌幅的方向
            ColorUtils2.setColorByValue(context, holder.aChange, aRate);
            // The fraction is multiplied by 100 and turned into text before formatPercent formats
            // it with two decimals; for example, 0.5 becomes "50.0".
            String aChangeText = NumberUtils.formatPercent(aRate * 100 + "", 2, true, "0.00%");
            holder.aChange.setText(aChangeText);

            //H股的现价，现价的涨跌方向
            holder.hPrice.setText(NumberUtils.formatDecimal(bean.hkCurrent, 3, "0.000"));
            double hRate = NumberUtils.toDouble(bean.hkChangeRange);
            ColorUtils2.setColorByValue(context, holder.hPrice, hRate);

            //H股的涨跌幅, 涨跌幅的方向
            ColorUtils2.setColorByValue(context, holder.hChange, hRate);
            String hChangeText = NumberUtils.formatPercent(hRate * 100 + "", 2, true, "0.00%");
            holder.hChange.setText(hChangeText);

            //溢价率
            ColorUtils2.setColorByValue(context, holder.rate, NumberUtils.toDouble(bean.premiumRate));
            // The premium rate is not multiplied by 100 the way the change rates are; it is
            // formatted with two decimals and "%" is appended as it stands.
            String rate = NumberUtils.formatSignedDecimal(bean.premiumRate, 2, true, "0.00") + "%";
            holder.rate.setText(rate);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The H-share code is dispatched, so a tap on any row opens the H-share and
                    // not the A-share.
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", bean.hkUniqueCode);
                }
            });
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array means no animation runs when rows are bound.
        return new Animator[0];
    }

    private class HKAhTopListViewHolder extends SelectableViewHolder {
        private TextView name;
        private TextView aPrice;
        private TextView aChange;
        private TextView hPrice;
        private TextView hChange;
        private TextView rate;
        private LinearLayout layout;

        public HKAhTopListViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            aPrice = (TextView) itemView.findViewById(R.id.tv_item_a_price);
            aChange = (TextView) itemView.findViewById(R.id.tv_item_a_change);
            hPrice = (TextView) itemView.findViewById(R.id.tv_item_h_price);
            hChange = (TextView) itemView.findViewById(R.id.tv_item_h_change);
            rate = (TextView) itemView.findViewById(R.id.tv_item_rate);
            // The row's container, which receives the click listener in bindView.
            layout = (LinearLayout) itemView.findViewById(R.id.ll_market_change_top_industry_item);

        }
    }
}

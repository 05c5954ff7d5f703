/*
 * Lists top industry sectors with name, leading stock and change rate, in rows fixed at 50dp, with
 * no loading footer and no item animations. The change rate arrives as a fraction and is shown as
 * a percentage colored by its sign. Tapping a row opens the sector through the trade dispatcher,
 * with a market value derived from the adapter's marketType.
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

import com.selroza.stock.market.bean.MarketMainBean;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;

public class TopIndustryAdapter extends AbstractRecyclerAdapter<MarketMainBean.DataEntity> {

    private Context context;
    /**
     * Only the value 1 is treated differently; the click handler maps it.
     */
    private int marketType;

    public TopIndustryAdapter(Context context, int marketType) {
        this.context = context;
        this.marketType = marketType;
    }


    @Override
    protected boolean hasFooterLoading() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout params of the XML root, so the 50dp
        // LinearLayout params set next decide the row height.
        View view = LayoutInflater.from(context).inflate(R.layout.market_change_top_industry_list_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50.0f)));

        return new TopIndustryViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopIndustryViewHolder) {
            TopIndustryViewHolder viewHolder = (TopIndustryViewHolder) holder;
            // The position is expected to be inside getList.
            final MarketMainBean.DataEntity entity = getList().get(position);

            //名字
            viewHolder.nameView.setText(entity.name);

            //领涨股
            viewHolder.ledView.setText(entity.topStock);

            //涨幅
            double rate = NumberUtils.toDouble(entity.changeRange);
            // Color comes from the raw fraction. The text scales it by 100, so "0.0123" becomes
            // about 1.23 before formatting to 2 decimals.
            ColorUtils2.setTextColorByValue(context, viewHolder.rateView, rate);
            String text = NumberUtils.formatRate(rate * 100 + "", 2, true, "0.00%");
            viewHolder.rateView.setText(text);

            //点击行业板块
            viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // marketType 1 sends 2; any other value sends 1.
                    int marketValue = marketType == 1 ? 2 : 1;
                    TradeDispatcher.getInstance().dispatchOrder(context, 0, "CN", "7", entity.uniqueCode, marketValue);
                }
            });
        }
    }

    /**
     * Returns no animators, so the base adapter has none to run on rows.
     */
    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    /**
     * Built on SelectableViewHolder. The container receives the click listener set on each bind.
     */
    private class TopIndustryViewHolder extends SelectableViewHolder {
        private LinearLayout containerView;
        private TextView rateView;
        private TextView nameView;
        private TextView ledView;

        public TopIndustryViewHolder(View view) {
            super(view);
            nameView = (TextView) view
                    .findViewById(R.id.tv_market_change_top_industry_item_name);
            rateView = (TextView) view.findViewById(R.id.tv_market_change_top_industry_item_rate);
            ledView = (TextView) view.findViewById(R.id.tv_market_change_top_industry_item_led);
            containerView = (LinearLayout) view.findViewById(R.id.ll_market_change_top_industry_item);
        }
    }
}

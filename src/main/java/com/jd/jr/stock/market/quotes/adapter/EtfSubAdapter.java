/*
 * Binds a flat list of ETF entries, one row each, showing code, name, a colored change range,
 * price and market capitalization text, with no header and a loading footer below the rows.
 * Tapping a row passes the entry's unique code to the trade dispatcher.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USMarketEtfSubBean;

/**
 * ETF二级目录列表Adapter
 */
public class EtfSubAdapter extends AbstractRecyclerAdapter<USMarketEtfSubBean.Item> {

    private Context context;

    public EtfSubAdapter(Context context) {
        this.context = context;

    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Enables the base adapter's loading footer below the rows.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent; SubItemViewHolder's constructor supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.etf_list_sub_item, null);
        return new SubItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

        // Other holder types are not bound here.
        if (holder instanceof SubItemViewHolder) {
            SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;
            bindSubItem(subItemViewHolder, position);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    private void bindSubItem(SubItemViewHolder subItemViewHolder, int position) {
        // position is used directly as an index into getList().
        final USMarketEtfSubBean.Item item = getList().get(position);

        subItemViewHolder.tagView.setText(item.code);
        subItemViewHolder.nameView.setText(item.name);
        // The color comes from changeRange parsed to a number, while the text shown is the
        // preformatted changeRangeStr, so both fields must describe the same change for the color
        // to match the text.
        int colorId = ColorUtils2.getChangeColor(context, NumberUtils.parseNumber(item.changeRange));
        subItemViewHolder.changeRangeView.setTextColor(colorId);
        subItemViewHolder.changeRangeView.setText(item.changeRangeStr);
        subItemViewHolder.priceView.setText(item.currentStr);
        // The market capitalization string is shown as received, with no formatting here.
        subItemViewHolder.totalView.setText(item.marketCaptilization);

        // 跳转
        subItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every row dispatches with the same fixed 0 and "2" arguments; only uniqueCode
                // varies.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "2", item.uniqueCode);
            }
        });
    }

    /**
     * Finds the row views once at creation so binding does not search the view tree.
     */
    class SubItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout nameLayout;

        private TextView tagView;
        private TextView nameView;
        private TextView changeRangeView;
        private TextView priceView;
        private TextView totalView;
        private LinearLayout itemLayout;

        public SubItemViewHolder(View view) {
            super(view);
            // Set explicitly because the row was inflated without a parent: full width, height
            // from content.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            itemLayout = (LinearLayout) view.findViewById(R.id.etf_list_sub_item);
            nameLayout = (RelativeLayout) view.findViewById(R.id.rl_etf_name_layout);
            tagView = (TextView) view.findViewById(R.id.tv_etf_tag);
            nameView = (TextView) view.findViewById(R.id.tv_etf_name);
            changeRangeView = (TextView) view.findViewById(R.id.tv_etf_change_range);
            priceView = (TextView) view.findViewById(R.id.tv_etf_price);
            totalView = (TextView) view.findViewById(R.id.tv_etf_total);
        }

    }
}

/*
 * Binds a list of US ETF rows: each row shows a code, a name, a colored change figure, a price and
 * a market value, and a tap opens the trade screen for that ETF. The base adapter holds the item
 * list; this adapter creates a single row holder type, fills it from the item at the bound
 * position, and attaches its own click handler. The base class also receives the header,
 * loading-footer, empty-view and animation settings from the overrides here.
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
import com.selroza.stock.market.bean.USFilterEtfBean;

public class EtfListAdapter extends AbstractRecyclerAdapter<USFilterEtfBean.Item> {
    private Context context;

    public EtfListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the root layout_ attributes of the row, which is
        // why the holder constructor sets its own layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.etf_list_sub_item, null);
        return new EtfItemHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EtfItemHolder) {
            bindItem((EtfItemHolder) viewHolder, position);
        }
    }

    private void bindItem(EtfItemHolder holder, int position) {
        final USFilterEtfBean.Item item = getList().get(position);
        holder.tagView.setText(item.code);
        holder.nameView.setText(item.name);

        // The change value is parsed only to pick the text color, while the visible text comes
        // from the separately formatted changeRangeStr, so color and text can disagree if the two
        // fields do.
        double changeRange = NumberUtils.parseFloat(item.changeRange);
        int contentColor = ColorUtils2.getChangeColor(context, changeRange);
        holder.changeRangeView.setTextColor(contentColor);
        holder.changeRangeView.setText(item.changeRangeStr);

        holder.priceView.setText(item.currentStr);
        holder.totalView.setText(item.marketCaptilization);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is captured as final, so each row's listener dispatches the uniqueCode
                // of the item it was last bound to.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "2", item.uniqueCode);
            }
        });
    }

    class EtfItemHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView nameView;
        private TextView changeRangeView;
        private TextView priceView;
        private TextView totalView;
        private RelativeLayout nameLayout;
        private LinearLayout itemLayout;

        public EtfItemHolder(View itemView) {
            super(itemView);

            // Width matches the parent and height wraps the content; without this the row built
            // with a null parent would get default params.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.itemLayout = itemView.findViewById(R.id.etf_list_sub_item);
            this.nameLayout = itemView.findViewById(R.id.rl_etf_name_layout);
            this.tagView = itemView.findViewById(R.id.tv_etf_tag);
            this.nameView = itemView.findViewById(R.id.tv_etf_name);
            this.changeRangeView = itemView.findViewById(R.id.tv_etf_change_range);
            this.priceView = itemView.findViewById(R.id.tv_etf_price);
            this.totalView = itemView.findViewById(R.id.tv_etf_total);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array means no animators are supplied for item views.
        return new Animator[0];
    }

}

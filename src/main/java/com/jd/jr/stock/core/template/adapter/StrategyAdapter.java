/*
 * Lists strategy cards in a horizontal RecyclerView, followed by one pull-to-load-more footer.
 * getItemCount adds one slot for the footer and getItemViewType marks that last slot as type 0.
 * onCreateViewHolder builds a LeftPullViewHolder for that slot and a StrategyViewHolder for every
 * other one. Cards are sized in the constructor so about two and a half fit across the screen, and
 * taps on cards with a non-empty id go to the listener from setListener.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.selroza.stock.template.bean.ElementStrategyItemBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.recycler.horizontal.LeftPullViewHolder;

import java.util.List;

/**
 * 策略卡片适配器
 */
public class StrategyAdapter extends RecyclerView.Adapter {
    private Context context;
    private StrategyClickListener listener;
    private LayoutInflater inflater;
    /**
     * Backing list set by setItems; null means no rows at all, not even the footer.
     */
    private List<ElementStrategyItemBean> items;
    private int itemWidth;
    public StrategyAdapter(Context context) {
        this.context = context;
        int padding = DensityUtils.dip2px(context, 10);
        // Three 10dp gaps are taken from the screen width and the rest is split into 2.5 cards; a
        // 1080 px screen at density 3 gives (1080 - 90) / 2.5 = 396 px.
        itemWidth = (int) ((DeviceInfo2.getInstance(context).getScreenWidth() - padding * 3) / 2.5f);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ElementStrategyItemBean> items) {
        // This only replaces the reference, so the caller has to notify the adapter before the
        // change shows.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra last slot is the footer, so card positions run from 0 to items.size() - 1.
        if (position == getItemCount() - 1) return 0;
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.element_strategy_card, parent, false);
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.horizontal_pull_load_more_item, parent, false);
            // The footer is 180dp tall whatever the card content.
            holder = new LeftPullViewHolder(context, view, DensityUtils.dip2px(context, 180));
        } else {
            holder = new StrategyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof StrategyViewHolder) {
            final ElementStrategyItemBean item = this.items.get(position);
            if (item != null) {
                StrategyViewHolder holder = (StrategyViewHolder) viewHolder;
                // Tags the item view with its bean so code holding the view can read it back.
                holder.itemView.setTag(item);

                holder.titleView.setText(item.getT11_text());
                String iconUrl = item.getI21_url();
                // The icon is loaded only for a non-empty URL; otherwise the view keeps what it
                // showed before.
                if (!StringUtils.isEmpty(iconUrl)) {
                    ImageHelper.displayImage(iconUrl, holder.iconView);
                }
                holder.subtitleView.setText(item.getT22_text());
                holder.value31View.setText(item.getT31_text());
                holder.value32View.setText(item.getT32_text());
                holder.value41View.setText(item.getT41_text());
                holder.value51View.setText(item.getT51_text());
                holder.value52View.setText(item.getT52_text());

                //组件末尾分割线
                if (position != getItemCount() - 2) {
                    holder.endDivider.setVisibility(View.GONE);
                } else {
                    holder.endDivider.setVisibility(View.VISIBLE);
                }

                //组件首部分割线
                if (position == 0) {
                    holder.firstDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.firstDivider.setVisibility(View.GONE);
                }

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cards without an id ignore taps.
                        if (StringUtils.isEmpty(item.getId())) return;
                        if (listener != null) {
                            listener.click(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the footer, so 4 items give 5 rows.
        return this.items != null ? this.items.size() + 1 : 0;
    }

    private class StrategyViewHolder extends RecyclerView.ViewHolder {
        private View endDivider;
        private View firstDivider;
        private TextView titleView;
        private ImageView iconView;
        private TextView subtitleView;
        private TextView value31View;
        private TextView value32View;
        private TextView value41View;
        private TextView value51View;
        private TextView value52View;
        private View container;
        StrategyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_element_strategy);
            // The width is applied once per holder, so every card shares the itemWidth worked out
            // in the constructor.
            container.getLayoutParams().width = itemWidth;
            endDivider = itemView.findViewById(R.id.v_end_id);
            firstDivider = itemView.findViewById(R.id.v_first_id);
            titleView = itemView.findViewById(R.id.tv_element_strategy_11);
            iconView = itemView.findViewById(R.id.iv_element_strategy_21);
            subtitleView = itemView.findViewById(R.id.tv_element_strategy_22);
            value31View = itemView.findViewById(R.id.tv_element_strategy_31);
            value32View = itemView.findViewById(R.id.tv_element_strategy_32);
            value41View = itemView.findViewById(R.id.tv_element_strategy_41);
            value51View = itemView.findViewById(R.id.tv_element_strategy_51);
            value52View = itemView.findViewById(R.id.tv_element_strategy_52);
        }
    }

    public void setListener(StrategyClickListener listener) {
        this.listener = listener;
    }

    public interface StrategyClickListener {
        void click(int position);
    }

}

/*
 * Lists ways to spend gold coins, each row showing an icon, a title and a subtitle from a task
 * item. Tapping a row first reports a click statistic tagged with the row's position and title. It
 * then turns the item's jump info into an intent and starts that intent.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.TaskItemBean;

public class SpendGoldCoinAdapter extends AbstractRecyclerAdapter<TaskItemBean> {

    private Context context;

    public SpendGoldCoinAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // A null parent discards the root's declared layout params, so the holder sets them
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.spend_gold_coin_list_item, null);
        return new SpendItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpendItemViewHolder) {
            bindSpendItem((SpendItemViewHolder) holder, position);
        }
    }

    /**
     * The position and item are captured as finals at bind time, and the click listener is
     * replaced on every bind. A recycled row therefore reports the item it currently shows.
     */
    private void bindSpendItem(SpendItemViewHolder holder, final int position) {
        final TaskItemBean item = getList().get(position);
        ImageHelper.displayImage(item.img, holder.icon);
        holder.title.setText(item.title);
        holder.subTitle.setText(item.ins);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order field carries the position as a string; for example, position 2 is
                // sent as "2". The empty strings fill the other order and material slots.
                new StatisticsBuilder().setOrder("", "", position + "").setMaterial("", item.title)
                        .reportClick(context, "jdgp_mine_goldcoin_spend_channelclic");
                // If the factory returns null, or the context is null, the tap only records the
                // statistic and opens nothing.
                Intent intent = IntentFactory.createIntent(context, item.jumpInfo);
                if(context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    class SpendItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView icon;
        private TextView title;
        private TextView subTitle;

        public SpendItemViewHolder(View view) {
            super(view);
            // Full width, with height taken from the content, replacing the params lost when the
            // row is inflated without a parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container = (RelativeLayout) view.findViewById(R.id.rl_spend_gold_coin);
            icon = (ImageView)view.findViewById(R.id.img_spend_icon);
            title = (TextView)view.findViewById(R.id.tv_spend_title);
            subTitle = (TextView)view.findViewById(R.id.tv_spend_sub_title);
        }
    }
}

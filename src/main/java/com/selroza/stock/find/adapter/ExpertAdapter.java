/*
 * Binds each FindRankDataBean to a card inflated from find_expert_rank_item: the title always, and
 * the avatar, name and success rate from the first person in the ranking's list. A card whose list
 * is null or empty is cleared and loses its click listener. Tapping a filled card passes that
 * person's packageId to Navigator's openRoute.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.FindRankDataBean;
import com.selroza.stock.find.bean.FindRankPersonBean;

/**
 * Ranking cards of recommended experts, one card per ranking: its title and its leading expert,
 * whose package opens on a tap. Every card kind the caller names (2: long-term experts) shows alike.
 */
public class ExpertAdapter extends AbstractRecyclerAdapter<FindRankDataBean> {

    /**
     * Used only to inflate the cards.
     */
    private Context context;

    public ExpertAdapter(Context context, int type) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.find_expert_rank_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        CardHolder card = (CardHolder) holder;
        FindRankDataBean rank = getList().get(position);
        card.title.setText(rank.title);
        // Only the first person of a ranking is shown; a null or empty list gives no person.
        final FindRankPersonBean person = rank.list == null || rank.list.isEmpty() ? null : rank.list.get(0);
        if (person == null) {
            // Every field and the click listener are reset, or a recycled card would keep showing,
            // and opening, the expert of the ranking it last held.
            card.avatar.setImageDrawable(null);
            card.name.setText("");
            card.rate.setText("");
            card.itemView.setOnClickListener(null);
            return;
        }
        // ImageUtils loads person.image into the avatar with its avatarOptions.
        ImageUtils.displayImage(person.image, card.avatar, ImageUtils.avatarOptions);
        card.name.setText(person.na);
        card.rate.setText(person.successRate);
        card.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // person is final and captured per bind, so a tap opens the package of the expert
                // currently shown on this card.
                Navigator.getInstance().openRoute(person.packageId);
            }
        });
    }

    /**
     * Finds the card's title, avatar, name and rate views once when the card is inflated.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView avatar;
        TextView name;
        TextView rate;

        CardHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_rank_title);
            avatar = (ImageView) view.findViewById(R.id.iv_rank_avatar);
            name = (TextView) view.findViewById(R.id.tv_rank_name);
            rate = (TextView) view.findViewById(R.id.tv_rank_rate);
        }
    }
}

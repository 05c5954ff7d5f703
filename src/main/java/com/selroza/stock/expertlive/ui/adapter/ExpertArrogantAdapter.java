/*
 * Shows the users who rewarded an expert most, one row each with picture, nickname and horn count,
 * from the ArrogantBean list held by the base adapter. Rows are inflated from
 * expert_user_list_item into a UserHolder. bindView fills a holder only for real list positions.
 * The footer loading row that hasFooterLoading asks for is left to the base adapter.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertArrogantBean;

/**
 * The users who rewarded an expert most: picture, name and the horns given.
 */
public class ExpertArrogantAdapter extends AbstractRecyclerAdapter<ExpertArrogantBean.ArrogantBean> {

    private final Context context;

    public ExpertArrogantAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Returning true asks the base adapter for a loading footer below the list, for paging.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Every item row uses the same user layout; viewType is not consulted.
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.expert_user_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Non-UserHolder holders and positions outside the list return without binding. With 20
        // items, position 20, one past the end, is skipped instead of reading past the list.
        if (!(holder instanceof UserHolder) || position < 0 || position >= getListSize()) {
            return;
        }
        UserHolder user = (UserHolder) holder;
        ExpertArrogantBean.ArrogantBean item = getList().get(position);
        user.nameView.setText(item.nickName);
        // hornQ is formatted into the expert_arrogant_horns string resource rather than shown raw.
        user.valueView.setText(context.getString(R.string.expert_arrogant_horns, item.hornQ));
        // Loads the avatar from item.pic into the recycled view on each bind, replacing the
        // previous row's picture.
        ImageHelper.displayImage(item.pic, user.headView);
    }

    /**
     * Looks up the three views once per inflated row so that bindView only sets content.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        TextView valueView;

        UserHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.iv_expert_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_expert_user_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_expert_user_value);
        }
    }
}

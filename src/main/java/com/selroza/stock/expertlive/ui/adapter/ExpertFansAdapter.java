/*
 * Shows an expert's fans as rows of head picture and display name in a paged list whose base
 * adapter adds a loading footer. The base adapter holds the list, getItemViewHolder inflates the
 * shared user row, and bindView fills that row from the item at the given position. The summary
 * adapter reuses this row's holder for its own rows.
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
import com.selroza.stock.expertlive.bean.ExpertFansleBean;

/**
 * An expert's fans: picture and name.
 */
public class ExpertFansAdapter extends AbstractRecyclerAdapter<ExpertFansleBean.FasBean> {

    private final Context context;

    public ExpertFansAdapter(Context context) {
        this.context = context;
    }

    /**
     * Always true, so the base shows its loading row below the fans.
     */
    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.expert_user_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Skips the footer and any position outside the list, so getList().get never goes out of
        // bounds.
        if (!(holder instanceof UserHolder) || position < 0 || position >= getListSize()) {
            return;
        }
        UserHolder user = (UserHolder) holder;
        ExpertFansleBean.FasBean item = getList().get(position);
        user.nameView.setText(item.nickNameShow);
        // Cleared because a fan row shows no value.
        user.valueView.setText("");
        ImageHelper.displayImage(item.headPortraitXs, user.headView);
    }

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

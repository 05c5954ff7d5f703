/*
 * Shows one row per group of the NewsLiveFilterTypeBean and keeps label selection in that bean's
 * label objects, so getData hands back the user's choices without a separate selection list.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.news.bean.NewsLiveFilterTypeBean;
import com.selroza.stock.news.view.NewsLiveFilterContentLayout;

/**
 * The groups of the live news filter, each with its labels; tapping a label selects it or clears
 * it in the bean the screen returns.
 */
public class NewsLiveFilterAdapter extends RecyclerView.Adapter<NewsLiveFilterAdapter.GroupHolder> {

    private final LayoutInflater inflater;
    /**
     * setData swaps this reference without notifying; the caller refreshes the list afterwards.
     */
    private NewsLiveFilterTypeBean data;

    public NewsLiveFilterAdapter(Context context, NewsLiveFilterTypeBean data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public NewsLiveFilterTypeBean getData() {
        return data;
    }

    public void setData(NewsLiveFilterTypeBean data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null bean or group list means zero rows, so onBindViewHolder, which reads data.data
        // without checks, is never reached in that case.
        return data == null || data.data == null ? 0 : data.data.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(inflater.inflate(R.layout.news_live_filter_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        NewsLiveFilterTypeBean.DataBean group = data.data.get(position);
        holder.type.setText(group.type);
        holder.labels.setData(group);
        // A new listener is attached on each bind, capturing this holder rather than the bind
        // position.
        holder.labels.setListener(new NewsLiveFilterContentLayout.OnFilterTagClickListener() {
            @Override
            public void onTagSelected(LinearLayout tagLayout, TextView tagText, ImageView tagIcon, NewsLiveFilterTypeBean.DataBean.NewsLiveFilterLabelBean label) {
                // Toggles only the tapped label; other labels in the group keep their state, so
                // several can be selected at once.
                label.isSelect = !label.isSelect;
                // The position is read at tap time, so the right row is redrawn even if rows moved
                // after binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView type;
        final NewsLiveFilterContentLayout labels;

        GroupHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tv_filter_type);
            labels = itemView.findViewById(R.id.filter_content_layout);
        }
    }
}

/*
 * Adapter for news search results. setData installs the list, and bindItem fills the title,
 * relative time, source and image, hiding parts that are missing. A row click tags the view with
 * the bean and its position as a String before calling the listener set from outside.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.NewsSearchBean;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<NewsSearchBean> newsList;
    private View.OnClickListener clickListener;


    public NewsSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        newsList = new ArrayList<>();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Empties the previous list in place, then adopts the caller's list without copying it, so
     * clear later empties that same caller-owned list.
     */
    public void setData(List<NewsSearchBean> list) {
        newsList.clear();
        newsList = list;
        notifyDataSetChanged();
    }


    public void clear() {
        newsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @NonNull
    public NewsViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_news_search, null);
        return new NewsViewHolder(itemView);
    }

    /**
     * Source, time and image are hidden with GONE when missing. The title is cleared when
     * missing.
     */
    public void bindItem(@NonNull NewsViewHolder holder, int position) {
        NewsSearchBean bean = newsList.get(position);
        if (!StringUtils.isEmpty(bean.newsTitle)) {
            holder.titleView.setText(StringUtils2.formatText(bean.newsTitle));
        } else {
            holder.titleView.setText("");
        }
        if (!StringUtils.isEmpty(bean.publishTime)) {
            holder.timeView.setVisibility(View.VISIBLE);
            // publishTime is parsed as a long and formatted relative to the current time. The text
            // is computed at bind time, so it changes only when the row is bound again.
            long node = NumberUtils.toLong(bean.publishTime);
            String cur = NumberUtils.formatTimeAgo(System.currentTimeMillis(), node);
            holder.timeView.setText(cur);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(bean.source)) {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(bean.source);
        } else {
            holder.sourceView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(bean.focusImgUrl)) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageHelper.displayImage(bean.focusImgUrl,holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // Each bind makes a new listener that captures this bean and position. If no listener has
        // been set, the click does nothing and no tags are written.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    v.setTag(bean);
                    v.setTag(R.id.position,String.valueOf(position));
                    clickListener.onClick(v);
                }
            }
        });

    }


    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sourceView;
        private TextView timeView;
        private ImageView imageView;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            sourceView = itemView.findViewById(R.id.tv_from_tag);
            timeView = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}

/*
 * Lists topic search results, each row showing a topic tag highlighted with the search keyword and
 * a plain summary. setData stores the list and keyword and redraws, and clear drops the keyword
 * and empties the list. Each bound row carries its bean and its position, as a String, as view
 * tags for the single item click listener. That listener is attached when a holder is built, so
 * setItemClickListener must run before rows are first created.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.TopicSearchBean;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchAdapter extends RecyclerView.Adapter<TopicSearchAdapter.TopicSearchHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<TopicSearchBean> items;
    private String keyword;
    private View.OnClickListener itemClickListener;

    public TopicSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }

    //设置数据
    public void setData(List<TopicSearchBean> items, String keyword) {
        // The previously held list is emptied in place before the new one is stored (unless it is the
        // same list), so an earlier caller's list is cleared as well.
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the held list in place rather than replacing it, so the list last passed to
        // setData is emptied as well and getItemCount drops to 0.
        this.keyword = "";
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TopicSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_topic_search, null);
        return new TopicSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicSearchHolder topicSearchHolder, int i) {
        TopicSearchBean bean = items.get(i);
        if (!StringUtils.isEmpty(bean.topicTag)) {
            // A missing tag or summary is set to empty text rather than skipped, so a recycled row
            // does not keep the previous topic's text.
            topicSearchHolder.titleView.setText(SpanUtils.highlightWithColor(bean.topicTag, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            topicSearchHolder.titleView.setText("");
        }
        if (!StringUtils.isEmpty(bean.summary)) {
            topicSearchHolder.summaryView.setText(bean.summary);
        } else {
            topicSearchHolder.summaryView.setText("");
        }

        // Position goes under R.id.position as a String, for example "0" for the first row, and
        // the bean goes in the default tag.
        topicSearchHolder.itemView.setTag(R.id.position, String.valueOf(i));
        topicSearchHolder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    class TopicSearchHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        public TopicSearchHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_topic_title);
            summaryView = (TextView) view.findViewById(R.id.tv_topic_des);

            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }
}

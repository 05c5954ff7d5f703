/*
 * Lists topic search results, each row showing the summary and the topic tag with the keyword
 * highlighted in red. A tap reports one of two click events, depending on whether a keyword is
 * set. It then returns the TopicSearchResult through returnResult when the context is a
 * SearchTopicByPostDynamicActivity. An empty list shows a fixed message in the base adapter's
 * empty view.
 */
package com.selroza.stock.topic.pager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.topic.bean.TopicSearchResult;
import com.selroza.stock.topic.ui.activity.SearchTopicByPostDynamicActivity;

public class TopicSearchAdapter extends AbstractRecyclerAdapter<TopicSearchResult> {

    private final Context context;

    /**
     * Unlike in the other search adapters it has no initial value, so it stays null until
     * setKeyword is called.
     */
    private String keyword;

    public void setKeyword(String keyword){
        this.keyword =keyword;
    }
    public TopicSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "搜索无结果";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            // Reads the inherited mList directly instead of going through getList().
            final TopicSearchResult result = mList.get(position);
            viewHolder.infoView.setText(result.getSummary());
            // The plain tag is set first, and the highlighted version replaces it only when the
            // tag's text is not empty.
            viewHolder.titleView.setText(result.getTopicTag());
            if (!StringUtils.isEmpty(result.getTopicTag().toString())) {
                viewHolder.titleView.setText(SpanUtils.highlightWithColor(result.getTopicTag().toString(), keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty keyword reports the hot-topic event with the topic id as sku.
                    // Otherwise the input-box event is reported without a sku. The keyword is read
                    // at tap time, not at bind time.
                    if (StringUtils.isEmpty(keyword)){
                        StatisticsBuilder.create().setSku(result.id).reportClick(context, "jdgp_community_searchtopic_hot");
                    }else{
                        StatisticsBuilder.create().reportClick(context, "jdgp_community_searchtopic_inputbox");
                    }
                    if (context instanceof SearchTopicByPostDynamicActivity) {
                        ((SearchTopicByPostDynamicActivity)context).returnResult(result);
                    }
                }
            });
        }
    }


    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TextView infoView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_topic_info);
        }
    }
}

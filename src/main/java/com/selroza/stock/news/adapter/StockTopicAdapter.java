/*
 * Lists stock topics, each a row with a background image, a topic name, a category label and a
 * small image, in a base adapter that also has a loading footer. Binding stores the topic on the
 * row container, and the container's click handler reads it back and opens the topic's h5Url
 * through IntentFactory with share extras. Exceptions during binding are caught, so one bad item
 * does not break the list.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.StockTopicDetail;

public class StockTopicAdapter extends AbstractRecyclerAdapter<StockTopicDetail>{

    private Context context;
    private LayoutInflater inflater;

    public StockTopicAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.news_topic_list_item, parent,false);
        return new TopicViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder that reaches bindView is a TopicViewHolder built by
        // getItemViewHolder.
        bindItem((TopicViewHolder) holder,position);
    }

    private void bindItem(final TopicViewHolder holder, int position) {
        // Any exception while binding, such as from a null bean, is swallowed, and its stack trace
        // is printed only when AppConfig2.isDebug is set. The row then keeps whatever was bound
        // before.
        try {
            final StockTopicDetail bean = getItemAtPosition(position);
            holder.itemContainer.setTag(bean);
            holder.contentView.setText(bean.topicName);
            holder.numView.setText(bean.categoryName);
            ImageHelper.displayImageWithOptions(bean.smallImage,holder.numBackgroundView, ImageHelper.adOptions);
            ImageHelper.displayImageWithOptions(bean.topicBgUrl,holder.backgroundView, ImageHelper.adOptions);
        }catch (Exception e){
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder{
        private View itemContainer;
        private ImageView backgroundView;
        private TextView contentView;
        private TextView numView;
        private ImageView numBackgroundView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_view);
            backgroundView = itemView.findViewById(R.id.topic_item_bg);
            contentView = itemView.findViewById(R.id.topic_item_content);
            numView = itemView.findViewById(R.id.topic_item_num);
            numBackgroundView = itemView.findViewById(R.id.topic_item_num_bg);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic is read from the container's tag instead of being captured, so a
                    // recycled holder opens the item it currently shows.
                    final StockTopicDetail bean = (StockTopicDetail) itemContainer.getTag();
                    openTopic(bean);
                }
            });

        }
    }

    /**
     * 打开话题
     *
     * @param bean
     */
    private void openTopic(StockTopicDetail bean) {
        // Nothing happens for a null topic or when IntentFactory returns no intent. The share
        // title is always the topic name, and isShare is true only for a non-empty name; for
        // example, an empty name opens the page with sharing off.
        if (bean != null) {
            Intent i = IntentFactory.create(context, "w",
                    bean.h5Url, "股市话题");
            if (i != null) {
                i.putExtra("shareTitle",bean.topicName);
                if(!StringUtils.isEmpty(bean.topicName)){
                    i.putExtra("isShare",true);
                }else {
                    i.putExtra("isShare",false);
                }
                i.putExtra("fromPage","huati");
                context.startActivity(i);
            }
        }
    }
}

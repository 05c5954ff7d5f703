/*
 * Binds stock topic items to inflated rows that show the title, tag, discussion count and read
 * count. A tap on a row opens that topic's detail page and reports a click statistic. Each bound
 * item is stored as the row view's tag. The click listener is created once per view holder, so it
 * reads whichever item was bound to the row last. The item's list position is written into the
 * bean when it is bound, so the statistic can report it.
 */
package com.selroza.stock.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.StockTopicBean;

/**
 * <pre>
 *     @description: 股票动态话题
 * </pre>
 */
public class TopicListAdapter extends AbstractRecyclerAdapter<StockTopicBean.DataBean> {
    private Context context;
    /**
     * Stock code attached as extra data to every click statistic; it does not filter the list.
     */
    private String stockCode;

    public TopicListAdapter(Context context, String stockCode) {
        this.context = context;
        this.stockCode = stockCode;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stock_topic_list_item, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            // Items come from the base adapter's list; a null entry leaves the recycled row
            // showing whatever it held before.
            StockTopicBean.DataBean topicBean = getList().get(position);
            if (topicBean != null) {
                viewHolder.titleView.setText(topicBean.title);
                viewHolder.tagView.setText(topicBean.topicTag);
                viewHolder.discussCountView.setText(String.format("%s讨论", NumberUtils.formatCount(topicBean.partakeNum, 1, "0")));
                viewHolder.readCountView.setText(String.format("%s阅读", NumberUtils.formatCount(topicBean.pv, 1, "0")));
                // Stored on the shared bean so the click handler can report the row position
                // without going back to the holder.
                topicBean.position = position;
                viewHolder.itemView.setTag(topicBean);
            }
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView tagView;
        TextView discussCountView;
        TextView readCountView;

        TopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_topic_tag);
            discussCountView = (TextView) itemView.findViewById(R.id.tv_discuss_count);
            readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An untagged row fails the instanceof check, so its click does nothing.
                    Object tag = v.getTag();
                    if (tag instanceof StockTopicBean.DataBean) {
                        StockTopicBean.DataBean item = (StockTopicBean.DataBean) tag;
                        if (item != null) {
                            // The route parameter carries only the topic id; the same route name
                            // resolves the target path below.
                            String param = RouterBuilder.create()
                                    .begin()
                                    .route("topic_detail")
                                    .setId(item.id)
                                    .build();
                            Router.create()
                                    .withPath(RouterPaths.getPath("topic_detail"))
                                    .withParam("key_skip_param", param)
                                    .navigate();
                            // The order is reported with the bean's stored position, so the third
                            // bound item reports "2" because positions start at zero.
                            new StatisticsBuilder()
                                    .setOrder("0", "0", item.position + "")
                                    .setSku(item.id)
                                    .putExtra("stock", stockCode)
                                    .reportClick(context, "jdgp_community_stockcomment_topic");
                        }
                    }
                }
            });
        }
    }
}

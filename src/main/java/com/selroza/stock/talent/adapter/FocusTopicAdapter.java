/*
 * Shows followed topics as rows of a hash-wrapped title and a summary, extending
 * AbstractRecyclerAdapter, which supplies mList and the item-click listener. The base class
 * inflates rows through getItemViewHolder and fills them through bindView, which passes row
 * holders to fillItem; hasEmptyView and getEmptyInfo give the base class an empty-state flag and
 * its text.
 */
package com.selroza.stock.talent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.FocusContentInfo;

/**
 * 关注话题列表
 */

public class FocusTopicAdapter extends AbstractRecyclerAdapter<FocusContentInfo> {

    private Context context;

    public FocusTopicAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        // The empty-state text comes from the common_no_content string resource of the context
        // given to the constructor.
        return context.getString(R.string.common_no_content);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.topic_focus_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            fillItem((TopicViewHolder) holder, position);
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }


    /**
     * 赋值
     *
     * @param holder
     * @param position
     */
    private void fillItem(TopicViewHolder holder, final int position) {
        FocusContentInfo info = mList.get(position);

        // String concatenation turns a null title into "#null#".
        holder.titleView.setText("#" + info.title + "#");
        // An empty summary is replaced by a single space so a recycled holder always gets fresh
        // text.
        if (!StringUtils.isEmpty(info.summary)) {
            holder.contentView.setText(info.summary);
        } else {
            holder.contentView.setText(" ");
        }

        // The listener reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

}

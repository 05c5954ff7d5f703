/*
 * Reuses the live content list but replaces its input header with an expert head, or drops the
 * header entirely. The no-argument constructor gives the list without a header. The three-argument
 * constructor gives the list with a head and passes the expert id and the self flag to the base.
 * setHeadInfo only stores the data, so the head shows it on its next bind. bindView draws the head
 * itself and hands every other row to the base.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

import java.util.List;

/**
 * The messages of an expert's live, as the live page shows them: with the expert's head (name,
 * title, fans) above when opened for an expert, or as the bare list of the live's footer, where
 * new messages are added at the end.
 */
public class ExpertLiveAdapter extends LiveContentAdapter {

    private final Context context;
    /**
     * Decides hasHeader and is fixed by whichever constructor was used.
     */
    private final boolean withHead;
    private ExpertHeadInfoBean headInfo;

    public ExpertLiveAdapter(Context context) {
        super(context, null);
        this.context = context;
        this.withHead = false;
    }

    public ExpertLiveAdapter(Context context, String expertId, boolean expertSelf) {
        super(context, expertId);
        this.context = context;
        this.withHead = true;
        setExpertSelf(expertSelf);
    }

    public void setHeadInfo(ExpertHeadInfoBean headInfo) {
        this.headInfo = headInfo;
    }

    public void setSystemTime(long systemTime) {
        setSysTime(systemTime);
    }

    /** Adds newer messages after the ones shown. */
    public void addItems(List<ExpertLiveContentBean.ItemBean> items) {
        appendToList(items);
    }

    @Override
    protected boolean hasHeader() {
        return withHead;
    }

    /**
     * Overrides the base's input header, so this adapter never sets the base's header holder field
     * and getHeaderHolder returns null for it.
     */
    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.expert_live_head_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) holder;
            // Missing head data leaves the name, title and fans empty instead of failing. The fans
            // line is the formatted string with fansCnt filled in.
            ExpertHeadInfoBean.DataBean data = headInfo != null ? headInfo.data : null;
            head.nameView.setText(data != null ? data.expertName : "");
            head.titleView.setText(data != null ? data.expertTitle : "");
            head.fansView.setText(data != null ? context.getString(R.string.expert_live_head_fans, data.fansCnt) : "");
        } else {
            super.bindView(holder, position);
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView titleView;
        TextView fansView;

        HeadHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_expert_live_head_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_expert_live_head_title);
            fansView = (TextView) itemView.findViewById(R.id.tv_expert_live_head_fans);
        }
    }
}

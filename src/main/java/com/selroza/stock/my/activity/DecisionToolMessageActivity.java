/*
 * Lists decision tool messages on top of AbstractListActivity. It takes the title from the
 * my_decision_tool string resource, uses a fixed empty-state text and leaves loading entirely to
 * the base class.
 */
package com.selroza.stock.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.base.page.AbstractListActivity;

/**
 * 决策工具消息列表
 */
public class DecisionToolMessageActivity extends AbstractListActivity {
    @Override
    public String getTitleText() {
        return getString(R.string.my_decision_tool);
    }

    @Override
    public String getEmptyText() {
        return "暂无决策工具";
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void loadData(final boolean refresh, boolean loadMore) {
        super.loadData(refresh, loadMore);
    }
}

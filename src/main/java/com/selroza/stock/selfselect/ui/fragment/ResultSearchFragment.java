/*
 * Returns an empty string for the empty text, creates no view holders (createItemViewHolder
 * returns null) and binds nothing, so it adds no row content of its own to AbstractListFragment.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selroza.frame.base.page.AbstractListFragment;

/*
 * 搜索结果页
 */
public class ResultSearchFragment extends AbstractListFragment {

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {

    }
}

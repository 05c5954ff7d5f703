package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;

/**
 * A paged list of the news screens whose rows are news_list_text_item (NewsTextHolder), with the
 * loading footer at its end.
 */
public abstract class NewsTextAdapter<T> extends AbstractRecyclerAdapter<T> {

    protected final Context context;

    protected NewsTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsTextHolder(parent);
    }
}

package com.selroza.stock.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.newnews.bean.NewsBean;

/**
 * The US stock news: title, source and time; a row opens the article.
 */
public class USNewsListAdapter extends AbstractRecyclerAdapter<NewsBean> {

    private final Context context;

    public USNewsListAdapter(Context context) {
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

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        NewsBean bean = getItemAtPosition(position);
        if (bean == null || bean.article == null || !(holder instanceof NewsTextHolder)) return;
        final NewsBean.News article = bean.article;
        ((NewsTextHolder) holder).bind(article.title, article.source, article.publishTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.create(context, "w", article.url, article.title);
                if (intent != null) context.startActivity(intent);
            }
        });
    }
}

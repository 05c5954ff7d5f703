/*
 * Binds each NewsBean's nested article into the shared row (title, source, and a publish time read
 * as a number and formatted as month-day hours:minutes) and opens the article's url on tap.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.newnews.bean.NewsBean;

/**
 * The US stock news: title, source and time; a row opens the article.
 */
public class USNewsListAdapter extends NewsTextAdapter<NewsBean> {

    public USNewsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        NewsBean bean = getItemAtPosition(position);
        // Rows with no bean, no article or another holder type return before anything is bound or
        // a listener is set.
        if (bean == null || bean.article == null || !(holder instanceof NewsTextHolder)) return;
        final NewsBean.News article = bean.article;
        ((NewsTextHolder) holder).bind(article.title, article.source, NumberUtils.formatTime(NumberUtils.parseLong(article.publishTime), "MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.create(context, "w", article.url, article.title);
                if (intent != null) context.startActivity(intent);
            }
        });
    }
}

/*
 * Binds each live item's HTML, stripped to trimmed plain text, as the row's content with no title,
 * and folds long items to FOLDED_LINES until the row is tapped.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.selroza.stock.news.bean.NewsLiveBroadCastsBean;

/**
 * The 24-hour live news: each item's text (shortened to three lines until tapped, tapped again it
 * folds back) and its time.
 */
public class NewsLiveAdapter extends NewsTextAdapter<NewsLiveBroadCastsBean.Data.NewsCotentBean> {

    static final int FOLDED_LINES = 3;

    public NewsLiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final NewsLiveBroadCastsBean.Data.NewsCotentBean item = getItemAtPosition(position);
        if (item == null || !(holder instanceof NewsTextHolder)) return;
        final NewsTextHolder row = (NewsTextHolder) holder;
        row.bind(null, item.contentHtml == null ? null : Html.fromHtml(item.contentHtml).toString().trim(), item.createdAt);
        // Applied on every bind because rows are recycled; the fold state lives in the item's
        // isOpen, so it survives scrolling.
        row.content.setMaxLines(item.isOpen ? Integer.MAX_VALUE : FOLDED_LINES);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the item's flag and resizes only this view, without notifying the
                // adapter.
                item.isOpen = !item.isOpen;
                row.content.setMaxLines(item.isOpen ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
    }
}

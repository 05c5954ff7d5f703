package com.selroza.stock.news.task;

import android.content.Context;

/**
 * The news page's top item: the day's pinned article, in the head's form.
 */
public class TopNewsTask extends HeaderTask {

    public TopNewsTask(Context context) {
        super(context);
    }

    @Override
    public String getServerUrl() {
        return "news/top";
    }
}

/*
 * A GET request for a topic's comment count: the two ids become the query of
 * community/getTopicCount.html, and the answer is parsed as a CommentNumBean.
 */
package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.core.bean.CommentNumBean;

/** Asks how many comments a topic has (the topic's id and its source, such as a stock code and "2"). */
public class CommentNumTask extends ApiRequest<CommentNumBean> {

    private final String themeId;
    private final String sourceId;

    /**
     * The ids are kept as given and are read only when the query is built.
     */
    public CommentNumTask(Context context, boolean showProgress, String themeId, String sourceId) {
        super(context, showProgress, false);
        this.themeId = themeId;
        this.sourceId = sourceId;
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    public Class<CommentNumBean> getParserClass() {
        return CommentNumBean.class;
    }

    @Override
    public Object getRequest() {
        // themeId "T1" and sourceId "2" give themeId=T1&sourceId=2; a null id is written as the
        // text null.
        return "themeId=" + themeId + "&sourceId=" + sourceId;
    }

    @Override
    public String getServerUrl() {
        return "community/getTopicCount.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}

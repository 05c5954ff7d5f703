/*
 * Fetches, with a GET to discuss/loadDiscussion.html, the discussions of one expert and parses
 * them into a DiscussionLoadBean. It always asks for the first page of three entries and never
 * shows progress. startTask starts the request and cancelTask stops it.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.DiscussionLoadBean;

/**
 * The newest discussions on an expert's page.
 */
public class DiscussionLoadTask extends ApiRequest<DiscussionLoadBean> {

    private String expertId;

    public DiscussionLoadTask(Context context, String expertId) {
        // The progress flag is fixed to false, so this load never shows progress, unlike the other
        // tasks that take it as an argument.
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<DiscussionLoadBean> getParserClass() {
        return DiscussionLoadBean.class;
    }

    @Override
    public Object getRequest() {
        // The page is fixed at p=1 with ps=3, so only the first three discussions are asked for.
        return String.format("expertId=%s&p=1&ps=3", expertId);
    }

    @Override
    public String getServerUrl() {
        return "discuss/loadDiscussion.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    public void startTask() {
        exec();
    }
}

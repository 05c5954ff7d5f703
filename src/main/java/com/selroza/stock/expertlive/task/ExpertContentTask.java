/*
 * Fetches a page of a live room's messages from zuhe/live/content and, for the newest page only,
 * appends the disclaimer as one synthetic last item. Callers register setOnLoadingListener to hear
 * the running state. They call setDisclaimer before the answer arrives, because parser reads the
 * disclaimer and topItemId at the moment the body is parsed. The appended item has type
 * Integer.MIN_VALUE, so the room can tell it apart from real messages.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.bean.LiveItemTopicBean;
import com.selroza.stock.expertlive.ui.listener.ExpertLiveCallback;

/**
 * The messages of an expert's live room newer than topItemId (empty: the newest page).
 */
public class ExpertContentTask extends ApiRequest<ExpertLiveContentBean> {

    private boolean isShowProgress;
    private String expertId;
    private String topItemId;
    /**
     * Stays null unless setDisclaimer is called; while it is null or empty, parser appends
     * nothing.
     */
    private String disclaimer;

    public ExpertContentTask(Context context, boolean isShowProgress, String expertId, String topItemId) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.topItemId = topItemId;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // An empty topItemId gives "lastId=", which asks for the newest page. That is also the
        // only case in which parser adds the disclaimer.
        return String.format("expertId=%s&lastId=%s", expertId, topItemId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/content";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelRequest(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    /** The room hears when its messages start and finish loading. */
    public void setOnLoadingListener(final ExpertLiveCallback listener) {
        // Wraps the callback so that each change in the base class's running state reaches
        // listener.onLoadingChanged. The listener is dereferenced on every change, so it must not
        // be null.
        setOnTaskExecStateListener(new ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExec) {
                listener.onLoadingChanged(isExec);
            }
        });
    }

    /**
     * The disclaimer closes the newest page: it is added as a last item of type Integer.MIN_VALUE,
     * which the room never takes as a paging cursor.
     */
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    @Override
    protected ExpertLiveContentBean parser(String body) {
        // The base parser runs first. The disclaimer is appended only when the parsed bean and its
        // data list exist, the disclaimer is non-empty, and topItemId is null or empty. For
        // topItemId "" and a set disclaimer, a page of 10 items becomes 11. For topItemId "123"
        // the page stays at 10.
        ExpertLiveContentBean bean = super.parser(body);
        if (bean != null && bean.data != null && disclaimer != null && !disclaimer.isEmpty()
                && (topItemId == null || topItemId.isEmpty())) {
            // Only type and liveItemTopic.text are filled; every other field of the item keeps its
            // default.
            ExpertLiveContentBean.ItemBean item = new ExpertLiveContentBean.ItemBean();
            item.type = Integer.MIN_VALUE;
            item.liveItemTopic = new LiveItemTopicBean();
            item.liveItemTopic.text = disclaimer;
            bean.data.add(item);
        }
        return bean;
    }
}

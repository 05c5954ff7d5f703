/*
 * Sends three GET requests about one news item: add, delete and status. Each is an anonymous
 * subclass of the private Request class that differs only in its path and in the listener method
 * it calls on success. All three parse the answer as StatusBean, but only the status call reads
 * its data flag. The listener given at construction is told of successes.
 */
package com.jd.jr.stock.frame.collect;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Collects a news item for the signed-in user, cancels the collection, and asks whether it is
 * collected (the items of the user's collection list, collect/v2/list); the listener hears each outcome.
 */
public class CollectHelper {

    public interface OnCollectListener {
        void onCollectSuccess();

        void onCancelCollectSuccess();

        void onCollectStatus(boolean collected);
    }

    /** The envelope of the status answer: data is whether the item is collected. */
    public static class StatusBean extends BaseBean {
        public boolean data;
    }

    private final OnCollectListener listener;

    public CollectHelper(OnCollectListener listener) {
        this.listener = listener;
    }

    public void collect(Context context, String id) {
        new Request(context, "collect/v2/add", id) {
            @Override
            protected void onExecSuccess(StatusBean bean) {
                listener.onCollectSuccess();
            }
        }.exec();
    }

    public void cancelCollect(Context context, String id) {
        new Request(context, "collect/v2/delCollects", id) {
            @Override
            protected void onExecSuccess(StatusBean bean) {
                listener.onCancelCollectSuccess();
            }
        }.exec();
    }

    public void queryCollectStatus(Context context, String id) {
        new Request(context, "collect/v2/status", id) {
            @Override
            protected void onExecSuccess(StatusBean bean) {
                // Passes the server's flag through unchanged as the collected state.
                listener.onCollectStatus(bean.data);
            }
        }.exec();
    }

    /**
     * Holds the path and id for one call; every method builds a fresh request, so calls share no
     * state.
     */
    private static class Request extends ApiRequest<StatusBean> {
        private final String path;
        private final String id;

        Request(Context context, String path, String id) {
            super(context, false, true);
            this.path = path;
            this.id = id;
        }

        @Override
        public Class<StatusBean> getParserClass() {
            return StatusBean.class;
        }

        @Override
        public Object getRequest() {
            // The id goes out as the ids parameter, the same name for add, delete and status.
            return "ids=" + id;
        }

        @Override
        public String getServerUrl() {
            return path;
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
}

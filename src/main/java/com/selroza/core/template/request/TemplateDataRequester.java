package com.selroza.core.template.request;

import android.content.Context;

import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.http.HttpCallback;

/** Asks a channel's template data (its pages) by the channel's key, for the com.selroza pages' callbacks. */
public class TemplateDataRequester {

    private static final TemplateDataRequester instance = new TemplateDataRequester();

    public static TemplateDataRequester getInstance() {
        return instance;
    }

    /** The channel's data goes to the callback; the status view shows the loading and a failure to load the channel list. */
    public void requestTemplateDataById(Context context, boolean isCache, int slotMode, String channelId,
                                        final HttpCallback<ChannelBean> callback, EmptyView2 statusView) {
        ChannelPageManager.getInstance().requestChannelBySlot(context, isCache, slotMode, channelId,
                relay(callback), statusView);
    }

    /** The page's data by its id goes to the callback. */
    public void requestPage(Context context, boolean isCache, String pageId, final HttpCallback<PageBean> callback) {
        ChannelPageManager.getInstance().requestPage(context, isCache, pageId,
                relay(callback));
    }

    /** The frame callback that hands the answer or the failure on to the com.selroza callback. */
    private static <T> com.jd.jr.stock.frame.http.HttpCallback<T> relay(final HttpCallback<T> callback) {
        return new com.jd.jr.stock.frame.http.HttpCallback<T>() {
            @Override
            public void onSuccess(T response) {
                callback.requestSuccess(response);
            }

            @Override
            public void onFailure(String error, String msg) {
                callback.requestFailed(error, msg);
            }
        };
    }
}

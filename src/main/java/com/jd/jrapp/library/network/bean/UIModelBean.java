package com.jd.jrapp.library.network.bean;

import android.content.Context;

import com.jd.jrapp.library.network.AsyncDataResponseHandler;

/** What a request hands to the main thread's ResponseHandler: its listener, and the answer, error or cache it got. */
public class UIModelBean {

    public Context mContext;
    public AsyncDataResponseHandler listener;
    /** The answer's JSON text. */
    public String resultData;
    /** The answer parsed to its bean, or the cached bean. */
    public Object bean;
    public String message;
    public int errorCode;
    /** The cache file the bean was read from. */
    public String fileName;

    public UIModelBean() {
    }

    public UIModelBean(Context context, AsyncDataResponseHandler listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public UIModelBean(Context context, AsyncDataResponseHandler listener, String resultData) {
        this(context, listener);
        this.resultData = resultData;
    }

    public UIModelBean(Context context, AsyncDataResponseHandler listener, Object bean, String fileName) {
        this(context, listener);
        this.bean = bean;
        this.fileName = fileName;
    }
}

package com.selroza.trade.base.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the trade requests: posts its form fields to a path of the trade server and parses the
 * answer into the bean class it is given. The pages start, stop and listen to a request under
 * several names (exec, execTask, startTask, ...); all of them lead to the same calls here.
 */
public abstract class TradeTask<T> extends HttpTask2<T> {

    private final String path;
    private final Class<T> parserClass;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object callback;

    public TradeTask(Context context, boolean showProgress, String path, Class<T> parserClass) {
        super(context, showProgress);
        this.path = path;
        this.parserClass = parserClass;
    }

    /** Adds a form field; a null value is sent as an empty one. */
    protected void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public void exec() {
        exec(false);
    }

    public void execTask() {
        exec(false);
    }

    public void executeTask() {
        exec(false);
    }

    public void startTask() {
        exec(false);
    }

    public void startRequest() {
        exec(false);
    }

    public void start() {
        exec(false);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    public void cancelRequest(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    public void stopRequest(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    public void setCancelled(boolean cancelled) {
        if (cancelled) {
            execCancel(true);
        }
    }

    /** The page that follows the loading state; told when the request starts and ends. */
    public void setCallback(Object callback) {
        this.callback = callback;
        if (callback instanceof ExecStateListener) {
            setOnTaskExecStateListener((ExecStateListener) callback);
        }
    }

    public void setTaskCallback(Object callback) {
        setCallback(callback);
    }

    public void setLoadingCallback(Object callback) {
        setCallback(callback);
    }

    public void setListener(Object callback) {
        setCallback(callback);
    }

    public void setHttpCallback(Object callback) {
        setCallback(callback);
    }

    public Object getCallback() {
        return callback;
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public String getServerUrl() {
        return path;
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    public Object getRequest() {
        return params;
    }

    @Override
    public Class<T> getParserClass() {
        return parserClass;
    }

    @Override
    public void reportError(String url, String message) {
    }

    @Override
    protected void onExecSuccess(T result) {
        onSuccessResult(result);
    }

    /** HttpTask2 passes the bean's code as the message and its msg as the title. */
    @Override
    protected void onExecError(String confirm, String message, String code) {
        onFailureResult(code == null ? "" : code, message == null ? "" : message);
    }

    /** Hands a successful answer to the callbacks the pages override. */
    protected abstract void onSuccessResult(T result);

    /** Hands a failed answer (server code, message) to the callbacks the pages override. */
    protected abstract void onFailureResult(String code, String message);
}

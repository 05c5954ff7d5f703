package com.selroza.account.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.selroza.frame.widget.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the account-opening requests: posts its form fields to a path of the app's server and
 * parses the answer into the bean class it is given. The pages start and stop a request under
 * several names (execTask, startTask, executeTask, exec); all of them lead to HttpTask2.exec.
 * The page's callbacks are the overrides of onExecSuccess and onExecError.
 */
public abstract class AsyncRequestTask<T> extends HttpTask2<T> {

    private final String path;
    private final Class<T> parserClass;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public AsyncRequestTask(Context context, boolean showProgress, String path, Class<T> parserClass) {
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

    public void startTask() {
        exec(false);
    }

    public void executeTask() {
        exec(false);
    }

    /** The page's loading, empty and error views follow this request. */
    public void setLoadingHelper(LoadingHelper loadingHelper) {
        setEmptyView(loadingHelper);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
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
}

/*
 * Requests the search page's recommendation data through AttentionService.Request from the
 * search/recommend path, with an empty parameter string, and parses it into SearchAdBean.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.selroza.core.service.AttentionService;
import com.selroza.stock.selfselect.bean.SearchAdBean;

/** The search page's recommendations (strategies and experts) shown above the history. */
public class SearchAdTask extends AttentionService.Request<SearchAdBean> {

    public SearchAdTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, "search/recommend", "", SearchAdBean.class);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(SearchAdBean bean) {
        onSuccess(bean);
    }

    /**
     * An empty hook that onExecSuccess passes the parsed bean to. A caller overrides it to use the
     * result.
     */
    public void onSuccess(SearchAdBean bean) {
    }
}

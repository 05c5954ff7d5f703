package com.selroza.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.market.quotes.task.UsEtfSubTask;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;

/**
 * One page of the US ETFs (the jd ETF list's request) of a category (the second level when one is
 * chosen, else the first, else all), in the US rank order sortType. onSuccess gets the page, or null
 * when the request failed; the callback's onRequestFinished then hears whether the page was appended.
 */
public class EtfListTask extends UsEtfSubTask {

    private static final int PAGE_SIZE = 20;

    private final int pageNum;
    private final String categoryId;
    private final int sortType;
    private boolean loadMore;
    private HttpCallbacks.Callback callback;

    public EtfListTask(Context context, boolean showProgress, int pageNum, String firstCategoryId, String secondCategoryId, int sortType) {
        super(context, showProgress, secondCategoryId != null ? secondCategoryId : firstCategoryId, PAGE_SIZE, pageNum);
        this.pageNum = pageNum;
        this.categoryId = secondCategoryId != null ? secondCategoryId : firstCategoryId;
        this.sortType = sortType;
    }

    public void onSuccess(USMarketStockChangeTopListBean bean) {
    }

    /** The list's empty and error views follow this request; loadMore when it appends a page. */
    public void setRefreshHelper(RefreshHelper refreshHelper, boolean loadMore) {
        this.loadMore = loadMore;
        setEmptyView(refreshHelper, loadMore);
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        this.callback = callback;
        setOnTaskExecStateListener(callback);
    }

    public void startRequest() {
        exec();
    }

    public void cancelRequest(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object bean) {
        onSuccess((USMarketStockChangeTopListBean) bean);
        finished();
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onSuccess(null);
        finished();
    }

    private void finished() {
        if (callback != null) {
            callback.onRequestFinished(loadMore);
        }
    }

    @Override
    public Class getParserClass() {
        return USMarketStockChangeTopListBean.class;
    }

    /** Without a category: every ETF. */
    @Override
    public Object getRequest() {
        return (categoryId == null ? "" : "categoryId=" + categoryId + "&")
                + "orderType=" + sortType + "&pageNum=" + pageNum + "&pageSize=" + PAGE_SIZE;
    }
}

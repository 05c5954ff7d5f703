package com.selroza.stock.market.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.market.bean.MarketStockOrderByPageBean;

/**
 * One page of the A-share single-stock rank list: orderNo is the ranked column (4 change rate,
 * 6 turnover rate), sortNo the direction (0 descending, 1 ascending).
 */
public class CompanyRankTask extends ApiRequest<MarketStockOrderByPageBean> {

    public static final int PAGE_SIZE = 20;

    private final String orderNo;
    private final int pageNum;
    private final String sortNo;
    /** True when this page is appended to the rows already shown. */
    protected final boolean more;

    public CompanyRankTask(Context context, boolean showProgress, String orderNo, int pageNum, String sortNo, boolean more) {
        super(context, showProgress);
        this.orderNo = orderNo;
        this.pageNum = pageNum;
        this.sortNo = sortNo;
        this.more = more;
        isTaskLoadMore = more;
    }

    public void setTaskCallback(TaskCallback callback) {
        setOnTaskExecStateListener(callback);
    }

    /** The page's loading, empty and error views follow this request. */
    public void setLoadingHelper(LoadingHelper loadingHelper) {
        setEmptyView(loadingHelper);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    public Class<MarketStockOrderByPageBean> getParserClass() {
        return MarketStockOrderByPageBean.class;
    }

    @Override
    public Object getRequest() {
        return "orderNo=" + orderNo + "&sortNo=" + sortNo + "&pageNum=" + pageNum + "&pageSize=" + PAGE_SIZE;
    }

    @Override
    public String getServerUrl() {
        return "market/stock/orderByPage";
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

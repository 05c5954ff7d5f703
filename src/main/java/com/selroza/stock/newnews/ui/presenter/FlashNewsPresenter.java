/*
 * Loads a flash-news feed for a FlashNewsView in two chained requests: first the column list, then
 * the news items for one column. loadFlashColumns compares the fetched columns with the cached
 * columns field. When they differ, it stores the new list and asks loadFlashNews for the first
 * column's dictId; otherwise it passes on the caller's dictId. loadFlashNews records the response
 * time, turns each stock's cr into a percentage string and hands the items and columns to the
 * view. Both requests subscribe on the io scheduler with caching on, and their callbacks do
 * nothing once the view has detached.
 */
package com.selroza.stock.newnews.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newnews.bean.ColumnBean;
import com.selroza.stock.newnews.bean.ColumnContainer;
import com.selroza.stock.newnews.bean.FlashNewsBean;
import com.selroza.stock.newnews.bean.FlashNewsBeanContainer;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.newnews.ui.view.FlashNewsView;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据加载
 */
public class FlashNewsPresenter extends MvpPresenter<FlashNewsView> {
    /**
     * Server time taken from the last non-empty news response; empty or failed responses leave it
     * unchanged.
     */
    public long lastSysTime;
    /**
     * Columns last accepted from the server; null until the first non-empty column response, so
     * that first response always counts as a change.
     */
    public List<ColumnBean> columns;
    /**
     * Set from whether the column response had entries, and cleared again when an empty news
     * response shows the empty state.
     */
    public boolean hasData = false;

    /**
     * 比较栏目列表是否有变化
     */
    private boolean isColumnsChanged(List<ColumnBean> newColumns) {
        // A null cache means no columns were accepted yet, so any new list counts as changed.
        boolean result = true;
        if (columns == null) {
            return result;
        }
        int oldLength = columns.size();
        int newLength = newColumns.size();
        // Lists of different length count as changed; equal lengths compare dictName position by
        // position, so [A,B] against [B,A] is a change, while a changed dictId under the same
        // names is not.
        if (oldLength == newLength) {
            for (int i = 0; i < oldLength; i++) {
                if (!columns.get(i).dictName.equals(newColumns.get(i).dictName)) {
                    return true;
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * index, isRefresh, isFromPull and type pass unchanged to loadFlashNews; dictId is used only
     * when the columns have not changed.
     */
    public void loadFlashColumns(final Context context, final String index, final String dictId, final boolean isRefresh, final boolean isFromPull, final int type) {
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, NewsServiceApi.class).setCache(true).execute(
                new ResponseCallback<ColumnContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ColumnContainer response) {
                        // The response is ignored once the view has detached.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (isViewAttached()) {
                            if (response.data != null && response.data.size() > 0) {
                                hasData = true;
                            } else {
                                hasData = false;
                            }
                        }
                        if (hasData) {
                            //判断columns和本地是否保持一致，不一致则更新
                            if (isColumnsChanged(response.data)) {
                                columns = response.data;
                                // After a column change, the caller's dictId is dropped and news
                                // loads for column 0 of the new list.
                                String newDictId = columns.get(0).dictId;
                                loadFlashNews(context, index, newDictId, isRefresh, isFromPull, type);
                                // loadFlashNews only starts an asynchronous request, so the view
                                // hears of refresh completion before the news arrives.
                                getView().onRefreshComplete();
                            } else {
                                loadFlashNews(context, index, dictId, isRefresh, isFromPull, type);
                            }

                        } else {
                            // An empty column list clears the view and shows the empty state only
                            // when the view holds no items; otherwise the current items stay.
                            if (!getView().hasMoreData()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无资讯哦!");
                                getView().showFlashNews(new ArrayList<>(), null, isRefresh);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            // On failure, as with an empty list, a view that already shows items
                            // is left untouched.
                            if (!getView().hasMoreData()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                                getView().showFlashNews(new ArrayList<>(), null, isRefresh);
                            }
                        }
                    }
                }, builder.getService().getFlashColumnList().subscribeOn(Schedulers.io()));
    }

    public void loadFlashNews(final Context context, final String index, final String dictId, final boolean isRefresh, final boolean isFromPull, final int type) {
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, NewsServiceApi.class).setCache(true).execute(
                new ResponseCallback<FlashNewsBeanContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FlashNewsBeanContainer response) {
                        if (isViewAttached()) {
                            if (response.data != null && response.data.size() > 0) {
                                // lastSysTime and the stock formatting are applied only to a
                                // non-empty page, before it reaches the view.
                                lastSysTime = response.sysTime;
                                //格式化涨跌幅
                                formatStockRates(response);
                                getView().showFlashNews(response.data, columns, isRefresh);
                            } else {
                                // An empty page shows the empty state when the view has no items
                                // or the load is not a refresh; a refresh over existing items
                                // changes nothing.
                                if (!getView().hasMoreData() || !isRefresh) {
                                    hasData = false;
                                    getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "当前尚无内容，请看看其他内容吧");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            if (!getView().hasMoreData() || !isRefresh) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            }
                        }
                    }
                }, builder.getService().getFlashNewsList(dictId, index, type).subscribeOn(Schedulers.io()));
    }

    /**
     * Rewrites viewSigCr on every non-null stock of every item: cr, with "0" as its default, is
     * parsed and multiplied by 100 before formatting to 2 decimals with "0.00" as the fallback.
     * For example, cr "0.0123" gives 1.23 before formatting.
     */
    private void formatStockRates(FlashNewsBeanContainer response) {
        if (response == null || response.data == null) {
            return;
        }
        for (int i = 0; i < response.data.size(); i++) {
            List<FlashNewsBean.Stock> stocks = response.data.get(i).stocks;
            if (stocks != null && stocks.size() > 0) {
                for (int j = 0; j < stocks.size(); j++) {
                    FlashNewsBean.Stock stock = stocks.get(j);
                    if (stock != null) {
                        stock.viewSigCr = NumberUtils.formatDecimal(NumberUtils.parseDouble(StringUtils.defaultIfEmpty(stock.cr, "0")) * 100.0, 2, "0.00");
                    }
                }
            }
        }
    }
}

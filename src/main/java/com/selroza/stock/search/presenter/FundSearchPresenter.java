/*
 * Runs paged fund searches against SearchServiceApi and passes the results, an empty state or an
 * error state to a PagedSearchView. It also adds a fund to, or removes it from, the self-select
 * list on the server. Each search records its time stamp in lastTime before the request goes out.
 * Each callback then compares its own captured time with lastTime, so a reply to an older search
 * is dropped. A successful toggle updates the view, the shared SearchSelection store and, for
 * additions, the search history, then posts a StockOfGroupFreshEvent.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.FundSearchBean;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.util.SearchSelection;
import com.selroza.stock.search.view.PagedSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FundSearchPresenter extends MvpPresenter<PagedSearchView<List<FundSearchBean>>> {
    /**
     * Used by searchFund to build its service; toggleFundSelfSelect takes its own context argument
     * and uses that instead.
     */
    private Context context;
    /**
     * Largest time stamp passed to searchFund so far; it starts at 0, so the first search with a
     * positive time becomes the newest.
     */
    private long lastTime;

    public FundSearchPresenter(Context context) {
        this.context = context;
    }

    /**
     * page and size go to the server as "pn" and "ps"; isNextPage is handed on to showData; time
     * must grow with each new search for stale replies to be discarded.
     */
    public void searchFund(final boolean isNextPage, final SearchType type, String key, final int page, int size, final long time) {
        // lastTime is only ever raised: searches at 100 and then 200 leave it at 200, and a later
        // call with 150 keeps it at 200, so the reply for 150 is ignored.
        if (time > lastTime) {
            lastTime = time;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pn", Integer.toString(page));
        params.put("ps", Integer.toString(size));

        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        // The callback captures time, page and isNextPage from this call, so each reply is judged
        // against the search that sent it.
        builder.execute(new ResponseCallback<SearchResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResult result) {
                // only the response of the latest request updates the view
                if(time >= lastTime && isViewAttached()) {
                    if (result.data != null) {
                        // offFundsn flags whether the reply carries funds; when it does, each
                        // fund's check state is set from SearchSelection before the list reaches
                        // the view.
                        if (result.data.offFundsn) {
                            SearchSelection.markCheckedFunds(result.data.listOffFund);
                            getView().showData(result.data.listOffFund, isNextPage);
                        } else {
                            // A reply with no funds clears the list only on the first page; on
                            // page 2 or later nothing is shown, so the rows already loaded stay.
                            if (page == 1) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                                getView().showData(new ArrayList<FundSearchBean>(), false);
                            }
                        }
                    } else {
                        // A reply without data gets the same error state and empty, non-appended
                        // list as a failed request.
                        getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                        getView().showData(new ArrayList<FundSearchBean>(), false);
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                // Failures use the same time check as results and need an attached view.
                if (time >= lastTime && isViewAttached()) {
                    getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                    getView().showData(new ArrayList<FundSearchBean>(), false);
                }
            }
        }, builder.getService().querySearch(type.getValue(), key, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Chooses the call from fund.isChecked: a checked fund is deleted, an unchecked one is added.
     * fund.isChecked itself is not changed here; the view learns the new state through
     * showSearchPage.
     */
    public void toggleFundSelfSelect(Context context, final FundSearchBean fund) {
        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        if (fund.isChecked) {
            builder.execute(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {
                                    // Progress is hidden as soon as the request starts.
                                    if (isViewAttached()) {
                                        getView().hideProgress();
                                    }
                                }

                                @Override
                                public void onSuccess(BaseBean result) {
                                    if (isViewAttached()) {
                                        getView().showSearchPage(fund.fundUniqueCode, false, 1);
                                    }
                                    // SearchSelection is updated whether or not the view is still
                                    // attached.
                                    SearchSelection.removeStockCode(fund.fundUniqueCode);
                                    EventBusUtils.post(new StockOfGroupFreshEvent());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    // A failure leaves the selection, history and view as they
                                    // were and only shows the server message.
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().deleteCodes("", fund.fundUniqueCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            builder.execute(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {
                                    if (isViewAttached()) {
                                        getView().hideProgress();
                                    }
                                }

                                @Override
                                public void onSuccess(BaseBean result) {
                                    if (isViewAttached()) {
                                        getView().showSearchPage(fund.fundUniqueCode, true, 1);
                                    }
                                    SearchSelection.addStockCode(fund.fundUniqueCode);
                                    // Only additions are written to search history; removals leave
                                    // it alone.
                                    saveFundHistory(fund);
                                    EventBusUtils.post(new StockOfGroupFreshEvent());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().addCodes("", fund.fundUniqueCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }


    /**
     * Writes a history row with bean type "5", the same type SearchPresenter.saveFundHistory
     * writes, but here the fund name is stored as given, without StringUtils2.format.
     */
    public void saveFundHistory(FundSearchBean fund) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(fund.fundUniqueCode);
        history.setTxt(fund.fundName);
        history.setType(fund.fundType);
        history.setBeanType("5");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }
}

/*
 * Drives the stock search screen: it queries the search service page by page, pushes results or
 * empty states to a PagedSearchView, and toggles whether a stock is followed. searchStocks stamps
 * each call with a caller-supplied request id and drops responses from any call older than the
 * newest one seen. Following works two ways: syncStockAttention asks the server first and updates
 * SearchSelection, search history and the refresh event only on success, while
 * changeStockAttention updates SearchSelection and the local StockAttLocal table directly, capped
 * at 200 rows. Both ask the attached view to redraw the stock with its new state.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.StockSearchBean;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.view.PagedSearchView;
import com.selroza.stock.search.util.SearchSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockSearchPresenter extends MvpPresenter<PagedSearchView<List<StockSearchBean>>> {

    /**
     * Highest request id passed to searchStocks so far; it only grows, and responses carrying a
     * lower id are discarded.
     */
    private long latestRequestId;

    public StockSearchPresenter(Context context) {
    }


    /**
     * Callers must give each new search a larger requestId for stale-response filtering to work.
     * pageIndex and pageSize go to the server as the "pn" and "ps" parameters, and loadLatestData
     * is passed to showData unchanged on success.
     */
    public void searchStocks(Context context, boolean loadLatestData, SearchType searchType,
                             String searchKey, int pageIndex, int pageSize, long requestId) {

        // Example: calls with ids 3 then 4 leave latestRequestId at 4; a late call with id 2 does
        // not lower it, and its own response will be dropped.
        if (requestId > latestRequestId) {
            this.latestRequestId = requestId;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pn", Integer.toString(pageIndex));
        params.put("ps", Integer.toString(pageSize));

        RequestBuilder<SearchServiceApi> searchBuilder = new RequestBuilder<>();
        searchBuilder
                .createService(context, SearchServiceApi.class)
                .execute(new ResponseCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult bean) {

                        // ignore responses of outdated requests
                        if (requestId < latestRequestId || !isViewAttached()) {
                            // An id equal to latestRequestId passes, so the newest call is shown;
                            // nothing is drawn once the view has detached.
                            return;
                        }

                        if (bean.data != null) {
                            if (bean.data.ss) {
                                // Both SearchSelection helpers run on the same result list, in
                                // this order, before the view receives it.
                                SearchSelection.fillStockViews(bean.data.secs);
                                SearchSelection.markCheckedStocks(bean.data.secs);
                                getView().showData(bean.data.secs, loadLatestData);
                            } else if (pageIndex == 1) {
                                // A false flag on page 1 gives the no-result state; on a later
                                // page, for example page 3, a false flag makes no view call and
                                // the rows already shown stay.
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                                // Also pushes an empty list, with false in place of
                                // loadLatestData.
                                getView().showData(new ArrayList<StockSearchBean>(), false);
                            }
                        } else {
                            // A response without data gets the same retry empty state and empty
                            // list as onFailure.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            getView().showData(new ArrayList<StockSearchBean>(), false);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // ignore failures of outdated requests
                        if (requestId >= latestRequestId && isViewAttached()) {
                            // This condition is the exact inverse of the drop check in onSuccess,
                            // so the same calls are kept.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            getView().showData(new ArrayList<StockSearchBean>(), false);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                },
                searchBuilder.getService()
                        .querySearch(searchType.getValue(), searchKey, params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * The current isChecked is the state before the tap: checked sends deleteCodes, unchecked
     * sends addCodes. Selection, history and the refresh event change only after the server
     * succeeds; the view only while it is attached. On failure only the server message is toasted.
     */
    public void syncStockAttention(Context context, final StockSearchBean stock) {
        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SearchServiceApi.class);
        // isChecked is read once when the method runs, so it alone decides whether deleteCodes or
        // addCodes is sent.
        if (stock.isChecked) {
            builder
                    .execute(new ResponseCallback<BaseBean>() {
                                 @Override
                                 public void onSuccess(BaseBean bean) {
                                     if (isViewAttached()) {
                                         // Passes false because after a successful delete the
                                         // stock is no longer followed.
                                         getView().showSearchPage(stock.code, false, 1);
                                     }
                                     // These run outside the attached check, so SearchSelection
                                     // and the refresh event change even after the view detaches.
                                     SearchSelection.removeStockCode(stock.code);
                                     EventBusUtils.post(new StockOfGroupFreshEvent());
                                 }

                                 @Override
                                 public void onFailure(String code, String msg) {
                                     ToastUtils2.show(msg);
                                 }

                                 @Override
                                 public void onStart() {
                                     // Progress is hidden when the request starts; neither result
                                     // callback touches it.
                                     if (isViewAttached()) {
                                         getView().hideProgress();
                                     }
                                 }

                             },
                            builder.getService()
                                    .deleteCodes("", stock.code)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            builder
                    .execute(new ResponseCallback<BaseBean>() {
                                 @Override
                                 public void onSuccess(BaseBean bean) {
                                     if (isViewAttached()) {
                                         getView().showSearchPage(stock.code, true, 1);
                                     }
                                     SearchSelection.addStockCode(stock.code);
                                     // Only the add branch records the stock in search history;
                                     // the delete branch does not.
                                     saveSearchHistory(stock);
                                     EventBusUtils.post(new StockOfGroupFreshEvent());
                                 }

                                 @Override
                                 public void onFailure(String code, String msg) {
                                     ToastUtils2.show(msg);
                                 }

                                 @Override
                                 public void onStart() {
                                     if (isViewAttached()) {
                                         getView().hideProgress();
                                     }
                                 }

                             },
                            builder.getService()
                                    .addCodes("", stock.code)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * Writes one StockAttLocal row for the stock, marked as added, unless the table already holds
     * 200 or more rows, in which case it only shows the limit toast. Example: with 199 rows the
     * new row is saved; with 200 the save is refused.
     */
    private void addStockLocal(StockSearchBean stock) {
        int count = StockAttLocalService.getInstance().queryAll().size();
        if (count >= 200) {
            ToastUtils2.show("添加失败，加入沪深股票/美股自选已达上限");
        } else {

            StockAttLocal stockAttLocal = new StockAttLocal();
            stockAttLocal.setType(stock.m);
            stockAttLocal.setCode(stock.code);
            stockAttLocal.setIsAdd(true);
            StockAttLocalService.getInstance().save(stockAttLocal);
        }
    }


    /**
     * Local-only counterpart of syncStockAttention: no request is made. Unchecking removes the
     * code from SearchSelection and its StockAttLocal row; checking adds both, saves history and
     * posts the refresh event. stock.isChecked is not changed here, so the view receives its
     * negation as the new state.
     */
    public void changeStockAttention(Context context, final StockSearchBean stock) {
        if (stock.isChecked) {
            SearchSelection.removeStockCode(stock.code);
            StockAttLocalService.getInstance().removeByCode(stock.code);
        } else {
            // The limit is checked before SearchSelection is touched, so a refused add leaves the
            // selection unchanged and the return skips the view update below.
            if (StockAttLocalService.getInstance().queryAll().size() >= 200) {
                // addStockLocal refuses the save and shows the limit toast; nothing else changes.
                addStockLocal(stock);
                return;
            }
            SearchSelection.addStockCode(stock.code);
            addStockLocal(stock);
            saveSearchHistory(stock);
            EventBusUtils.post(new StockOfGroupFreshEvent());
        }

        // Reached after a removal or a successful add only.
        if (isViewAttached()) {
            getView().showSearchPage(stock.code, !stock.isChecked, 1);
        }
    }

    /**
     * Stores the stock as a history entry keyed by its code with bean type "1"; how a repeated
     * code is handled is up to NewSearchHistoryService.
     */
    public void saveSearchHistory(StockSearchBean stock) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(stock.code);
        history.setTxt(stock.na);
        history.setType(stock.ast);
        history.setBeanType("1");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }
}

/*
 * Feeds the search home screen in three ways: it loads the list of search tabs from
 * SearchServiceApi, loads recent entries from the NewSearchHistory store, and clears that store.
 * Only loadSearchTabs goes over the network. The two history methods call NewSearchHistoryService
 * directly and then update the view if it is attached.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.search.bean.SearchTabContainer;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.view.SearchHomeView;

import java.util.List;

public class SearchTabPresenter extends MvpPresenter<SearchHomeView> {
    public void loadSearchTabs(Context context) {
        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SearchServiceApi.class);
        builder.execute(new ResponseCallback<SearchTabContainer>() {
                            @Override
                            public void onStart() {
                                // Progress is hidden as soon as the request starts.
                                if (isViewAttached()) {
                                    getView().hideProgress();
                                }
                            }

                            @Override
                            public void onSuccess(SearchTabContainer result) {
                                if (isViewAttached()) {
                                    // A null or empty tab list leaves the current tabs as they are
                                    // and shows no message.
                                    if (result.data != null && result.data.size() > 0) {
                                        getView().showTabs(result.data);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errCode, String msg) {
                                // The server message is shown even when the view is detached.
                                ToastUtils2.show(msg);
                            }
                        },
                builder.getService().querySearchTab("").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void loadHistory(Context context) {
        // Asks the store for recent entries with a count of 9.
        List<NewSearchHistory> list = NewSearchHistoryService.getInstance().queryRecent(9);
        if(isViewAttached()) {
            getView().showHistory(list);
        }
    }

    public void clearHistory() {
        // The store is cleared first and regardless of the view, so history is gone even if the
        // screen has already closed.
        NewSearchHistoryService.getInstance().clear();
        if(isViewAttached()) {
            getView().clearHistory();
        }
    }
}

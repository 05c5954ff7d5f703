/*
 * Loads topic search results page by page into a TopicSearchView. One RequestBuilder is built in
 * the constructor and reused by every search, so the Context given there serves all later calls.
 * There is no request id, so any response that arrives while the view is attached is applied in
 * arrival order, and empty states are shown without a following showData call.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.view.TopicSearchView;

import java.util.HashMap;

public class TopicSearchPresenter extends MvpPresenter<TopicSearchView> {

    /**
     * Created once per presenter; its service is set up in the constructor before searchTopics
     * calls getService.
     */
    private RequestBuilder<SearchServiceApi> apiClient;

    public TopicSearchPresenter(Context context) {
        apiClient = new RequestBuilder<>();
        apiClient.createService(context, SearchServiceApi.class);
    }

    /**
     * pageIndex and pageSize are sent as "pn" and "ps"; loadLatestData goes to showTopics
     * unchanged.
     */
    public void searchTopics(boolean loadLatestData, SearchType searchType,
                             String searchKey, int pageIndex, int pageSize) {

        HashMap<String, String> params = new HashMap<>();
        params.put("pn", Integer.toString(pageIndex));
        params.put("ps", Integer.toString(pageSize));

        apiClient.execute(new ResponseCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult bean) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (bean.data != null) {
                            if (bean.data.topicsn) {
                                getView().showTopics(bean.data.listTopics, loadLatestData);
                            } else if (pageIndex == 1) {
                                // Page 1 with a false flag shows the no-result state; later pages
                                // with a false flag leave the view as it is.
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                            }
                        } else {
                            // Missing data gets the same retry state as a failed request.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION,
                                    "数据加载失败，点击重新加载");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION,
                                    "数据加载失败，点击重新加载");
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                },
                apiClient.getService()
                        .querySearch(searchType.getValue(), searchKey, params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}

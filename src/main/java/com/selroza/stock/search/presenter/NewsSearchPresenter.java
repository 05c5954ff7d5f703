/*
 * Runs paged news searches through SearchServiceApi and hands the result list, an empty state or
 * an error state to a SearchDataView. It can also save a chosen article to search history.
 * searchNews records its time stamp in lastTime before sending. Both callbacks compare their
 * captured time with lastTime, so replies to older searches are dropped. Unlike the fund
 * presenter, it keeps no Context field and marks no selection state.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.NewsSearchBean;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.view.SearchDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsSearchPresenter extends MvpPresenter<SearchDataView<List<NewsSearchBean>>> {
    /**
     * Largest search time seen; searchNews raises it only when a newer time arrives, and both
     * callbacks read it.
     */
    private long lastTime;

    /**
     * Sends page as "pn" and size as "ps". A caller must pass a time greater than earlier calls
     * for older replies to be ignored; two searches with the same time are both accepted, because
     * the check is time >= lastTime.
     */
    public void searchNews(Context context, final boolean isNextPage, SearchType type, String key, final int page, int size, final long time) {
        if (time > lastTime) {
            lastTime = time;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pn", Integer.toString(page));
        params.put("ps", Integer.toString(size));

        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        builder.execute(new ResponseCallback<SearchResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResult result) {
                // only the response of the latest request updates the view
                if(time >= lastTime && isViewAttached()) {
                    if (result.data != null) {
                        // newsn flags whether news results are present; listNews is passed on
                        // together with isNextPage.
                        if (result.data.newsn) {
                            getView().showData(result.data.listNews, isNextPage);
                        } else {
                            // Only the first page turns "no results" into the empty state; a later
                            // page with none leaves the shown list untouched.
                            if (page == 1) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                                getView().showData(new ArrayList<NewsSearchBean>(), false);
                            }
                        }
                    } else {
                        // Missing data gets the same error state as a failed request.
                        getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                        getView().showData(new ArrayList<NewsSearchBean>(), false);
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                // Failures are filtered by time like successes, and by whether the view is attached.
                if (time >= lastTime && isViewAttached()) {
                    getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                    getView().showData(new ArrayList<NewsSearchBean>(), false);
                }
            }
        }, builder.getService().querySearch(type.getValue(), key, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Builds the same record as SearchPresenter.saveNewsHistory: bean type "2", the article id as
     * the unique key, the detail URL, and the title passed through StringUtils2.format.
     */
    public void saveNewsHistory(NewsSearchBean news) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(news.newsId);
        history.setUrl(news.detailUrl);
        history.setTxt(StringUtils2.format(news.newsTitle).toString());
        history.setBeanType("2");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }
}

/*
 * Runs user searches for a PagedSearchView and follows or unfollows a found user. searchUsers uses
 * the same stale-response rule as the stock search: each call records the largest request id seen,
 * and results or failures from older ids are ignored. toggleUserAttention picks cancelAttention or
 * attend from the user's current state, both on TopicApi with the user id and a fixed
 * attentionType. On success, and only while the view is attached, it updates SearchSelection,
 * redraws the user and, when following, saves a history entry.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.UserSearchBean;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.view.PagedSearchView;
import com.selroza.stock.search.util.SearchSelection;
import com.selroza.stock.topic.api.TopicApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSearchPresenter extends MvpPresenter<PagedSearchView<List<UserSearchBean>>> {

    /**
     * Kept from the constructor because each request builds its own RequestBuilder from it.
     */
    private Context context;

    /**
     * Only grows; responses for lower ids are dropped in searchUsers.
     */
    private long latestRequestId;

    public UserSearchPresenter(Context context) {
        this.context = context;
    }

    /**
     * requestId must rise with each new search for older responses to be dropped; pageIndex and
     * pageSize become "pn" and "ps".
     */
    public void searchUsers(boolean loadLatestData, SearchType searchType,
                            String searchKey, int pageIndex, int pageSize, long requestId) {

        // Example: after ids 5 and 6, a response for 5 has 5 < 6 and is dropped, while 6 passes
        // because an equal id is kept.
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
                            return;
                        }

                        if (bean.data != null) {
                            if (bean.data.usern) {
                                // show results
                                getView().showData(bean.data.userList, loadLatestData);
                            } else if (pageIndex == 1) {
                                // empty state
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                                // Pushes an empty list with false after the no-result state; on
                                // pages after 1 a false flag makes no view call.
                                getView().showData(new ArrayList<UserSearchBean>(), false);
                            }
                        } else {
                            // exception
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            // Missing data is handled the same way as onFailure.
                            getView().showData(new ArrayList<UserSearchBean>(), false);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // ignore failures of outdated requests
                        if (requestId >= latestRequestId && isViewAttached()) {
                            // The condition is the exact inverse of the drop check in onSuccess.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            getView().showData(new ArrayList<UserSearchBean>(), false);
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
     * Sends one request per call, chosen by isAttentioned() at call time. On failure only the
     * server message is toasted and nothing local changes.
     */
    public void toggleUserAttention(final UserSearchBean user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.userId);
        // The same fixed value is sent with both the cancel and the attend request.
        params.put("attentionType", "14");

        RequestBuilder<TopicApi> apiClient = new RequestBuilder<>();
        apiClient.createService(context, TopicApi.class);

        if (user.isAttentioned()) {  // shall cancel it
            apiClient
                    .execute(new ResponseCallback<BaseBean>() {
                                 @Override
                                 public void onSuccess(BaseBean bean) {
                                     if (isViewAttached()) {
                                         // The selection update sits inside the attached check, so
                                         // a reply after the view detaches leaves SearchSelection
                                         // unchanged.
                                         SearchSelection.removeFundCode(user.userId);
                                         getView().showSearchPage(user.userId, false, 2);
                                     }
                                 }

                                 @Override
                                 public void onFailure(String code, String msg) {
                                     ToastUtils2.show(msg);
                                 }

                                 @Override
                                 public void onStart() {

                                 }
                             },
                            apiClient.getService().cancelAttention(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {  // shall do it
            apiClient
                    .execute(new ResponseCallback<BaseBean>() {
                                 @Override
                                 public void onSuccess(BaseBean bean) {
                                     if (isViewAttached()) {
                                         // Mirrors the cancel branch with true; history is saved
                                         // only in this branch, and also only while the view is
                                         // attached.
                                         SearchSelection.addFundCode(user.userId);
                                         getView().showSearchPage(user.userId, true, 2);
                                         saveUserHistory(user);
                                     }
                                 }

                                 @Override
                                 public void onFailure(String code, String msg) {
                                     ToastUtils2.show(msg);
                                 }

                                 @Override
                                 public void onStart() {

                                 }
                             },
                            apiClient.getService()
                                    .attend(params)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * Stores the user as a history entry keyed by user id with bean type "3"; unlike
     * saveSearchHistory for stocks, no type is set.
     */
    public void saveUserHistory(UserSearchBean user) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(user.userId);
        history.setTxt(user.name);
        history.setBeanType("3");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }
}

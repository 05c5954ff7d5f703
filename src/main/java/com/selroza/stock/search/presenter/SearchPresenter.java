/*
 * Drives the combined search screen, where one query returns stocks, users, news, topics and funds
 * together. The stocks and funds are marked against SearchSelection, and the result is shown in a
 * PagedSearchView. The presenter also toggles self-select stocks and funds on the server, and
 * toggles stocks in a local StockAttLocal list capped at 200 rows. It follows or unfollows users
 * through TopicApi. lastTime is shared state: searchAll raises it before each request, and the
 * callbacks discard replies older than it. Each successful toggle passes the item's code, its new
 * state and a number to showSearchPage, and additions also write a NewSearchHistory row.
 */
package com.selroza.stock.search.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.search.bean.FundSearchBean;
import com.selroza.stock.search.bean.NewsSearchBean;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.StockSearchBean;
import com.selroza.stock.search.bean.TopicSearchBean;
import com.selroza.stock.search.bean.UserSearchBean;
import com.selroza.stock.search.bean.api.SearchServiceApi;
import com.selroza.stock.search.util.SearchSelection;
import com.selroza.stock.search.view.PagedSearchView;
import com.selroza.stock.topic.api.TopicApi;

import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends MvpPresenter<PagedSearchView<SearchResult>> {
    /**
     * Largest search time passed to searchAll; both of its callbacks read it.
     */
    private long lastTime;

    /**
     * Sends an empty parameter map, so there is no paging and one call fetches the whole combined
     * result; time must grow with each search for stale replies to be dropped.
     */
    public void searchAll(Context context, final boolean isNextPage, SearchType type, final String key, final long time) {
        // Equal or smaller times leave lastTime as it is. After a search at 300, the reply to a
        // search at 250 fails time >= lastTime and is dropped.
        if (time > lastTime) {
            lastTime = time;
        }

        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        builder.execute(new ResponseCallback<SearchResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResult result) {
                // only the response of the latest request updates the view
                if (time >= lastTime && isViewAttached()) {
                    // The reply counts as empty when data is missing or none of the five section
                    // flags (ss, usern, newsn, topicsn, offFundsn) is set; a reply with only
                    // topicsn set still reaches showData.
                    if (result.data == null || (!result.data.ss && !result.data.usern && !result.data.newsn &&  !result.data.topicsn &&   !result.data.offFundsn)) {
                        getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "搜索无结果");
                        // Returning here skips showData, so the view is only told to show the
                        // empty state.
                        return;
                    }
                    if (result.data.ss) {
                        // Stock rows are filled first and then given their check state from
                        // SearchSelection; fund rows below only get the check marks.
                        SearchSelection.fillStockViews(result.data.secs);
                        SearchSelection.markCheckedStocks(result.data.secs);
                    }
                    if (result.data.offFundsn) {
                        SearchSelection.markCheckedFunds(result.data.listOffFund);
                    }
                    // The whole SearchResult goes to the view, with false as the append flag.
                    getView().showData(result, false);
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                // A failure uses the same time check as results and needs an attached view.
                if (time >= lastTime && isViewAttached()) {
                    // Unlike the single-type presenters, no empty list follows; the view only gets
                    // the error state.
                    getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                }
            }
        }, builder.getService().querySearch(type.getValue(), key, new HashMap<String, String>()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Deletes the stock from the server list when stock.isChecked is set and adds it otherwise. On
     * success the view gets the code, the new state and the value 1, SearchSelection is updated
     * and StockOfGroupFreshEvent is posted. A failure only shows the server message.
     */
    public void toggleStock(Context context, final StockSearchBean stock) {
        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        if (stock.isChecked) {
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
                                        getView().showSearchPage(stock.code, false, 1);
                                    }
                                    // SearchSelection changes whether or not the view is still
                                    // attached.
                                    SearchSelection.removeStockCode(stock.code);
                                    EventBusUtils.post(new StockOfGroupFreshEvent());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().deleteCodes("", stock.code).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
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
                                        getView().showSearchPage(stock.code, true, 1);
                                    }
                                    SearchSelection.addStockCode(stock.code);
                                    // Only an addition is written to history.
                                    saveStockHistory(stock);
                                    EventBusUtils.post(new StockOfGroupFreshEvent());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().addCodes("", stock.code).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * Same flow as toggleStock, but keyed by fundUniqueCode and passing 3 to showSearchPage, where
     * FundSearchPresenter passes 1 for the same action.
     */
    public void toggleFund(Context context, final FundSearchBean fund) {
        RequestBuilder<SearchServiceApi> builder = new RequestBuilder<SearchServiceApi>();
        builder.createService(context, SearchServiceApi.class);
        if (fund.isChecked) {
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
                                        getView().showSearchPage(fund.fundUniqueCode, false, 3);
                                    }
                                    // Fund codes are kept in SearchSelection through the same
                                    // removeStockCode and addStockCode calls used for stocks.
                                    SearchSelection.removeStockCode(fund.fundUniqueCode);
                                    EventBusUtils.post(new StockOfGroupFreshEvent());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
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
                                        getView().showSearchPage(fund.fundUniqueCode, true, 3);
                                    }
                                    SearchSelection.addStockCode(fund.fundUniqueCode);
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

    // local self-select list holds at most 200 entries
    private void addStockLocal(String code, String stockType) {
        // Every local row is read only so that it can be counted.
        List<StockAttLocal> stockAtts = StockAttLocalService.getInstance().queryAll();
        // The cap is inclusive: with 199 rows the stock is saved as the 200th, and with 200 it is
        // refused and nothing is written.
        if (stockAtts.size() >= 200) {
            ToastUtils2.show("添加失败，加入沪深股票/美股自选已达上限");
            return;
        }
        // The stock type comes from the caller; toggleStockLocal passes stock.ast.
        StockAttLocal stock = new StockAttLocal();
        stock.setCode(code);
        stock.setType(stockType);
        stock.setIsAdd(true);
        StockAttLocalService.getInstance().save(stock);
    }

    /**
     * Local variant of toggleStock that makes no network call: it changes SearchSelection and the
     * StockAttLocal table directly. It then reports the new state, the inverse of stock.isChecked,
     * which is not changed here, together with the value 1.
     */
    public void toggleStockLocal(Context context, StockSearchBean stock) {
        if (stock.isChecked) {
            SearchSelection.removeStockCode(stock.code);
            StockAttLocalService.getInstance().removeByCode(stock.code);
        } else {
            // The cap is checked here before SearchSelection is touched, so a refused add leaves
            // the selection unchanged; addStockLocal repeats the same check.
            if (StockAttLocalService.getInstance().queryAll().size() >= 200) {
                ToastUtils2.show("添加失败，加入沪深股票/美股自选已达上限");
                return;
            }
            SearchSelection.addStockCode(stock.code);
            addStockLocal(stock.code, stock.ast);
            saveStockHistory(stock);
            EventBusUtils.post(new StockOfGroupFreshEvent());
        }
        // The early return on a full list skips this step, so the view is not updated when an add
        // is refused.
        if(isViewAttached()) {
            getView().showSearchPage(stock.code, !stock.isChecked, 1);
        }
    }

    /**
     * Follows or unfollows a user through TopicApi, sending the user id as "code" and
     * attentionType "14"; user.isAttentioned() decides which call is made.
     */
    public void toggleUserAttention(Context context, final UserSearchBean user) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.userId);
        map.put("attentionType", "14");

        RequestBuilder<TopicApi> builder = new RequestBuilder<>();
        builder.createService(context, TopicApi.class);
        if (user.isAttentioned()) {
            builder.execute(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(BaseBean result) {
                                    if (isViewAttached()) {
                                        // Here SearchSelection is updated only while the view is
                                        // attached, unlike the stock and fund toggles; user ids
                                        // are tracked through removeFundCode and addFundCode.
                                        SearchSelection.removeFundCode(user.userId);
                                        getView().showSearchPage(user.userId, false, 2);
                                    }
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().cancelAttention(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            builder.execute(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(BaseBean result) {
                                    if (isViewAttached()) {
                                        SearchSelection.addFundCode(user.userId);
                                        getView().showSearchPage(user.userId, true, 2);
                                        // History is also written only if the view is still
                                        // attached when the follow succeeds.
                                        saveUserHistory(user);
                                    }
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    ToastUtils2.show(msg);
                                }
                            },
                    builder.getService().attend(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * Bean type "1"; the stock's ast value goes into the type and its na value into the text.
     */
    public void saveStockHistory(StockSearchBean stock) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(stock.code);
        history.setType(stock.ast);
        history.setTxt(stock.na);
        history.setBeanType("1");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }

    /**
     * Bean type "3" with the user's name as the text; no type or URL is set.
     */
    public void saveUserHistory(UserSearchBean user) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(user.userId);
        history.setTxt(user.name);
        history.setBeanType("3");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }

    /**
     * Same record as NewsSearchPresenter.saveNewsHistory, with bean type "2".
     */
    public void saveNewsHistory(NewsSearchBean news) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(news.newsId);
        history.setUrl(news.detailUrl);
        history.setTxt(StringUtils2.format(news.newsTitle).toString());
        history.setBeanType("2");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }

    /**
     * Bean type "4"; the topic tag is run through StringUtils2.format and turned back into a
     * String.
     */
    public void saveTopicHistory(TopicSearchBean topic) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(topic.id);
        history.setTxt(StringUtils2.format(topic.topicTag).toString());
        history.setBeanType("4");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }

    /**
     * Bean type "5", matching FundSearchPresenter.saveFundHistory except that the name here goes
     * through StringUtils2.format.
     */
    public void saveFundHistory(FundSearchBean fund) {
        NewSearchHistory history = new NewSearchHistory();
        history.setUnique(fund.fundUniqueCode);
        history.setTxt(StringUtils2.format(fund.fundName).toString());
        history.setType(fund.fundType);
        history.setBeanType("5");
        NewSearchHistoryService.getInstance().saveHistory(history);
    }
}

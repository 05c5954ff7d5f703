/*
 * Drives a portfolio detail screen: it loads the portfolio, a paged list of its dynamics, a few
 * recent trades, the user's follow state and the push setting, and it toggles follow and push.
 * Each method starts its own request on an IO thread and reports back through PortfolioDetailView,
 * mostly only while the view is attached. The public fields hold state shared between requests and
 * with callers. loadPortfolio sets portfolio and hasPortfolioData, which loadDynamicList reads to
 * decide on loading trades. queryAttention and queryPushSetting set the followed and pushOpen
 * flags that toggleAttention and togglePush use to pick their request.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.find.bean.HistoryTradeListBean;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioBean;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioContainer;
import com.selroza.stock.portfolio.mvp.model.bean.PushSettingBean;
import com.selroza.stock.portfolio.mvp.view.PortfolioDetailView;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.AttentionInfo;
import com.selroza.stock.topic.bean.DynamicListBean;

import java.util.HashMap;

public class PortfolioPresenter2 extends MvpPresenter<PortfolioDetailView> {

    private Context context;
    /**
     * Starts false, so a toggleAttention call made before queryAttention has answered sends a
     * follow request.
     */
    public boolean followed = false;
    /**
     * Starts false and changes only on a successful query or toggle; a failed call leaves it as it
     * was.
     */
    public boolean pushOpen = false;
    public boolean hasPortfolioData = false;
    /**
     * Paging flags written by loadDynamicList and not read in this class.
     */
    public boolean noMoreData = false;
    public boolean loadFailed = false;
    /**
     * Selects showDynamicsPage over showDynamics for a non-empty page. This class only ever sets
     * it back to true, on a failed dynamics request.
     */
    public boolean isRefresh = true;
    public String totalCount;
    public long lastSysTime;
    /**
     * Starts as an empty bean rather than null and is replaced by each non-null portfolio
     * response.
     */
    public PortfolioBean portfolio = new PortfolioBean();

    public PortfolioPresenter2(Context context) {
        this.context = context;
    }

    public void loadPortfolio(final String portfolioId, final String sortType, final int pageNum, final boolean includeAll) {
        RequestBuilder<PortfolioApi> request = new RequestBuilder<>();
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<PortfolioContainer>() {
                    @Override
                    public void onSuccess(PortfolioContainer data) {
                        if (isViewAttached()) {
                            if (data.data != null) {
                                hasPortfolioData = true;
                                portfolio = data.data;
                                // With includeAll true, the portfolio is shown on its own. With
                                // false, it is stored and the dynamics list for the same sort and
                                // page is loaded next, with includeAll false so that list's start
                                // may also fetch recent trades.
                                if (includeAll) {
                                    getView().showPortfolio(data.data);
                                } else {
                                    loadDynamicList(portfolioId, sortType, pageNum, false);
                                }
                            } else {
                                // A null body clears hasPortfolioData, which stops later dynamics
                                // loads from fetching trades.
                                hasPortfolioData = false;
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无相关组合信息");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            // While the view is loading more, a failure only shows a toast instead
                            // of replacing the screen with the error state and the server message.
                            if (!getView().isLoadingMore()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, msg);
                            } else {
                                ToastUtils2.show(msg);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, request.getService().getPortfolio(portfolioId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void loadHistoryTrades(String portfolioId) {
        HashMap<String, String> params = new HashMap<>(16);
        // Asks for the first page of three trades only.
        params.put("pn", "1");
        params.put("ps", "3");

        RequestBuilder<PortfolioApi> request = new RequestBuilder<>();
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<HistoryTradeListBean>() {
                    @Override
                    public void onSuccess(HistoryTradeListBean data) {
                        // A response without data shows nothing, while a failure passes null to
                        // showHistoryTrades.
                        if (data != null && data.data != null && isViewAttached()) {
                            getView().showHistoryTrades(data.data.datas);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            getView().showHistoryTrades(null);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }, request.getService().getHisTrades(portfolioId, "1", params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    public void loadDynamicList(final String portfolioId, final String sortType, final int pageNum, final boolean includeAll) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", Integer.toString(pageNum));
        // The page size of 20 sent here is also the threshold for noMoreData below.
        params.put("pageSize", Integer.toString(20));

        RequestBuilder<PortfolioApi> request = new RequestBuilder<>();
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<DynamicListBean>() {
                    @Override
                    public void onSuccess(DynamicListBean data) {
                        if (isViewAttached()) {
                            if (data.data != null && data.data.datas != null && data.data.datas.size() > 0) {
                                lastSysTime = data.sysTime;
                                totalCount = data.data.totalCount;
                                loadFailed = false;
                                // Only a full page suggests more to come: 20 items leave
                                // noMoreData false, while 13 items set it true.
                                noMoreData = data.data.datas.size() >= 20 ? false : true;
                                if (isRefresh) {
                                    getView().showDynamicsPage(data.data.datas, includeAll);
                                } else {
                                    getView().showDynamics(data.data.datas);
                                }
                            } else {
                                // An empty first page counts as a failed load and hides the
                                // loading state. An empty later page only ends paging and turns
                                // refresh off.
                                if (1 == pageNum) {
                                    noMoreData = true;
                                    loadFailed = true;
                                    getView().hideLoading();
                                } else {
                                    noMoreData = true;
                                    getView().setRefreshEnabled(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            // A failure resets isRefresh, so the next non-empty page goes to
                            // showDynamicsPage; loadFailed is set only when the view is not
                            // loading more.
                            isRefresh = true;
                            if (!getView().isLoadingMore()) {
                                loadFailed = true;
                                getView().hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        // Recent trades are loaded for others' portfolios, or for own contest portfolios with status "1"
                        boolean loadTrades = !includeAll && hasPortfolioData && !(portfolio.isOwn() && (!portfolio.isOwn()
                                || !CoreParams.PortfolioType.CONTEST.getValue().equals(portfolio.type)
                                || !"1".equals(portfolio.status)));
                        // When this call comes from loadPortfolio, hasPortfolioData is already
                        // true here because it is set before the chain. The trades request starts
                        // from this start hook, so it does not wait for the dynamics response.
                        if (loadTrades) {
                            loadHistoryTrades(portfolioId);
                        }
                    }
                }, request.getService().getPortfolioArticles(portfolioId, "3", sortType, params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void queryAttention(String portfolioId) {
        HashMap<String, String> params = new HashMap<>(16);
        // The follow relation uses attentionType "15" with the portfolio id under "followed",
        // while toggleAttention sends the id under "code".
        params.put("followed", portfolioId);
        params.put("attentionType", "15");
        RequestBuilder<TopicApi> request = new RequestBuilder<>();
        request.createService(context, TopicApi.class)
                .execute(new ResponseCallback<AttentionInfo>() {
                    @Override
                    public void onSuccess(AttentionInfo data) {
                        if (data.data != null) {
                            // Status 0 and 1 set the flag; any other status keeps the previous
                            // value but still reports it. The flag is updated even if the view has
                            // gone, and a failure leaves it unchanged.
                            if (data.data.status == 0) {
                                followed = false;
                            } else if (1 == data.data.status) {
                                followed = true;
                            }
                            if (isViewAttached()) {
                                getView().showFollowState(followed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onStart() {
                    }
                }, request.getService().getAttentionRelation(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void toggleAttention(String portfolioId) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("code", portfolioId);
        params.put("attentionType", "15");
        RequestBuilder<TopicApi> request = new RequestBuilder<>();
        // The current flag picks the request: when followed it cancels, otherwise it attends. Each
        // success flips followed, shows a toast and calls showLoading. A failure only toasts a
        // non-empty message and leaves the flag alone.
        if (followed) {
            request.createService(context, TopicApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            followed = false;
                            if (isViewAttached()) {
                                ToastUtils2.show("取消关注");
                                getView().showLoading();
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils2.show(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    }, request.getService().cancelAttention(params)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            request.createService(context, TopicApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            followed = true;
                            if (isViewAttached()) {
                                ToastUtils2.show("关注成功");
                                getView().showLoading();
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils2.show(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    }, request.getService().attend(params)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
        // The click is reported right after the request is dispatched, before its response handler
        // flips followed, so "已关注" marks a click made while following.
        String reportInfo = followed ? "已关注" : "关注";
        StatisticsBuilder.create().setMaterial("", reportInfo)
                .reportClick(context, "jdgp_basis_groupdetail_bottomfollowclick");
    }

    public void queryPushSetting(String portfolioId) {
        RequestBuilder<PortfolioApi> request = new RequestBuilder<>();
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<PushSettingBean>() {
                    @Override
                    public void onSuccess(PushSettingBean data) {
                        // pushOpen becomes true only when isOpen equals "1". A missing body or any
                        // other value sets it false, and nothing is shown on the view.
                        pushOpen = data.data != null && "1".equals(data.data.isOpen) ? true : false;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onStart() {
                    }
                }, request.getService().getPushSetting(portfolioId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void togglePush(String portfolioId) {
        RequestBuilder<PortfolioApi> request = new RequestBuilder<>();
        // The value sent is the opposite of pushOpen: open sends "0" and closed sends "1". The
        // flag flips only on success, so a failed call leaves it unchanged.
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        pushOpen = !pushOpen;
                        if (isViewAttached()) {
                            ToastUtils2.show("设置成功");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!StringUtils.isEmpty(msg)) {
                            ToastUtils2.show(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }, request.getService().updatePushSetting(portfolioId, pushOpen ? "0" : "1")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        // The reported value is the same one sent in the request, read before the success handler
        // flips pushOpen.
        String reportInfo = pushOpen ? "0" : "1";
        StatisticsBuilder.create().setMaterial("", reportInfo)
                .reportClick(context, "jdgp_basis_groupdetail_bottompushclick");
    }
}

/*
 * Lists a portfolio's trade history in pages of 20, with pull-to-refresh and load-more. The
 * package id comes from the JSON page parameter; without it no request is sent. All loading goes
 * through requestData: the first load and reload may use the cache, refresh and load-more do not,
 * and each response either replaces or extends both the adapter and the item decoration's copy of
 * the list. The recycler view holds page number and size, and its updateHasMore result is passed
 * to the adapter after every response; onExecStateChanged mirrors request state into the refresh
 * spinner and the recycler view's loading flag.
 */
package com.selroza.stock.portfolio;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.view.decoration.ListItemDecoration;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.api.StockService;
import com.selroza.stock.find.bean.HistoryTradeBean;
import com.selroza.stock.find.bean.HistoryTradeListBean;
import com.selroza.stock.portfolio.adapter.ConvertListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/jdRouterGroupStock/viewadjhis")
public class PortfolioConvertListActivity extends BaseActivity
        implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {
    private CustomRecyclerView recyclerView;
    private ConvertListAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private EmptyView2 loadMoreHelper;
    private ListItemDecoration itemDecoration;
    /**
     * Stays null or empty unless parseSkipParam finds "packageId" in the JSON page parameter
     * (optString yields an empty string when the key is missing); requestData does nothing while
     * it is empty.
     */
    private String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_convert_list);
        skipArgs = "调仓记录";
        // Order matters: packageId must be parsed before the first request, and the views must
        // exist before listeners are attached to them and data is loaded.
        parseSkipParam();
        initViews();
        initListeners();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        // Malformed JSON leaves packageId unset, so the screen loads nothing; the stack trace is
        // printed only in debug builds.
        if (!StringUtils.isEmpty(pageParam)) {
            try {
                JSONObject o = new JSONObject(pageParam);
                packageId = o.optString("packageId");
            } catch (JSONException e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.convert_history_title),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //添加分隔线
        itemDecoration = new ListItemDecoration(this);
        itemDecoration
                .setTextSize(14)
                .setOffset(0)
                .setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.stock_text_gray_F6F7F9));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new ConvertListAdapter(this);
        recyclerView.setAdapter(adapter);

        // requestData reads this size back and sends it with every request.
        recyclerView.setPageSize(20);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The helper is bound to the recycler view with this activity as its reload listener, so
        // its reload action ends in reload(View) below.
        loadMoreHelper = new EmptyView2(this, recyclerView);
        loadMoreHelper.setReloadListener(this);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than on onExecStateChanged; the refresh
                // asks for page 1 with caching off.
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setPageNum(1);
                requestData(false, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps whatever page number the recycler view holds and appends the
                // result.
                requestData(false, true);
            }
        });
    }

    private void loadFirstPage() {
        requestData(true, false);
    }

    /**
     * local turns response caching on for the request; loadMore chooses between replacing the list
     * from page 1 and appending a page. Both callbacks read loadMore, so each response is handled
     * the way its own request was started.
     */
    private void requestData(boolean local, boolean loadMore) {
        if (StringUtils.isEmpty(packageId)) {
            return;
        }
        // Every request that is not load-more starts again from page 1.
        if (!loadMore) {
            recyclerView.setPageNum(1);
        }

        RequestBuilder builder = new RequestBuilder();
        // Page number and size are read when the call is built, and the request is subscribed on
        // the io scheduler.
        builder.<StockService>createService(this, StockService.class)
                .setCacheEnabled(local)
                .execute(new ResponseCallback<HistoryTradeListBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(HistoryTradeListBean tradeListBean) {
                        // A missing body, data or list counts as an empty page: a first-page
                        // request clears the adapter, and in both cases hasMore is computed from a
                        // count of 0.
                        if (tradeListBean == null
                                || tradeListBean.data == null
                                || tradeListBean.data.datas == null) {
                            if (!loadMore) {
                                adapter.refresh(null);
                            }
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                        } else {
                            // The decoration gets the whole displayed list while the adapter only
                            // gets the new page; example: 20 rows shown plus a new page of 20
                            // gives the decoration 40 rows and the adapter an append of 20.
                            List<HistoryTradeBean> newList = new ArrayList<>();
                            if (!loadMore) {
                                newList.addAll(tradeListBean.data.datas);
                                itemDecoration.setData(newList);
                                adapter.refresh(tradeListBean.data.datas);
                            } else {
                                //分隔线使用完整列表
                                newList.addAll(adapter.getList());
                                newList.addAll(tradeListBean.data.datas);
                                itemDecoration.setData(newList);
                                adapter.appendToList(tradeListBean.data.datas);
                            }
                            // The number of rows just received is what updateHasMore is given.
                            adapter.setHasMore(recyclerView.updateHasMore(tradeListBean.data.datas.size()));
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failed first page shows the adapter's empty state; a failed load-more
                        // keeps the loaded rows and passes 0, the same as an empty page.
                        if (!loadMore) {
                            adapter.notifyEmpty();
                        } else {
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                        }
                    }
                }, ((StockService) builder.getService())
                        .getHistoryTrades(packageId, 0, recyclerView.getPageNum(), recyclerView.getPageSize())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public void reload(View view) {
        // Reload asks for page 1 with caching on, the same as the first load.
        requestData(true, false);
    }

    @Override
    public void onExecStateChanged(boolean excuting) {
        if (!excuting) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(excuting);
    }

}

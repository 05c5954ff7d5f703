/*
 * Shows a paged list of HistoryTradeBean rows fetched through PersonalApi.getNewsList, reusing the
 * trade history layout and row type. The whole page parameter is taken as a category and sent with
 * page number "p" and page size "ps"; each returned item's DaBangConvert field becomes one row.
 * Loading follows a first-page, refresh and load-more pattern in which the item decoration always
 * holds the full list and the adapter receives only the new page. No parameter is checked before a
 * request, so one is sent even without a category.
 */
package com.selroza.stock.portfolio;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.view.decoration.ListItemDecoration;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HistoryTradeBean;
import com.selroza.stock.my.api.PersonalApi;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.portfolio.adapter.ConvertMsgListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/jdRouterGroupStock/convert_msg_list")
public class PortfolioConvertMsgListActivity extends BaseActivity
        implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {
    private CustomRecyclerView recyclerView;
    private ConvertMsgListAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private EmptyView2 loadMoreHelper;
    private ListItemDecoration itemDecoration;
    /**
     * Copied from pageParam in parseSkipParam; requestData sends pageParam itself, so both hold
     * the same value.
     */
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing this layout means the recyclerView and swipeRefreshLayout ids below resolve.
        setContentView(R.layout.activity_portfolio_convert_list);
        skipArgs = "调仓历史";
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
        // No parsing: the whole page parameter is used as the category, null included.
        category = pageParam;
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "组合调仓",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //添加分隔线
        itemDecoration = new ListItemDecoration(this);
        // No offset is set here, so the decoration keeps its own default offset.
        itemDecoration
                .setTextSize(14)
                .setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.stock_text_gray_F6F7F9));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new ConvertMsgListAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setPageSize(20);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadMoreHelper = new EmptyView2(this, recyclerView);
        loadMoreHelper.setReloadListener(this);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up until onExecStateChanged(false) hides it once the request
                // ends.
                recyclerView.setPageNum(1);
                requestData(false, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false, true);
            }
        });
    }

    private void loadFirstPage() {
        requestData(true, false);
    }

    /**
     * There is no guard: requests go out even when the category is empty or null.
     */
    private void requestData(boolean local, boolean loadMore) {

        if (!loadMore) {
            recyclerView.setPageNum(1);
        }

        // Every parameter is sent as a string; example: page 2 with 20 rows gives p = "2" and ps =
        // "20", and category carries pageParam as it stands.
        HashMap<String, String> params = new HashMap<>();
        params.put("p", recyclerView.getPageNum() + "");
        params.put("ps", recyclerView.getPageSize() + "");
        params.put("category", pageParam);

        RequestBuilder builder = new RequestBuilder();
        builder.<PersonalApi>createService(this, PersonalApi.class)
                .setCacheEnabled(local)
                .execute(new ResponseCallback<NewsCenterListBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NewsCenterListBean tradeListBean) {
                        // Only a missing body or data list counts as empty here; an empty list
                        // takes the normal branch, giving no rows and a hasMore count of 0.
                        if (tradeListBean == null
                                || tradeListBean.data == null) {
                            if (!loadMore) {
                                adapter.refresh(null);
                            }
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                        } else {
                            // Items are converted before use, so the adapter and decoration both
                            // see HistoryTradeBean rows.
                            List<HistoryTradeBean> newList = convertToHistory(tradeListBean.data);
                            if (!loadMore) {
                                itemDecoration.setData(newList);
                                adapter.refresh(newList);
                            } else {
                                //分隔线使用完整列表，适配器只追加新一页
                                List<HistoryTradeBean> allList = new ArrayList<>(adapter.getList());
                                allList.addAll(newList);
                                itemDecoration.setData(allList);
                                adapter.appendToList(newList);
                            }
                            // The raw item count matches the row count, because convertToHistory
                            // adds exactly one row per item.
                            adapter.setHasMore(recyclerView.updateHasMore(tradeListBean.data.size()));
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failure on the first page shows the empty state; load-more keeps the loaded rows.
                        if (!loadMore) {
                            // hasMore is left as it was on a failed load-more.
                            adapter.notifyEmpty();
                        }
                    }
                }, ((PersonalApi) builder.getService())
                        .getNewsList(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public void reload(View view) {
        requestData(true, false);
    }

    @Override
    public void onExecStateChanged(boolean excuting) {
        if (!excuting) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(excuting);
    }

    /**
     * Keeps item order and takes each DaBangConvert field as it stands, so a null field becomes a
     * null row; data itself must not be null.
     */
    private List<HistoryTradeBean> convertToHistory(List<NewsCenterListBean.DataBean> data) {
        List<HistoryTradeBean> history = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            history.add(data.get(i).DaBangConvert);
        }
        return history;
    }
}

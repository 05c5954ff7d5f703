/*
 * Shows the block-trade records of one stock, six rows per page, with load-more paging and a
 * reloadable empty view over the list area. The stock code and name come from the page's skip
 * parameters. The code is sent with each request, and the name is used in the title. requestData
 * cancels an unfinished task, resets to page 1 unless it is loading more, and replaces or appends
 * the rows. The rows of the latest first page are kept so that the "行情" title button can pass the
 * first row's trade date when it dispatches to the quote detail.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.BlockTradingDetailAdapter;
import com.jd.jr.stock.market.quotes.task.BlockTradingDetailTask;
import com.selroza.stock.market.bean.BlockTradingBean;
import com.selroza.stock.market.bean.BlockTradingDetailBean;

import java.util.List;

/**
 * @Description 大宗交易详情页
 */
@Route(path = "/jdRouterGroupMarket/godzjydetail")
public class BlockTradingDetailActivity extends BaseActivity implements HttpTask2.ExecStateListener, EmptyView2.ReloadListener {

    private CustomRecyclerView recyclerView;
    private BlockTradingDetailAdapter adapter;
    private BlockTradingDetailTask task;
    private LinearLayout refreshLayout;
    private EmptyView2 emptyViewHelper;

    private String code;
    private String stockName;
    /**
     * This is the last non-empty first page. Load-more appends to the adapter but does not change
     * this list.
     */
    private List<BlockTradingBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading_detail);
        skipArgs = "大宗交易详情";
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void parseSkipParam() {
        // Only non-empty parameters overwrite code and stockName, so each field stays null if its
        // parameter is missing.
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            code = pageParam;
        }

        if (!StringUtils.isEmpty(pageName)) {
            stockName = pageName;
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, stockName + "大宗交易详情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "行情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size),
                new TitleBarTemplateText.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no first page has loaded yet, the dispatch gets an empty trade date.
                        String tradeDate = "";
                        if (items != null && items.size() > 0) {
                            tradeDate = items.get(0).tradedate;
                        }
                        TradeDispatcher.getInstance().dispatchOrderDetail(BlockTradingDetailActivity.this,
                                0, "CN", "0", code, 0, "100007", tradeDate, "");
                    }
                }));

        refreshLayout = (LinearLayout) findViewById(R.id.srl_block_trading_refresh);


        //控件初始化
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_block_trading_list);
        recyclerView.setHasFixedSize(true);
        // This is set before loadData, so the first request already asks for six rows.
        recyclerView.setPageSize(6);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BlockTradingDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        // The empty view covers the refreshLayout container, and its reload tap calls reload()
        // below.
        emptyViewHelper = new EmptyView2(this, refreshLayout);
        emptyViewHelper.setReloadListener(BlockTradingDetailActivity.this);
    }

    private void initListeners() {

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The screen has no pull-to-refresh, so this and reload are the only triggers
                // after the first load.
                requestData(false, true);
            }
        });
    }

    private void loadData() {
        requestData(true, false);
    }


    private void requestData(boolean isToast, final boolean isLoadMore) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }

        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }

        task = new BlockTradingDetailTask(this, isToast, code, recyclerView.getPageSize(), recyclerView.getPageNum()) {
            @Override
            protected void onExecSuccess(Object result) {
                BlockTradingDetailBean resultBean = (BlockTradingDetailBean) result;
                // An empty list is treated the same as a missing one.
                if (resultBean != null && resultBean.data != null && resultBean.data.size() > 0) {
                    //加载更多
                    if (isLoadMore) {
                        adapter.appendToList(resultBean.data);
                    } else {
                        // A refresh that returns rows hides any no-data or error state left by an
                        // earlier attempt.
                        emptyView.hideEmpty();
                        adapter.refresh(resultBean.data);
                        items = resultBean.data;
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(resultBean.data.size()));
                } else {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    if (!isLoadMore) {
                        // A load-more that returns nothing keeps the rows already shown and only
                        // stops paging.
                        emptyView.showNoData("暂无数据");
                    }

                }

            }
        };

        // The task gets the empty view and the load-more flag before it is executed.
        task.setEmptyView(emptyViewHelper, isLoadMore);
        task.setOnTaskExecStateListener(this);
        task.exec();
    }

    /**
     * 请求数据执行事件监听
     *
     * @param isExecuting true-正在执行，false-停止执行
     */
    @Override
    public void onExecStateChanged(boolean isExecuting) {

    }

    /**
     * 空页面 重新加载点击
     */
    @Override
    public void reload(View v) {
        // Reloading starts again at page 1 and shows a toast.
        loadData();
    }
}

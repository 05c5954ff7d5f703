/*
 * Shows a Hong Kong stock ranking sorted by price change, with two column headers that re-sort it
 * by current price or by change. parseSkipParam takes the sort direction from the page parameter
 * and fixes the title rankName from it. initViews then wires the headers, pull-to-refresh and
 * list, and highlights the arrow for the starting order. Every load goes through loadData, which
 * cancels an unfinished task and fills the adapter from one request. onExecStateChanged ends the
 * refresh spinner and updates the list footer as a task starts and stops.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.HKMarketChangeTopListAdapter;
import com.jd.jr.stock.market.quotes.task.HKMarketChangeTask;
import com.jd.jr.stock.market.quotes.bean.HKMarketChangeBean;

/**
 * 港股涨跌幅榜列表
 */
@Route(path = "/jdRouterGroupMarket/hk_rank")
public class HKMarketChangeTopActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    //排序字段 1-按现价排序 2-按涨跌幅排序
    private int sortType = 2;
    //排序方向
    private int sortOrder = 1;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EmptyView2 emptyView;
    private HKMarketChangeTopListAdapter adapter;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;
    private ImageView changeUpIcon;
    private ImageView changeDownIcon;

    /**
     * Kept so loadData can cancel a task that has not finished before it builds the next one, so
     * this field always refers to the newest request.
     */
    private HKMarketChangeTask loadTask;
    /**
     * Set in parseSkipParam from sortOrder and then used unchanged as the title, by the adapter
     * and in click statistics, so re-sorting never renames the page.
     */
    private String rankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_market_change_top_layout);
        initViews();
        loadData(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            // A missing or empty parameter keeps the default sortOrder of 1; the parsed value is
            // taken as is, and only 1 and 2 are handled by the icon and click switches.
            sortOrder = NumberUtils.parseInt(pageParam);
        }
        // Any order other than 1 is labelled as the gain list: pageParam "2" gives 涨幅榜 and
        // pageParam "1" gives 跌幅榜.
        rankName = sortOrder == 1 ? "跌幅榜" : "涨幅榜";
        // The page opens sorted by change whatever sortType held before, which decides which
        // column's arrows initViews highlights.
        sortType = 2;
        skipArgs = "港股" + rankName + "列表";
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //标题栏
        addTitleMiddle(new TitleBarTemplateText(this, rankName, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        /**
         * 设置子控件监听器
         */
        findViewById(R.id.ll_hk_market_price_up_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPriceSortClick();
            }
        });
        findViewById(R.id.ll_hk_market_change_up_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeSortClick();
            }
        });

        priceUpIcon = (ImageView) findViewById(R.id.iv_price_up);
        priceDownIcon = (ImageView) findViewById(R.id.iv_price_down);

        changeUpIcon = (ImageView) findViewById(R.id.iv_change_up);
        changeDownIcon = (ImageView) findViewById(R.id.iv_change_down);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        //刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        //列表
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HKMarketChangeTopListAdapter(this, rankName);
        recyclerView.setAdapter(adapter);
        // Wraps the list so that both the task given it in loadData and onDataLoaded can switch it
        // to a no-data state.
        emptyView = new EmptyView2(this, recyclerView);

        // Highlights the arrow for the starting order: 1 lights the up arrow and 2 the down arrow,
        // on the price or change column per sortType; any other value leaves the icons as laid
        // out.
        switch (sortOrder) {
            case 1:
                if (sortType == 1) {
                    priceDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                    priceUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                } else {
                    changeDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                    changeUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                }

                break;
            case 2:

                if (sortType == 1) {
                    priceDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                    priceUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                } else {
                    changeDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                    changeUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                }
                break;
        }
    }

    private void loadData(boolean showLoading) {
        // Only one task is kept; an unfinished one is cancelled before the next is built.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        // Always sent with the fixed arguments 1 and 100 and never with a later page, so each
        // response replaces the adapter's rows and nothing is appended.
        loadTask = new HKMarketChangeTask(this, showLoading, sortType, sortOrder,
                1, 100) {
            @Override
            protected void onExecSuccess(Object result) {
                onDataLoaded((HKMarketChangeBean) result);
            }

            protected void onDataLoaded(HKMarketChangeBean changeBean) {
                // A null bean, data or result all count as empty: the list reports no more pages
                // and the empty view shows no-data, while the adapter keeps whatever rows it
                // already had.
                if (changeBean != null && changeBean.data != null && changeBean.data.result != null) {
                    adapter.refresh(changeBean.data.result);
                } else {
                    recyclerView.updateHasMore(0);
                    emptyView.showNoData();
                }
            }
        };
        // Registers this activity so onExecStateChanged can stop the swipe spinner and update the
        // footer for this task.
        loadTask.setOnTaskExecStateListener(this);
        loadTask.setEmptyView(emptyView);
        loadTask.exec();
    }

    /**
     * 点击现价排序
     */
    private void onPriceSortClick() {
        // Switches to price sorting and clears both change arrows, so only the price column shows
        // a highlighted arrow.
        sortType = 1;
        changeDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        changeUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
        String order = "";
        // Toggles the direction: 1 becomes 2, reported as desc with the down arrow lit; 2 becomes
        // 1, reported as asc with the up arrow lit. For example, opening on 跌幅榜 (order 1) and
        // tapping price reloads with sortType 1 and order 2. An order outside 1 and 2 reloads
        // nothing and reports an empty order.
        switch (sortOrder) {
            case 1:
                order = "desc";
                sortOrder = 2;
                priceDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                priceUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                // Resets the list's page number before loadData so the list restarts in the new
                // order.
                recyclerView.setPageNum(1);
                loadData(true);
                break;
            case 2:
                order = "asc";
                sortOrder = 1;
                priceDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                priceUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                recyclerView.setPageNum(1);
                loadData(true);
                break;
        }

        new StatisticsBuilder().setMaterial( "排行榜", rankName).putExtra("order", order).reportClick(this, "jdgp_market_hklist_priceslick");
    }

    /**
     * 点击涨跌幅排序
     */
    private void onChangeSortClick() {
        // Same toggle as onPriceSortClick but for the change column: price arrows are cleared and
        // the change arrows show the new order.
        sortType = 2;
        priceDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        priceUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
        String order = "";
        switch (sortOrder) {
            case 1:
                order = "desc";
                sortOrder = 2;
                changeDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                changeUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                recyclerView.setPageNum(1);
                loadData(true);
                break;
            case 2:
                order = "asc";
                sortOrder = 1;
                changeDownIcon.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                changeUpIcon.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                recyclerView.setPageNum(1);
                loadData(true);
                break;
        }

        new StatisticsBuilder().setMaterial( "排行榜", rankName).putExtra("order", order).reportClick(this, "jdgp_market_hklist_rangeclick");
    }

    @Override
    public void onExecStateChanged(boolean isLoading) {
        //刷新完成
        if (!isLoading) {
            // Stops the pull-to-refresh spinner whenever the task ends, whether the load came from
            // a swipe, a header tap or onCreate.
            refreshLayout.setRefreshing(false);
        }
        //更新底部
        recyclerView.setLoading(isLoading);
    }
}

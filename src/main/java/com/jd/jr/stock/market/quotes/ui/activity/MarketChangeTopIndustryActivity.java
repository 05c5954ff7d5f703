/*
 * Shows a sector ranking list, either leading industries or concept boards depending on listType
 * from the page param. The list is fetched in one request of up to 1000 rows, ordered by the
 * server in the direction held in sortDirection. Tapping the header toggles that direction, swaps
 * the arrow icons and reloads. Pull-to-refresh reloads with the current direction and no cache.
 * loadData cancels any unfinished IndustryListTask before starting a new one. The success callback
 * replaces the adapter contents wholesale, while a null response shows the error state.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selroza.stock.market.bean.MarketMainBean;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.TopIndustryAdapter;
import com.jd.jr.stock.market.quotes.task.IndustryListTask;
import com.selroza.stock.market.bean.MarketOrderedListBean;

import java.util.ArrayList;
import java.util.List;

/***
 *  涨跌排行 沪深板块详情页面
 */
@Route(path = "/jdRouterGroupMarket/gobklist")
public class MarketChangeTopIndustryActivity extends BaseActivity implements HttpTask2.ExecStateListener {
    private ImageView downArrow;
    private ImageView upArrow;
    private CustomRecyclerView recyclerView;
    private TopIndustryAdapter adapter;
    private EmptyView2 emptyView;
    private int pageIndex = 0;
    private int pageSize = 2;
    /**
     * Defaults to 2 when no param is given. A value of 2 picks the leading-industry label in
     * parseSkipParam, any other value the concept-board label, and the adapter also receives it.
     */
    private int listType = 2;
    private String title;
    /**
     * Holds the list from the latest successful response, which toggleSortDirection hands back to
     * the adapter.
     */
    private List<MarketMainBean.DataEntity> industries;
    private int sortDirection = 0;//排序方向，0为降序，1为升序
    private IndustryListTask dataTask;
    private MySwipeRefreshLayout refreshLayout;//刷新容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_industry_include);
        initViews();
        loadData(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        if(!StringUtils.isEmpty(pageParam)){
            // Overrides the default of 2 with the parsed param. The title, by contrast, stays null
            // when pageName is empty.
            listType = NumberUtils.parseInt(pageParam);
        }

        if(!StringUtils.isEmpty(pageName)){
            title = pageName;
        }

        // Computed after listType is parsed, so the label follows the param, for example 3 gives
        // 沪深概念板块列表.
        skipArgs = listType == 2?"沪深领涨行业列表":"沪深概念板块列表";
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(MarketChangeTopIndustryActivity.this,title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        View ll_header = findViewById(R.id.ll_market_change_industry_header_up_down);
        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSortDirection();

            }
        });
        TextView tvPrice = (TextView) findViewById(R.id.tv_market_change_industry_header_middle);
        tvPrice.setTextColor(ContextCompat.getColor(MarketChangeTopIndustryActivity.this, R.color.textColorBlue));
        downArrow = (ImageView) findViewById(R.id.iv_market_change_industry_header_down);
        upArrow = (ImageView) findViewById(R.id.iv_market_change_industry_header_up);
        // The initial icons match sortDirection 0: the down arrow is pressed and the up arrow
        // normal.
        downArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
        upArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current direction and bypasses the cache.
                loadData(false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new TopIndustryAdapter(this,listType);
        recyclerView.setAdapter(adapter);

        // The state view is attached to the recycler itself, and the task drives it through
        // setEmptyView.
        emptyView = new EmptyView2(this,recyclerView);
    }

    private void loadData(boolean needCache) {
        if (null != dataTask && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.execCancel(true);
        }
        // 0 maps to "desc" and 1 to "asc", the only two values toggleSortDirection produces.
        String range = sortDirection == 0 ? "desc" : "asc";
        // Always asks for page 1 with size 1000, so the whole list arrives in one response. No
        // load-more listener is set on this page.
        dataTask = new IndustryListTask(this, needCache, range, 1, 1000) {
            @Override
            protected void onExecSuccess(Object obj) {
                MarketOrderedListBean rankDetailBean = (MarketOrderedListBean) obj;
                handleData(rankDetailBean);
            }

            protected void handleData(MarketOrderedListBean rankDetailBean) {
                if (rankDetailBean != null && rankDetailBean.data != null) {
                    List<MarketMainBean.DataEntity> data = rankDetailBean.data;
                    // The list is cleared or created, then replaced by the response list. The
                    // adapter therefore ends up holding the response's own list.
                    if (industries == null) {
                        industries = new ArrayList<>();
                    } else {
                        industries.clear();
                    }
                    industries = data;
                    adapter.refresh(industries);
                } else {
                    // A null response or null data marks the recycler as having no more rows and
                    // shows the error view.
                    recyclerView.updateHasMore(0);
                    emptyView.showError();
                }

            }
        };
        dataTask.setOnTaskExecStateListener(this);
        dataTask.setEmptyView(emptyView);
        dataTask.exec();
    }

    /**
     * Flips 0 to 1 and 1 to 0, swaps which arrow looks pressed, and reloads page 1 with cache
     * allowed. Any other value changes nothing.
     */
    private void toggleSortDirection() {
        switch (sortDirection) {
            case 0:
                sortDirection = 1;
                downArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                upArrow.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                recyclerView.setPageNum(1);
                loadData(true);
                break;
            case 1:
                sortDirection = 0;
                downArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                upArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                recyclerView.setPageNum(1);
                loadData(true);
                break;
            default:
                break;
        }
        // Runs right away with the list currently held. The new response, when it arrives,
        // refreshes the adapter again in handleData.
        adapter.refresh(industries);
    }

    @Override
    public void onExecStateChanged(boolean show) {
        // Only the end of a request stops the swipe spinner, while the recycler's loading flag
        // follows every state change.
        if(!show){
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(show);
    }
}

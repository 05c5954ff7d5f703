/*
 * Shows a ranked list of stocks for one stock group, chosen by the stock_type extra and sorted by
 * the column picked in a header view. onCreate reads the title and stock type from the intent,
 * builds the title bar, header, swipe-refresh layout and recycler list, then starts the first
 * load. Header clicks, pull-to-refresh and load-more are wired to separate listener objects that
 * receive this activity. Each load goes through loadData, which cancels any unfinished task before
 * starting a new one with the current orderType and stockType. The task reports back through
 * onTaskFinished, which can end the refresh spinner.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.MarketTopListAdapter;
import com.selroza.stock.market.task.ChangeTopBaseTask;
import com.selroza.stock.market.ui.view.ChangeTopHeaderView;

public class USMarketChangeTopListActivity extends BaseActivity implements TaskCallback {

    private MySwipeRefreshLayout refreshLayout;

    CustomRecyclerView recyclerView;

    LoadingHelper loadingView;

    MarketTopListAdapter adapter;

    ChangeTopHeaderView headerView;

    /**
     * Sort column sent to the load task and highlighted in the header; it starts at 4, which
     * reportSortClick files under its second event family with direction -1.
     */
    int orderType = 4;

    private String title;

    int pageIndex = 0;

    /**
     * Group selector taken from the stock_type extra; 1 and 2 pick distinct analytics events, any
     * other value falls into the third branch, and 0 is turned into 1 in onCreate.
     */
    int stockType;

    private ChangeTopBaseTask loadTask;

    public USMarketChangeTopListActivity() {
        // Hotfix (Nuwa) class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_company);
        pageName = "中概股、明星股、概念股更多列表";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("title_name");
        }
        // getInt's default of 1 applies only when the key exists but holds no int; a missing key
        // or a missing bundle leaves stockType at 0, which the next check maps to 1.
        if (null != bundle && bundle.containsKey("stock_type")) {
            stockType = bundle.getInt("stock_type", 1);
        }
        if (stockType == 0) {
            stockType = 1;
        }
        // Views must exist before loadData, which reads the page number from recyclerView.
        initViews();
        loadData(true, false);
    }


    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new ChangeTopBackListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, title,
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        headerView = (ChangeTopHeaderView) findViewById(R.id.header_view);
        headerView.selectOrder(orderType);
        headerView.setOnOrderItemClickListener(new ChangeTopOrderClickListener(this));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_company);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new ChangeTopRefreshListener(this));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_change_top_company);
        // The loading helper is built over the refresh layout and handed to each load task for its
        // loading and empty states.
        loadingView = new LoadingHelper(this, refreshLayout);
        loadingView.setEmptyImage(R.mipmap.ic_common_no_data);
        loadingView.setEmptyText(getResources().getString(R.string.us_market_no_data));

        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager linearRecyclerLayoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(linearRecyclerLayoutManager);
        adapter = new MarketTopListAdapter(this, new ChangeTopAdapterListener(this),
                MarketTopListAdapter.TYPE_CHANGE_TOP);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new ChangeTopLoadMoreListener(this));
    }

    private void reportMarketClick(int type) {
        // Picks one of three click events: type 1, type 2, or anything else; for example type 3
        // records the third event.
        AnalyticsUtils.trackClick(this, type == 1 ? "mkt_ChnIdpa_num" : type == 2 ? "mkt_StarIdpa_num" : "mkt_JdIdpa_num");
    }

    /**
     * orderType pairs 1-2, 3-4 and 5-6 each choose an event family, and stockType picks the
     * variant within it; the odd member of a pair sends up=1 and the even one -1. For example
     * orderType 6 with stockType 1 tracks "mkt_ChnIdp_num" with "-1". Any other orderType sends an
     * empty event name with 0.
     */
    private void reportSortClick(int orderType, int stockType) {
        int up = 1;
        String event;
        switch (orderType) {
            case 1:
            case 2:
                if (1 == stockType) {
                    event = "mkt_Chnpce_num";
                } else if (2 == stockType) {
                    event = "mkt_Starpce_num";
                } else {
                    event = "mkt_Jdpce_num";
                }
                if (orderType != 1) {
                    up = -1;
                }
                break;
            case 3:
            case 4:
                if (1 == stockType) {
                    event = "mkt_ChnIda_num";
                } else if (2 == stockType) {
                    event = "mkt_StarIda_num";
                } else {
                    event = "mkt_JdIda_num";
                }
                if (orderType != 3) {
                    up = -1;
                }
                break;
            case 5:
            case 6:
                if (1 == stockType) {
                    event = "mkt_ChnIdp_num";
                } else if (2 == stockType) {
                    event = "mkt_StarIdp_num";
                } else {
                    event = "mkt_JdIdp_num";
                }
                if (orderType != 5) {
                    up = -1;
                }
                break;
            default:
                up = 0;
                event = "";
                break;
        }
        AnalyticsUtils.trackEvent(this, event, "up_down", "" + up);
    }

    private void loadData(boolean isClear, boolean isReload) {
        // Only one load runs at a time: an earlier request for an older sort order is cancelled
        // before the new one starts.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Every load restarts at page 1 and asks for up to 1000 rows in one request.
        recyclerView.setPageNum(1);
        loadTask = new USChangeTopListTask(this, this, isClear, stockType, recyclerView.getPageNum(),
                1000, orderType, false, isReload);
        loadTask.attachLoading(loadingView, false);
        loadTask.setCallback(this);
        loadTask.start();
    }

    @Override
    public void onTaskFinished(boolean isClearData) {
        if (!isClearData) {
            refreshLayout.setRefreshing(false);
        }
    }
}

/*
 * Shows a ranking of sector boards, where industrySortType 1 means concept boards and 2 means
 * industry boards, with a header that flips the sort direction. onCreate reads the title and board
 * type, builds the views, then loads once. loadData turns sortOrder and the board type into the
 * strings the task sends, after cancelling any unfinished load. toggleSort flips sortOrder, swaps
 * the arrow images, goes back to page 1, reloads and sends an analytics event keyed by board type.
 * onTaskFinished stops the spinner on failure and always clears the list's loading flag.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.IndustryRankAdapter;
import com.selroza.stock.market.task.IndustryRankTask;
import com.selroza.stock.market.bean.MarketMainBean;

import java.util.List;

public class MarketChangeTopIndustryActivity extends BaseActivity implements TaskCallback {
    LoadingHelper refreshHelper;

    private ImageView arrowDown;
    private ImageView arrowUp;

    private int startIndex = 0;

    private String titleName;
    private int defaultSortType = 2;
    private int industrySortType = 2;//1代表概念板块2代表行业板块
    /**
     * Only toggleSort changes this, and it always alternates between 0 and 1; loadData turns it
     * into "desc" or "asc".
     */
    private int sortOrder = 0;//往下是0往上是1默认往下0代表是传过去的desc1代表是传过去的asc

    private MySwipeRefreshLayout swipeRefresh;

    CustomRecyclerView recyclerView;
    IndustryRankAdapter adapter;

    private IndustryRankTask loadTask;

    public MarketChangeTopIndustryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_industry_include);

        pageName = "行业变化榜（涨幅、跌幅、概念板）";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The board type is only read when its key is present, so without it industrySortType
            // keeps its default of 2.
            if (bundle.containsKey("industrySortType")) {
                titleName = bundle.getString("title_name");
                industrySortType = bundle.getInt("industrySortType");
            } else {
                // finish() does not return, so onCreate still goes on to initViews and loadData,
                // with titleName null and the board type left at 2.
                finish();
            }
        } else {
            finish();
        }

        initViews();
        loadData(true);

    }

    private void loadData(boolean cancelRetry) {
        // An unfinished earlier load is cancelled first, so a quick second tap on the sort header
        // replaces the previous request.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        // Example: sortOrder 0 with industrySortType 1 sends "desc" and "HOT". Any board type
        // other than 1, including the default 2, sends "SAM".
        String sort = sortOrder == 0 ? "desc" : "asc";
        String sortBy = industrySortType==1?"HOT":"SAM";
        loadTask = new IndustryRankLoadTask(this, this, cancelRetry, sort, sortBy, 0, 0);
        loadTask.setTaskCallback(this);
        loadTask.setLoadingHelper(refreshHelper);
        loadTask.exec();
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, titleName,
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new IndustryBackListener(MarketChangeTopIndustryActivity.this)));

        findViewById(R.id.ll_market_change_industry_header_up_down).setOnClickListener(new SortClickListener(this));

        TextView behindTextView = (TextView) findViewById(R.id.tv_market_change_industry_header_middle);
        //将文本颜色设置为蓝色
        behindTextView.setTextColor(getResources().getColor(R.color.textColorBlue));

        arrowDown = (ImageView) findViewById(R.id.iv_market_change_industry_header_down);
        arrowUp = (ImageView) findViewById(R.id.iv_market_change_industry_header_up);
        // The starting images, down pressed and up normal, match the default sortOrder 0, and
        // toggleSort keeps the two in step from then on.
        arrowDown.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
        arrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_industry_detail);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);
        swipeRefresh.setOnRefreshListener(new IndustryRefreshListener(this));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        adapter = new IndustryRankAdapter(this, industrySortType);
        recyclerView.setAdapter(adapter);

        // Here the loading helper is bound to the recycler view, not the swipe layout, and
        // initViews must run before loadData so the helper is not null.
        refreshHelper = new LoadingHelper(this, recyclerView);

    }

    List<MarketMainBean.DataEntity> dataList;

    @Override
    public void onTaskFinished(boolean success) {
        if (!success) {
            swipeRefresh.setRefreshing(false);
        }
        // The loading flag is cleared on success and failure alike, while the spinner is only
        // stopped here on failure.
        recyclerView.setLoading(false);
    }

    final void toggleSort() {
        String eventId = "";
        String sortNo = null;
        // Example: with sortOrder 0, a tap sets it to 1, presses the up arrow, resets to page 1
        // and reloads with "asc", and the event reports "ASC". The field is changed before
        // loadData so the new direction is the one sent.
        switch (sortOrder) {
            case 0://从高到底
                sortOrder = 1;
                arrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                arrowUp.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                // The reordered list starts again at the first page, so a later load-more does not
                // continue from the old order's page.
                recyclerView.setPageNum(1);
                loadData(true);
                sortNo = "ASC";
                break;
            case 1://从低到高
                sortOrder = 0;
                arrowDown.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                arrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                recyclerView.setPageNum(1);
                loadData(true);
                sortNo = "DESC";
                break;
        }
        adapter.setDataList(this.dataList);
        // Board type 2 logs the industry event and 1 logs the concept event; any other value sends
        // an empty event id.
        if (industrySortType == 2){
            eventId = "mkt_lind_pnum";//行业板块
        } else if (industrySortType == 1){
            eventId = "mkt_ccop_pnum";//概念板
        }
        AnalyticsUtils.trackEvent(this, eventId, "SortNo", sortNo);
        AppLogger.debug("MarketChangeTopIndustryActivity", "abc onClick() 板块涨跌幅 eventId ： " + eventId + " --- 参数值 --- " + sortNo);
    }
}

/*
 * Shows a ranked list of individual stocks, picking gainers, decliners or turnover from the
 * "server_url" extra. onCreate maps that URL to a rank type and sort direction, then runs
 * initViews before loadData. That order matters because loadData reads the recycler view's page
 * number and passes refreshHelper, and initViews creates both. Each load cancels any unfinished
 * earlier task and builds a new one from rankType, sortOrder and the current page. onTaskFinished
 * only stops the swipe spinner when a load fails.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.CompanyRankAdapter;
import com.selroza.stock.market.task.CompanyRankTask;

public class MarketChangeTopCompanyActivity extends BaseActivity implements TaskCallback {

    private MySwipeRefreshLayout swipeRefresh;

    CustomRecyclerView recyclerView;
    CompanyRankAdapter adapter;

    private String titleName;//页面标题
    /**
     * The defaults are always overwritten in onCreate once a URL is present, so they only show
     * what the fields hold before that.
     */
    private String rankType = "4";//排序类型：4为涨跌幅，6为换手率
    private String sortOrder = "1";//排序方向
    private String serverUrl;

    private CompanyRankTask loadTask;

    LoadingHelper refreshHelper;

    public MarketChangeTopCompanyActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_change_top_company_include);
        pageName = "个股变化榜（涨幅、跌幅、换手率）";


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("title_name");
            serverUrl = bundle.getString("server_url");

            if (serverUrl != null) {
                // Exact matches pick the rank: "m/gainsList" gives "4"/"0" and "m/decreaseList"
                // gives "4"/"1". Any other non-null URL, not just "m/turnoverList", falls through
                // to "6"/"0".
                if (serverUrl.equals("m/gainsList")) {//涨幅榜
                    rankType = "4";
                    sortOrder = "0";
                } else if (serverUrl.equals("m/decreaseList")) {//跌幅榜
                    rankType = "4";
                    sortOrder = "1";
                } else {
                    rankType = "6";
                    sortOrder = "0";
                }
                initViews();
                loadData(true, false);
            } else {
                // finish() does not end onCreate, so the return keeps the code from building views
                // or loading without a URL.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
    }

    /**
     * 加载数据
     */
    void loadData(boolean cancelRetry, boolean more) {
        // A load that has not finished is cancelled before loadTask is replaced, so the field only
        // ever tracks the newest request; cancelRetry and more pass through unchanged.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new CompanyRankLoadTask(this, this, cancelRetry,
                rankType, recyclerView.getPageNum(), sortOrder, more);
        loadTask.setTaskCallback(this);
        loadTask.setLoadingHelper(refreshHelper);
        loadTask.exec();
    }


    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new CompanyBackListener(MarketChangeTopCompanyActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(this,
                titleName, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        TextView differentRate = (TextView) findViewById(R.id.tv_market_change_behind_up_down);

        // Gains and decrease share one label and turnover gets its own; any other URL leaves the
        // layout's own text, even though onCreate still ranks it as turnover.
        switch (serverUrl) {
            case "m/gainsList":
                differentRate.setText(getResources().getString(R.string.market_change_rate));
                break;
            case "m/decreaseList":
                differentRate.setText(getResources().getString(R.string.market_change_rate));
                break;
            case "m/turnoverList":
                differentRate.setText(getResources().getString(R.string.market_change_hand_rate));
                break;
            default:
                break;
        }
        //隐藏涨跌和换手率箭头
        ImageView downArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_down);
        ImageView upArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_up);
        // No click listener is set on this header, so the arrows are hidden rather than left
        // showing a sort state the page cannot change.
        downArrow.setVisibility(View.GONE);
        upArrow.setVisibility(View.GONE);

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.srl_market_change_top_company);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);
        swipeRefresh.setOnRefreshListener(new CompanyRefreshListener(this));

        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_change_top_company);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(MarketChangeTopCompanyActivity.this));

        // This is only true for the exact turnover URL, so an unknown URL ranks by type "6" but
        // the adapter is not told to show that column.
        boolean isShowHandRate = serverUrl.equals("m/turnoverList");
        adapter = new CompanyRankAdapter(MarketChangeTopCompanyActivity.this, isShowHandRate);
        recyclerView.setAdapter(adapter);
        // Twenty rows per page is the page size the recycler uses when the load-more listener asks
        // for the next page.
        recyclerView.setPageSize(20);
        recyclerView.setOnLoadMoreListener(new CompanyLoadMoreListener(this));

        // The helper is tied to the swipe layout and must exist before loadData hands it to the
        // task.
        refreshHelper = new LoadingHelper(this, swipeRefresh);
    }


    @Override
    public void onTaskFinished(boolean success) {
        // Nothing happens here on success; this callback only clears the spinner after a failed
        // load.
        if (!success) {
            swipeRefresh.setRefreshing(false);
        }
    }

}

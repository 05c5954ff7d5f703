/*
 * Shows the ETFs that match a filter chosen on another screen, passed in as a JSON string through
 * start. onCreate reads that string, builds the title bar, swipe-refresh layout and recycler list,
 * binds the refresh and load-more listeners, then starts the first load. Every load goes through
 * loadData, which cancels any unfinished task and sends the filter JSON with the recycler's
 * current page size and page number. Results come back through a loaded-listener object rather
 * than a TaskCallback. The loading helper's retry action calls back into reload.
 */
package com.selroza.stock.market.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.LoadingHelper.ReloadListener;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.EtfCategoryAdapter;
import com.selroza.stock.market.task.EtfFilterListBaseTask;

/** 美股ETF 跳转界面
 */
public class USMarketEtfFilterListActivity extends BaseActivity implements ReloadListener {
    /**
     * Intent extra key shared by start and readExtras; both must use it for the filter JSON to
     * arrive.
     */
    private static String EXTRA_RESULT = "result";

    MySwipeRefreshLayout refreshLayout;

    CustomRecyclerView recyclerView;

    LoadingHelper loadingView;

    EtfCategoryAdapter adapter;


    private String filterJson;

    public USMarketEtfFilterListActivity() {
        // Hotfix (Nuwa) class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usmarkt_etf_filter_list);
        pageName = "etf筛选成功后跳转界面";

        // readExtras runs first because loadData hands filterJson to the task. Views are created
        // before listeners are bound and before loadData reads paging values from recyclerView.
        readExtras();
        initViews();
        bindListeners();
        loadData(true, false);
    }

    public static void start(Context context, String filterJson) {
        Intent it = new Intent(context, USMarketEtfFilterListActivity.class);
        it.putExtra(EXTRA_RESULT, filterJson);
        context.startActivity(it);
    }

    private void initViews() {
        // 标题初始化
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new EtfFilterListBackListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, "美股ETF",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_etf_list_filter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_etf_list_filter);

        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager linearRecyclerLayoutManager =
                new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(linearRecyclerLayoutManager);
        adapter = new EtfCategoryAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingView = new LoadingHelper(this, refreshLayout);
        loadingView.setReloadListener(this);

    }

    private void readExtras() {
        // Null when the activity is opened without this extra, and that null is passed on to the
        // load task.
        filterJson  = getIntent().getStringExtra(EXTRA_RESULT);
    }


    private void bindListeners() {
        recyclerView.setOnLoadMoreListener(new EtfFilterListLoadMoreListener(USMarketEtfFilterListActivity.this));
        refreshLayout.setOnRefreshListener(new EtfFilterListRefreshListener(this));
    }

    @Override
    public void reload(View v) {
        // A retry from the loading helper reloads without clearing the current list.
        loadData(false, false);
    }

    private void loadData(boolean isClear, boolean isReload) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Unlike the other list screens here, the page number is not reset to 1, so the request
        // uses whatever page the recycler currently holds.
        loadTask = new USEtfFilterListTask(this, this, isClear, filterJson,
                recyclerView.getPageSize(), recyclerView.getPageNum(), isReload);
        loadTask.attachLoading(loadingView, isReload);
        loadTask.setLoadedListener(new EtfFilterListLoadedListener(USMarketEtfFilterListActivity.this));
        loadTask.start();
    }

    private EtfFilterListBaseTask loadTask;

}

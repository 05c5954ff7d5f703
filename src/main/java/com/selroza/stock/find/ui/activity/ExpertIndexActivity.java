/*
 * Shows a single scrolling list fed by three independent network requests: one for the index
 * entries and the help link, one for running data, and one for the bottom advertisement. loadData
 * starts all three, both on creation and on pull-to-refresh. Each success callback pushes its part
 * into the shared adapter and asks it to redraw. Before a new request replaces its field, an
 * unfinished request of the same kind is cancelled, so each field points at the latest request
 * started. The title bar's help icon opens a web page at the link taken from the indices response.
 */
package com.selroza.stock.find.ui.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ExpertIndexAdapter;
import com.selroza.stock.find.api.AdvertisementRequest;
import com.selroza.stock.find.api.ExpertIndicesRequest;
import com.selroza.stock.find.api.ExpertIndicesRunningRequest;
import com.selroza.stock.find.bean.AdvertisementBean;
import com.selroza.stock.find.bean.ExpertIndicesBean;
import com.selroza.stock.find.bean.ExpertIndicesRunningBean;

/**
 * 达人指数
 */
@Route(path = "/jdRouterGroupStock/nrzs")
public class ExpertIndexActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExpertIndexAdapter adapter;

    /**
     * Each field keeps the last request of its kind, so the next load can cancel it if it has not
     * finished.
     */
    private ExpertIndicesRequest expertIndicesTask;
    private ExpertIndicesRunningRequest expertIndicesRunningTask;
    private AdvertisementRequest advertTask;

    /**
     * Filled from the indices response and stays null until a response with data arrives; the help
     * page is opened with whatever value is held here.
     */
    private String helpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_index);
        skipArgs = "达人指数";
        initViews();
        loadData(true);
    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        // Runs after the base setup so the light status bar style is applied on top of it.
        StatusBarUtils.setLightStatusBar(this);
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "达人指数", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_help_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(ExpertIndexActivity.this, "jdgp_kol_coverpage_index_tips");
                // The web page target is built from helpUrl at click time, not when the title bar
                // is set up, so it picks up the latest loaded link.
                String skipParam = RouterBuilder.create().asWebPage().title("帮助中心").url(helpUrl).build();
                Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", skipParam).navigation();
            }
        }));
        setTitleLineColor(Color.parseColor("#f0f0f0"));

        recyclerView = (RecyclerView) findViewById(R.id.rcv_id);
        // Removing the item animator keeps the full and single-item redraws below from animating.
        recyclerView.setItemAnimator(null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_id);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.holo_blue_light));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than on completion, because none of the
                // requests here reports back to the layout.
                refreshLayout.setRefreshing(false);
                loadData(false);
            }
        });

        LinearLayoutManager llmSearchResult = new LinearLayoutManager(this);
        llmSearchResult.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llmSearchResult);
        adapter = new ExpertIndexAdapter(this, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The flag is passed on to the indices and running requests only: true on the first load from
     * onCreate and false from pull-to-refresh. The three requests run independently, so their
     * results may reach the adapter in any order.
     */
    private void loadData(boolean isLoading) {
        loadIndices(isLoading);
        loadRunningIndices(isLoading);
        loadAdvert();
    }

    private void loadIndices(boolean isLoading) {
        if (expertIndicesTask != null && expertIndicesTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertIndicesTask.execCancel(true);
        }
        expertIndicesTask = new ExpertIndicesRequest(this, isLoading) {
            @Override
            protected void onExecSuccess(ExpertIndicesBean result) {
                showIndices(result);
            }

            protected void showIndices(ExpertIndicesBean bean) {
                if (bean != null && bean.data != null) {
                    // helpUrl is updated whenever data is present, even if the indices list itself
                    // is missing.
                    helpUrl = bean.data.helpUrl;
                    if (bean.data.indices != null) {
                        adapter.setIndices(bean.data.indices);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        expertIndicesTask.exec();
    }

    private void loadRunningIndices(boolean isLoading) {
        if (expertIndicesRunningTask != null && expertIndicesRunningTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertIndicesRunningTask.execCancel(true);
        }
        expertIndicesRunningTask = new ExpertIndicesRunningRequest(this, isLoading) {
            @Override
            protected void onExecSuccess(ExpertIndicesRunningBean result) {
                showRunningIndices(result);
            }

            protected void showRunningIndices(ExpertIndicesRunningBean bean) {
                if (bean != null && bean.data != null) {
                    adapter.setRunningData(bean.data);
                    adapter.notifyDataSetChanged();
                }
            }

        };
        expertIndicesRunningTask.exec();
    }

    private void loadAdvert() {
        if (advertTask != null && advertTask.getStatus() != AsyncTask.Status.FINISHED) {
            advertTask.execCancel(true);
        }
        advertTask = new AdvertisementRequest(this, "expert_indices_bottom_advert") {
            @Override
            protected void onExecSuccess(AdvertisementBean result) {
                showAdvert(result);
            }

            protected void showAdvert(AdvertisementBean bean) {
                if (bean != null && bean.data != null) {
                    adapter.setAdItems(bean.data.advertList);
                    // Only adapter position 5 is redrawn for new ads; the other rows keep their
                    // current binding.
                    adapter.notifyItemChanged(5);
                }
            }
        };
        advertTask.exec();
    }

}

/*
 * Shows one connect channel's history of funds as a paged list. start passes the caller's skip
 * params as intent extras, and onCreate reads marketType from them and hands it to both the
 * adapter and each HistoryFundsTask. The recycler view holds the page size and number: a pull
 * resets the page to 1, a scroll to the end loads whatever page the view holds now. Each answer
 * either replaces or extends the adapter's rows, depending on the page it asked for.
 */
package com.selroza.stock.market.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.market.adapter.HistoryFundsAdapter;
import com.selroza.stock.market.bean.HistoryFundsListBean;
import com.selroza.stock.market.task.HistoryFundsTask;

import java.util.Map;

/**
 * 历史资金: a connect channel's daily net flows and quota left (the "more" button of
 * HSHKTongFragment's header), paged 20 days at a time.
 */
public class HistoryFundsActivity extends BaseActivity {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private HistoryFundsAdapter adapter;
    /**
     * Read from the "marketType" extra; it is null when start was not given that key.
     */
    private String marketType;

    /**
     * @param requestCode 0 starts the page, otherwise startActivityForResult
     * @param skipParams  marketType of the channel
     */
    public static void start(Context context, int requestCode, Map<String, Object> skipParams) {
        Intent intent = new Intent(context, HistoryFundsActivity.class);
        IntentUtils2.putExtras(intent, skipParams);
        // When requestCode is not 0, context must be an Activity, because it is cast before
        // startActivityForResult is called.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_funds);
        marketType = getIntent().getStringExtra("marketType");
        addTitleMiddle(new TitleBarTemplateText(this, "历史资金", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.history_funds_refresh_layout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.history_funds_recycler_view);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new HistoryFundsAdapter(this, marketType);
        recyclerView.setAdapter(adapter);
        // Each request asks for 20 rows, starting from page 1.
        recyclerView.setPageSize(20);
        recyclerView.setPageNum(1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the callback sees page 1 and replaces the list instead
                // of appending to it.
                recyclerView.setPageNum(1);
                loadPage(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends whatever page number the recycler view currently holds; this method does
                // not change it.
                loadPage(false);
            }
        });
        loadPage(true);
    }

    private void loadPage(boolean showProgress) {
        // Captured before the request starts, so the callback still knows which page it asked for
        // even if the view's page number changes in the meantime.
        final int pageNum = recyclerView.getPageNum();
        new HistoryFundsTask(this, showProgress, pageNum, recyclerView.getPageSize(), marketType) {
            @Override
            protected void onExecSuccess(Object result) {
                refreshLayout.setRefreshing(false);
                HistoryFundsListBean bean = (HistoryFundsListBean) result;
                // Returns after the spinner is stopped, so a missing result changes neither the
                // rows nor the has-more state.
                if (bean == null || bean.data == null || bean.data.result == null) {
                    return;
                }
                // Page 1 replaces the rows, for example after a pull; any later page is added
                // below them.
                if (pageNum == 1) {
                    adapter.refresh(bean.data.result);
                } else {
                    adapter.appendToList(bean.data.result);
                }
                // The number of rows this page returned goes to the recycler view, and its answer
                // sets whether the adapter keeps its load-more footer.
                adapter.setHasMore(recyclerView.updateHasMore(bean.data.result.size()));
            }

            @Override
            protected void onExecFault(String code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        }.exec();
    }
}

/*
 * Shows the user's fund positions as a header summary above a list of holdings. onCreate builds
 * the views, then starts the header request (cache allowed) and the list request (no cache) side
 * by side. Pull-to-refresh hides the footer, resets the page to 1 and reloads both, this time
 * without cache for the header. Load-more calls the same list request again. That request takes no
 * page number and replaces the rows on success.
 */
package com.selroza.stock.fundposition.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.adapter.FundPositionAdapter;
import com.selroza.stock.fundposition.bean.FundPositionHeaderBean;
import com.selroza.stock.fundposition.bean.FundPositionListBean;
import com.selroza.stock.fundposition.service.FundPositionApi;

@Route(path = "/jdRouterGroupStock/fund_position")
public class FundPositionActivity extends BaseActivity {
    private CustomRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FundPositionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_position_activity);
        initViews();
        loadData();
    }

    @Override
    protected void initSystemBar() {
        // Turns off the translucent status bar, so content starts below it under the colored title
        // bar.
        setTranslucentStatus(false);
    }

    private void initViews() {
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_white,
                new TitleBarTemplateImage.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back image in the title bar closes this screen.
                        exitActivity();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.fund_position_text),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), ContextCompat.getColor(this, R.color.white)));
        setTitleHideLine(true);
        setTitleBarColor(0xFF5D6FA2);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FundPositionAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer stays hidden during a refresh until a successful list reply sets it
                // back to true. A failed reply leaves it hidden.
                adapter.showFooter = false;
                // The page reset does not reach the request, because fetchPositionList takes no
                // page argument.
                recyclerView.setPageNum(1);
                loadHeader(false);
                loadPositionList();
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches the full list again, and success replaces the rows instead of
                // appending.
                loadPositionList();
            }
        });
    }


    private void loadData() {
        // The header may come from the cache on first open, while the list always comes from the
        // network.
        loadHeader(true);
        loadPositionList();
    }

    private void loadPositionList() {
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        builder.createService(this, FundPositionApi.class).setCacheEnabled(false).execute(new ResponseCallback<FundPositionListBean>() {
            @Override
            public void onStart() {
                // The spinner is stopped when the request starts.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(FundPositionListBean result) {
                adapter.showFooter = true;
                if (result == null || result.data == null || result.data.list == null || result.data.list.size() <= 0) {
                    // A null or empty reply shows the adapter's no-data state instead of rows.
                    adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                } else {
                    // Every success replaces the rows. The request has no pages, so there is never
                    // more to load.
                    adapter.refresh(result.data.list);
                    adapter.setHasMore(recyclerView.onLoadComplete(false));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        }, builder.getService().fetchPositionList().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void loadHeader(final boolean isNotify) {
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        builder.createService(this, FundPositionApi.class).setCacheEnabled(isNotify).execute(new ResponseCallback<FundPositionHeaderBean>() {
            @Override
            public void onStart() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(FundPositionHeaderBean result) {
                // A reply without data leaves the current header in place.
                if (result == null || result.data == null) {
                    return;
                } else {
                    // Only result.data goes to the adapter as the header content.
                    adapter.setHeaderData(result.data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        }, builder.getService().fetchPositionHeader().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

}

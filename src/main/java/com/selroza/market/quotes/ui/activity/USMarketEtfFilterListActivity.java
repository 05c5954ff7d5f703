/*
 * Shows a paged list of US ETFs that match a filter string handed in through the launching Intent.
 * onCreate reads that string, builds the title bar, list and refresh helper, wires the
 * swipe-refresh and load-more listeners, then starts the first load. Every load path ends in
 * loadData, which cancels any unfinished EtfFilterTask and creates a new one with the current page
 * size and page number. The task's result either replaces the adapter's rows or appends to them,
 * and sets whether more pages exist. Each method first asks PatchProxy whether a redirect exists
 * for its index; if so, accessDispatch handles the call and the local body is skipped.
 */
package com.selroza.market.quotes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.jd.jr.stock.market.quotes.adapter.EtfListAdapter;
import com.selroza.market.quotes.task.EtfFilterTask;
import com.selroza.stock.market.bean.USFilterEtfBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements RefreshHelper.RefreshListener so that the helper built in initViews can call reload
 * on this activity.
 */
public class USMarketEtfFilterListActivity extends BaseActivity implements RefreshHelper.RefreshListener {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in this class and its anonymous
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EtfListAdapter adapter;
    private EtfFilterTask loadTask;
    private RefreshHelper loadHelper;
    /**
     * The filter string from the Intent; every EtfFilterTask receives it unchanged as its query.
     */
    private String filterResult;
    /**
     * This key is shared by start, which writes the extra, and readExtras, which reads it
     * back.
     */
    private static String resultKey = "result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The method index here, 4972, is unique to onCreate; each other method and callback
        // passes its own index, so a redirect replaces only that method.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4972, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4972, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(MarketResources.Layout2.activity_usmarkt_etf_filter_list);
            pageName = "etf筛选成功后跳转界面";
            // The order matters: loadData needs filterResult from readExtras, and initListeners
            // uses recyclerView and refreshLayout, which initViews assigns. The first load also
            // needs the adapter and loadHelper from initViews.
            readExtras();
            initViews();
            initListeners();
            // The first load passes showLoading true and isPaging false, so the result replaces
            // the list rather than appending to it.
            loadData(true, false);
        }
    }


    /**
     * Entry point for other screens: it packs searchString under resultKey and starts this
     * activity. A null searchString arrives as a null filterResult.
     */
    public static void start(Context context, String searchString) {
        if (PatchProxy.isSupport(new Object[]{context, searchString}, null, changeQuickRedirect, true, 4973, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, searchString}, null, changeQuickRedirect, true, 4973, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, USMarketEtfFilterListActivity.class);
            intent.putExtra(resultKey, searchString);
            context.startActivity(intent);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], Void.TYPE);
        } else {
            addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                @Override
                public void onClick2(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4967, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4967, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The back icon leaves through the base class's exit rather than finish.
                        USMarketEtfFilterListActivity.this.exit();
                    }
                }
            }));
            addTitleMiddle(new TitleBarTemplateText(this, "美股ETF", getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));

            refreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_etf_list_filter);
            recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.rv_etf_list_filter);
            // The fixed-size flag lets the RecyclerView skip re-measuring itself when the
            // adapter's contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
            adapter = new EtfListAdapter(this);
            recyclerView.setAdapter(adapter);

            // The helper owns the empty and hidden states over refreshLayout, and it calls reload
            // back through this listener.
            loadHelper = new RefreshHelper(this, refreshLayout);
            loadHelper.setRefreshListener(this);
        }
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], Void.TYPE);
        } else {
            filterResult = getIntent().getStringExtra(resultKey);
        }
    }

    /**
     * Called by RefreshHelper. It reloads with no loading indicator and as a non-paging load, so
     * the rows are replaced. Unlike swipe refresh, it keeps the page number the recycler view
     * currently holds.
     */
    @Override
    public void reload(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4976, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4976, new Class[]{View.class}, Void.TYPE);
        } else {
            loadData(false, false);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4977, new Class[0], Void.TYPE);
        } else {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Void.TYPE);
                    } else {
                        // Paging loads append, so existing rows stay and the next page is added
                        // below them.
                        loadData(false, true);
                    }
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Void.TYPE);
                    } else {
                        // Resetting to page 1 before loading makes the request fetch the first
                        // page. Because isPaging is false, that page replaces the whole list.
                        recyclerView.setPageNum(1);
                        loadData(false, false);
                    }
                }
            });

        }
    }

    private void loadData(boolean showLoading, final boolean isPaging) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isPaging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4978, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isPaging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4978, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else {
            // A task that is still running is cancelled first, so an older response cannot write
            // into the adapter after a newer request starts.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }
            // The page size and page number are read when the task is created; later changes to
            // recyclerView do not affect a task already built.
            loadTask = new EtfFilterTask(this, showLoading, filterResult, recyclerView.getPageSize(), recyclerView.getPageNum()) {
                @Override
                public void onResult(USFilterEtfBean data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4970, new Class[]{USFilterEtfBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4970, new Class[]{USFilterEtfBean.class}, Void.TYPE);
                    } else {
                        // A result counts as usable only when the bean, its data and its result
                        // list are all non-null. Anything else takes the empty branch below.
                        if (data != null && data.data != null && data.data.result != null) {
                            loadHelper.hide();
                            // The isPaging flag decides between replace and append. For example, a
                            // first load of 20 rows followed by a load-more that returns 20 leaves
                            // 40 rows in the adapter.
                            if (!isPaging) {
                                adapter.refresh(data.data.result);
                            } else {
                                adapter.appendToList(data.data.result);
                            }
                            // The returned row count goes to checkHasMore, and its answer sets the
                            // adapter's load-more flag.
                            adapter.setHasMore(recyclerView.checkHasMore(data.data.result.size()));
                        } else {
                            // The empty message appears only on a non-paging load. A failed or
                            // empty page during load-more keeps the rows already shown.
                            if (!isPaging) {
                                loadHelper.showEmpty(USMarketEtfFilterListActivity.this.getResources().getString(MarketResources.Strings.us_market_etf_filter_no_data));
                            }
                            // Passing 0 to checkHasMore marks the end of the list after an empty
                            // or failed response. notifyDataSetChanged then redraws the footer
                            // state.
                            adapter.setHasMore(recyclerView.checkHasMore(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };

            // The helper and the paging flag are attached before the task runs.
            loadTask.attach(loadHelper, isPaging);
            loadTask.run(new HttpCallbacks.Callback() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4971, new Class[]{boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4971, new Class[]{boolean.class}, Void.TYPE);
                    } else {
                        // Only the end of loading is handled here: it stops the swipe spinner and
                        // clears the recycler view's loading flag.
                        if (!isLoading) {
                            refreshLayout.setRefreshing(false);
                            recyclerView.setLoading(isLoading);
                        }
                    }
                }
            });
            loadTask.run();
        }
    }
}

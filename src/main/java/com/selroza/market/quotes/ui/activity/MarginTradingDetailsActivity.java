/*
 * Shows a paged list of margin-trading records for one stock, whose code and name arrive as intent
 * extras. onCreate reads the extras, builds the title bar, list and refresh helper, and wires
 * pull-to-refresh and load-more before starting the first load. Every request goes through
 * loadData, which cancels an unfinished task and starts a MarginTradeLoadTask for the list's
 * current page number. The task's success callback replaces the adapter content on page 1 and
 * appends on later pages, and loading state comes back through setLoading. The first page is also
 * kept in tradeItems, so the title bar's right button can pass its first trade date when opening
 * the stock detail screen.
 */
package com.selroza.market.quotes.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.MarginTradeAdapter;
import com.selroza.market.quotes.task.MarginTradeLoadTask;
import com.selroza.stock.market.bean.MarginTradeItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MarginTradingDetailsActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {

    /**
     * Hook consulted by every PatchProxy.isSupport check in this class: when it reports a patch
     * for a method, the call is dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String stockCode;

    private String stockName;

    private MySwipeRefreshLayout swipeRefresh;

    private MarginTradeAdapter adapter;

    private CustomRecyclerView recyclerView;

    private RefreshHelper refreshHelper;

    /**
     * The same instance is given to the header's ObserverHScrollView and to the adapter, so both
     * report horizontal scrolling to one observer.
     */
    private ScrollListener scrollObserver = new ScrollListener();

    private MarginTradeLoadTask loadTask;

    /**
     * Set only when a non-empty result arrives while the page number is 1 or less; appended pages
     * never change it, and it stays null until the first such result.
     */
    private List<MarginTradeItemBean> tradeItems;

    /**
     * A reqCode of 0 starts the screen without expecting a result; any other value calls
     * startActivityForResult, which needs context to be an Activity or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, int reqCode, String code, String name) {

        if (PatchProxy.isSupport(new Object[]{context, new Integer(reqCode), code, name}, null, changeQuickRedirect, true, 4914, new Class[]{Context.class, int.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(reqCode), code, name}, null, changeQuickRedirect, true, 4914, new Class[]{Context.class, int.class, String.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, MarginTradingDetailsActivity.class);
            intent.putExtra("stockCode", code);
            intent.putExtra("stockName", name);
            if (reqCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, reqCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4915, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4915, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(MarketResources.Layout2.activity_margin_trading_details);

            pageName = "融资融券详情";

            // Order matters: readExtras fills stockName and stockCode for the title and the
            // request, and initViews creates swipeRefresh and recyclerView before initListeners
            // attaches to them.
            readExtras();
            initViews();
            initListeners();
            loadData(true);
        }
    }

    /**
     * Called back by the load task. Only the false case stops the swipe spinner, because the
     * spinner is started by the user's pull, while the recycler view is told about both states.
     */
    @Override
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4916, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4916, new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (!loading) {
                swipeRefresh.setRefreshing(false);
            }
            recyclerView.setLoading(loading);
        }
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4917, new Class[0], Void.TYPE);
        } else {
            ((ObserverHScrollView) findViewById(MarketResources.Id.ohv_margin_trade_event_item)).setScrollListener(scrollObserver);
            addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4909, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4909, new Class[]{View.class}, Void.TYPE);
                    } else {
                        exit();
                    }
                }
            }));
            // stockName comes from the extras, so a missing name is concatenated as the text
            // "null".
            addTitleMiddle(new TitleBarTemplateText(this, stockName + "融资融券详情", getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));

            addTitleRight(new TitleBarTemplateText(this, "行情", getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.TextClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick3(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4910, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4910, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // If no first page has loaded yet, or it was empty, the detail screen is
                        // opened with an empty date.
                        String date = "";
                        if (tradeItems != null && tradeItems.size() > 0) {
                            date = tradeItems.get(0).tradeDate;
                        }
                        StockDetailLauncher.getInstance().openStockDetail(MarginTradingDetailsActivity.this, 0, "CN", "0", stockCode, 0, "100008", date, "");
                    }
                }
            }));

            swipeRefresh = (MySwipeRefreshLayout) findViewById(MarketResources.Id.margin_trade_refresh);
            recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.margin_trade_recycler_view);
            // Set before any load starts so that the recycler view's paging uses a page size of
            // 20.
            recyclerView.setPageSize(20);

            LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new MarginTradeAdapter(this, scrollObserver);
            recyclerView.setAdapter(adapter);

            // Registers this activity as the helper's RefreshListener, so the helper can call
            // reload(View) to repeat the initial load.
            refreshHelper = new RefreshHelper(this, swipeRefresh);
            refreshHelper.setRefreshListener(this);

        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4918, new Class[0], Void.TYPE);
        } else {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4911, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4911, new Class[0], Void.TYPE);
                    } else {
                        // Resetting to page 1 makes the success callback replace the list and
                        // tradeItems instead of appending to them.
                        recyclerView.setPageNum(1);
                        loadData(false);
                    }
                }
            });
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4912, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4912, new Class[0], Void.TYPE);
                    } else {
                        // Keeps the page number the recycler view currently holds, so a page above
                        // 1 is appended.
                        loadData(false);
                    }
                }
            });
        }
    }

    public void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4919, new Class[0], Void.TYPE);
        } else {
            // Assumes the activity was started with extras, as start() does; without any,
            // getExtras() returns null and the next line throws.
            Bundle data = getIntent().getExtras();
            stockCode = data.getString("stockCode");
            stockName = data.getString("stockName");
        }

    }


    public void loadData(Boolean isReload) {
        if (PatchProxy.isSupport(new Object[]{isReload}, this, changeQuickRedirect, false, 4920, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isReload}, this, changeQuickRedirect, false, 4920, new Class[]{Boolean.class}, Void.TYPE);
        } else {
            // 如果Task已创建，并且状态不是结束，则将异步线程安全终止
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }
            // The page number is captured when the task is built, but the callback below reads
            // recyclerView.getPageNum() again when the result arrives.
            loadTask = new MarginTradeLoadTask(this, recyclerView.getPageNum(), stockCode, isReload) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(MarginTradeItemBean data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4913, new Class[]{MarginTradeItemBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4913, new Class[]{MarginTradeItemBean.class}, Void.TYPE);
                    } else {
                        // A null response, null list or empty list all fall through to the else
                        // branch.
                        if (data != null && data.data != null && data.data.size() > 0) {
                            // Example: on page 3, twenty new rows are appended to the adapter; on
                            // page 1 the rows replace its contents and are also kept for the date
                            // lookup.
                            if (recyclerView.getPageNum() > 1) {
                                adapter.appendToList(data.data);
                            } else {
                                tradeItems = data.data;
                                adapter.refresh(data.data);
                            }
                            // Whether more pages exist is judged from the count of rows just
                            // received.
                            adapter.setHasMore(recyclerView.checkHasMore(data.data.size()));

                            refreshHelper.hide();
                        } else {
                            // An empty first page shows the empty-state view; an empty later page
                            // keeps the rows already shown and only turns off further loading.
                            if (recyclerView.getPageNum() == 1) {
                                refreshHelper.showEmpty("暂无数据");
                            }
                            adapter.setHasMore(recyclerView.checkHasMore(0));
                        }
                    }
                }
            };

            // The task is given the refresh helper and this callback so that it can report loading
            // states through setLoading.
            loadTask.attachRefreshHelper(refreshHelper, true);
            loadTask.setLoadingCallback(this);
            loadTask.exec();
        }
    }


    @Override
    public void reload(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4921, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4921, new Class[]{View.class}, Void.TYPE);
        } else {
            // Re-reads code and name from the intent, then requests the data again.
            readExtras();
            // Uses the same isReload value as the first load in onCreate, not the false used by
            // pull-to-refresh and load-more.
            loadData(true);
        }

    }
}

/*
 * Shows a paged, refreshable history of position changes for the expert whose id arrives in the
 * launching intent's "expertId" extra. onCreate reads the extra, builds the title bar and list,
 * wires pull-to-refresh and load-more, then starts the first load. Every load goes through
 * loadConvertHistory, which cancels any unfinished ConvertHistoryTask and starts a new one with
 * the RecyclerView's current page size and number. On success each ConvertBean is flattened into
 * adapter rows, and the has-more flag and empty view are updated. Loading state comes back through
 * onLoadingChanged, and a retry after a failed request arrives at reload.
 */
package com.selroza.stock.find.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.find.adapter.ConvertHistoryAdapter;
import com.selroza.stock.find.task.ConvertHistoryTask;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.ConvertHistoryBean;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.navigation.StockNavigation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

/**
 * 调仓历史页面
 */
public class ConvertHistoryActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {
    /**
     * Static, so one redirect is shared by the static start method and every instance method of
     * this class; each method passes it to PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;//补丁标记
    /**
     * Read once in readExtras and sent with every history request; getStringExtra leaves it null
     * when the intent has no such extra.
     */
    private String expertId;
    // 正在加载的任务
    private ConvertHistoryTask loadTask;
    /**
     * Besides showing rows, the list holds the paging state: each task reads its page size and
     * page number, and updateHasMore decides whether load-more continues.
     */
    private CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to every task through setEmptyView and registered with this activity as its
     * RefreshListener, so a retry from it lands in reload.
     */
    private RefreshHelper loadMoreHelper;
    /**
     * Created in initViews; onExecSuccess builds a new one only if this field has become null.
     */
    private ConvertHistoryAdapter adapter;
    /**
     * Toggled in updateEmptyState: it is shown in place of the swipe layout whenever the adapter
     * holds no items.
     */
    private View emptyView;//空视图


    /**
     * 股票按钮点击监听
     */
    private ConvertHistoryAdapter.OnConvertStockClickListener stockClickListener = new ConvertHistoryAdapter.OnConvertStockClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStockClick(ConvertStockBean mData) {
            // When PatchProxy reports a replacement for this method id, the call is dispatched
            // there and the else branch is skipped; every method below follows the same pattern.
            if (PatchProxy.isSupport(new Object[]{mData}, this, changeQuickRedirect, false, 9735, new Class[]{ConvertStockBean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{mData}, this, changeQuickRedirect, false, 9735, new Class[]{ConvertStockBean.class}, void.class);
            } else {
                float proportionFrom = NumberUtils.toFloat(mData.proportionFrom);
                float proportionTo = NumberUtils.toFloat(mData.proportionTo);

                // The direction flag is the change in weight: from 10 to 25 gives 15 and
                // isIncrease true, from 25 to 10 gives -15 and false, and an unchanged weight of 0
                // also counts as an increase.
                float proportionFlag = proportionTo - proportionFrom;
                boolean isIncrease = true;
                if (proportionFlag >= 0) {
                    isIncrease = true;
                } else {
                    isIncrease = false;
                }

                StockNavigation.openStockDetail(ConvertHistoryActivity.this, isIncrease, mData.stockCode, mData.stockName);
            }
        }
    };

    /**
     * @param activity   页面的上下文,不能使用getApplication()
     * @param requestCode 如果requestCode为0,则不会阻塞当前页面,也不会回调 {@linkplain BaseActivity#onActivityResult(int, int, Intent)}
     * @param data     页面跳转,需要携带到下一个页面的数值
     */
    public static void start(Context activity, int requestCode, Map<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), data}, null, changeQuickRedirect, true, 9736, new Class[]{Context.class, int.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), data}, null, changeQuickRedirect, true, 9736, new Class[]{Context.class, int.class, Map.class}, void.class);
        } else {
            Intent intent = new Intent(activity, ConvertHistoryActivity.class);
            // The new page reads only the "expertId" string extra, so data is expected to supply
            // that key.
            IntentUtils.putExtras(intent, data);
            // Zero starts the page without waiting for a result; any other code casts activity to
            // Activity, so a non-Activity context here throws ClassCastException.
            if (requestCode == 0) {
                activity.startActivity(intent);
            } else {
                ((Activity) activity).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9737, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9737, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_convert_history_list);
            this.pageName = "调仓历史";
            // Order matters: expertId must be read and the list, adapter and helpers created in
            // initViews before bindListeners dereferences swipeRefreshLayout and recyclerView and
            // before the first load uses them.
            readExtras();
            initViews();
            bindListeners();
            loadInitialData();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9738, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9738, new Class[]{}, void.class);
        } else {
            super.onResume();
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9739, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9739, new Class[]{}, void.class);
        } else {
            super.onDestroy();
        }
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9740, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9740, new Class[]{}, void.class);
        } else {
            expertId = getIntent().getStringExtra("expertId");

        }

    }


    /**
     * 标题栏和列表初始化
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9741, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9741, new Class[]{}, void.class);
        } else {
            addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                    new TitleBarTemplateImage.ImageClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick2(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9731, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9731, new Class[]{View.class}, void.class);
                            } else {
                                // The left back icon leaves the page through exit().
                                exit();
                            }
                        }
                    }));
            TitleBarTemplateText title = new TitleBarTemplateText(this, getString(R.string.convert_history_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
            addTitleMiddle(title);
            setTitleLineHidden(true);

            emptyView = findViewById(R.id.noImage);
            recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
            // Tells RecyclerView that adapter changes never resize the list view itself, so
            // updates can skip a full relayout.
            recyclerView.setHasFixedSize(true);

            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

            // The adapter gets the stock click listener, so tapping a stock row opens that stock's
            // detail page.
            adapter = new ConvertHistoryAdapter(this, stockClickListener);
            recyclerView.setAdapter(adapter);

            swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            // Wraps the list so a failed request can offer a retry that calls back into this
            // activity.
            loadMoreHelper = new RefreshHelper(this, recyclerView);
            loadMoreHelper.setRefreshListener(this);
        }
    }

    /**
     * 控件监听
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9742, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9742, new Class[]{}, void.class);
        } else {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9732, new Class[]{}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9732, new Class[]{}, void.class);
                    } else {
                        // Pull-to-refresh restarts paging at page 1; more=false makes the success
                        // path clear the adapter instead of appending.
                        recyclerView.setPageNum(1);
                        loadConvertHistory(false, false);
                    }
                }
            });
            // 加载更多
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9733, new Class[]{}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9733, new Class[]{}, void.class);
                    } else {
                        // Load-more leaves the page number as the list reports it, and more=true
                        // keeps the existing rows and appends the new ones.
                        loadConvertHistory(false, true);
                    }
                }
            });
        }
    }

    /**
     * 第一次加载调仓历史数据
     */
    private void loadInitialData() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9743, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9743, new Class[]{}, void.class);
        } else {
            // Only the initial load and reload pass firstLoading true; refresh and load-more pass
            // false.
            loadConvertHistory(true, false);
        }
    }


    /**
     * 加载调仓历史数据
     */
    private void loadConvertHistory(final boolean firstLoading, final boolean more) {
        if (PatchProxy.isSupport(new Object[]{new Byte(firstLoading ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9744, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstLoading ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9744, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }


        //如果当前的task正在执行,则停止当前的task,开启一个新的task执行刷新
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Only one request is kept in flight: the previous unfinished task is cancelled before
            // loadTask is overwritten, so the field always refers to the latest request.
            loadTask.execCancel(true);
        }
        // Page size and page number are copied as ints when the task is built, so later page
        // changes do not affect this request.
        loadTask = new ConvertHistoryTask(this, firstLoading, expertId, recyclerView.getPageSize(), recyclerView.getPageNum()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ConvertHistoryBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9734, new Class[]{ConvertHistoryBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9734, new Class[]{ConvertHistoryBean.class}, void.class);
                } else {
                    // A null response or null data counts as zero new items: has-more is
                    // recomputed from 0, existing rows stay, and the empty view is not updated on
                    // this path.
                    if (bean == null || bean.data == null) {
                        boolean hasMore = recyclerView.updateHasMore(0);
                        adapter.setHasMore(hasMore);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // adapter is normally set in initViews; this branch only rebuilds it, with the
                    // same listener, if the field has become null.
                    if (adapter == null) {
                        adapter = new ConvertHistoryAdapter(ConvertHistoryActivity.this, stockClickListener);

                        recyclerView.setAdapter(adapter);
                    }
                    // First load, refresh and reload replace the list; only load-more appends to
                    // the rows already shown.
                    if (!more) {
                        adapter.clear();
                    }

                    // The cast is checked at runtime, so data must arrive as an ArrayList or a
                    // ClassCastException ends this callback.
                    ArrayList<ConvertBean> bufData = (ArrayList<ConvertBean>) bean.data;
                    final int count = bufData.size();
                    // Each ConvertBean is appended as a row, followed by its convertStocks when
                    // not null and then an empty-string row; a bean without convertStocks
                    // therefore adds just itself and one empty-string row.
                    for (int i = 0; i < count; i++) {
                        ConvertBean data = bufData.get(i);
                        adapter.appendToList(data);
                        //如果不存在调仓股票则不添加
                        if (data.convertStocks != null) {
                            adapter.appendToList(data.convertStocks);
                        }
                        adapter.appendToList("");
                    }

                    // The response's systime is stored on the adapter before notifyDataSetChanged,
                    // so the redraw sees it.
                    adapter.setSysTime(bean.systime);

                    // Has-more is judged from bean.data.size(), the number of ConvertBean records,
                    // not the larger number of rows appended to the adapter.
                    boolean hasMore = recyclerView.updateHasMore(bean.data.size());
                    adapter.setHasMore(hasMore);
                    adapter.notifyDataSetChanged();

                    // 更新空视图
                    updateEmptyState();
                }
            }
        };
        loadTask.setEmptyView(loadMoreHelper, more);
        // The loading state reaches onLoadingChanged; a failed request offers reload() through loadMoreHelper.
        loadTask.setOnTaskExecStateListener(this);
        // exec comes last, so the empty view and the state listener are already attached when the
        // request starts.
        loadTask.exec();
    }


    /**
     * 请求失败,重新请求的回调
     */
    @Override
    public void reload(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9745, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9745, new Class[]{View.class}, void.class);
        } else {
            // A retry repeats a full first load with firstLoading true and replaces the list, but
            // keeps the current page number rather than resetting it to 1.
            loadConvertHistory(true, false);
        }
    }

    /**
     * 重置List空视图状态
     */
    private void updateEmptyState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9746, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9746, new Class[]{}, void.class);
        } else {
            // Any item in the adapter shows the list; with none, the empty view replaces the whole
            // swipe layout, which also removes pull-to-refresh until another load adds items.
            if (adapter.getListSize() > 0) {
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置加载状态的显示情况
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9747, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9747, new Class[]{boolean.class}, void.class);
        } else {
            // Only the end of a load stops the swipe spinner, while the list is told about both
            // the start and the end, so its own loading state follows every request.
            if (!loading) {
                swipeRefreshLayout.setRefreshing(false);
            }
            recyclerView.setLoading(loading);
        }
    }
}

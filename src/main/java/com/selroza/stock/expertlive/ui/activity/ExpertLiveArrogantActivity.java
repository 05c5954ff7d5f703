/*
 * Shows a paged list for the expert id passed in the launching intent, inside a pull-to-refresh
 * recycler view. start builds and fires the intent; onCreate reads the id, finds the views, sets
 * up the list and makes the first request. Pull-to-refresh and scroll-to-end both go through
 * loadData, which keeps at most one ExpertArrogantTask running and either replaces or appends the
 * adapter's rows. The swipe layout, the list and the RefreshHelper are shared by every load, so
 * they must exist before loadData first runs.
 */
package com.selroza.stock.expertlive.ui.activity;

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
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.expertlive.task.ExpertArrogantTask;
import com.selroza.stock.expertlive.bean.ExpertArrogantBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertArrogantAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ExpertLiveArrogantActivity extends BaseActivity {

    /**
     * Patch hook given to PatchProxy at the top of each method; when PatchProxy reports a patch
     * for that method, the call is dispatched there and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    /**
     * Shows or hides the empty-state message over the swipe layout; built in initTitleBar and
     * handed to every load task.
     */
    private RefreshHelper pageLoader;
    /**
     * The latest request; loadData cancels it if it has not finished before replacing it, so at
     * most one is kept running.
     */
    private ExpertArrogantTask loadTask;
    private ExpertArrogantAdapter adapter;
    /**
     * Taken from the "expertId" intent extra, null when that extra is absent, and passed unchanged
     * to every task.
     */
    private String expertId;

    /**
     * Launches this screen with params added to the intent through IntentUtils.putParams. A
     * request code of 0 means a plain startActivity; any other value uses startActivityForResult,
     * which requires context to be an Activity or the cast throws ClassCastException. Example:
     * start(activity, 5, params) makes activity receive the result with request code 5.
     */
    public static void start(Context context, int startActivityForResult, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(startActivityForResult), params}, null, changeQuickRedirect, true, 8662, new Class[]{Context.class, int.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(startActivityForResult), params}, null, changeQuickRedirect, true, 8662, new Class[]{Context.class, int.class, Map.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, ExpertLiveArrogantActivity.class);
        IntentUtils.putParams(intent, params);
        if (startActivityForResult == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, startActivityForResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8663, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8663, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters here. readExtras sets context and expertId, which the first load
        // needs. initTitleBar looks up both views and builds pageLoader, so it must run before
        // initRecyclerView, whose first load uses them. Listeners are attached last, once the
        // views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_live_arrogant);
        pageName = "牛气贡献榜列表";
        readExtras();
        initTitleBar();
        initRecyclerView();
        initListeners();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8664, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8657, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8657, new Class[0], Void.TYPE);
                    return;
                }
                // Scroll-to-end path: isLoadMore true makes a non-empty page append and keeps the
                // empty message from showing for an empty page.
                loadData(false, true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8658, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8658, new Class[0], Void.TYPE);
                    return;
                }
                // The page number is reset before loadData, because loadData reads it from
                // recyclerView when it builds the task; the result then replaces the list.
                recyclerView.setPageNum(1);
                loadData(false, false);
            }
        });
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8665, new Class[0], Void.TYPE);
            return;
        }
        // The activity itself serves as the Context for the layout manager, divider and tasks.
        context = this;
        expertId = getIntent().getStringExtra("expertId");
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8666, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new ExpertArrogantAdapter(this);
        recyclerView.setAdapter(adapter);

        // First load, with isRefresh true; it runs after the adapter is attached so the result has
        // rows to fill.
        loadData(true, false);
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8667, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8659, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "牛气贡献榜", getResources().getDimension(R.dimen.actionbar_title_text)));
        // The views are looked up here, not in initRecyclerView, and swipeRefreshLayout must be
        // found before RefreshHelper is built around it.
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        pageLoader = new RefreshHelper(this, swipeRefreshLayout);
    }

    /**
     * isRefresh is true only for the first load from initRecyclerView, isLoadMore only from the
     * scroll-to-end listener; a pull-to-refresh passes false for both.
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isRefresh ? 1 : 0)), new Byte((byte) (isLoadMore ? 1 : 0))}, this, changeQuickRedirect, false, 8668, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isRefresh ? 1 : 0)), new Byte((byte) (isLoadMore ? 1 : 0))}, this, changeQuickRedirect, false, 8668, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        // Cancels an unfinished earlier request before a new one starts.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancelTask(true);

        loadTask = new ExpertArrogantTask(context, isRefresh, recyclerView.getPageNum(), expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertArrogantBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8660, new Class[]{ExpertArrogantBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8660, new Class[]{ExpertArrogantBean.class}, Void.TYPE);
                    return;
                }
                // A null bean, null data or zero rows all count as an empty page.
                if (null == bean || null == bean.data || bean.data.size() <= 0) {
                    if (!isLoadMore)
                        pageLoader.showEmpty(ExpertLiveArrogantActivity.this.getResources().getString(R.string.expert_arrogant_no_data));
                    // Zero is reported as the page's row count; the answer goes to the adapter,
                    // and notifyDataSetChanged redraws even though no rows changed.
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-empty page hides the empty message; a first load or refresh replaces
                    // all rows, a load-more page is appended. Example: 20 rows on page 1 replace
                    // the list, then 20 on page 2 make 40.
                    pageLoader.hide();
                    if (!isLoadMore)
                        adapter.refresh(bean.data);
                    else {
                        adapter.appendToList(bean.data);
                    }
                    // The page's row count is passed to recyclerView.updateHasMore and its answer
                    // stored in the adapter.
                    adapter.setHasMore(recyclerView.updateHasMore(bean.data.size()));
                }
            }
        };
        loadTask.setEmptyView(pageLoader, isLoadMore);
        loadTask.setOnTaskExecStateListener(new HttpCallbacks.Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecStateChanged(boolean isSuccess) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 8661, new Class[]{boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 8661, new Class[]{boolean.class}, Void.TYPE);
                    return;
                }
                // Only failure is handled here: the refresh spinner is stopped and, since
                // isSuccess is false in this branch, the list's loading flag is set to false.
                if (!isSuccess) {
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoading(isSuccess);
                }
            }
        });
        // Starts the request; its results reach onExecSuccess and onExecStateChanged above.
        loadTask.exec();

    }

}

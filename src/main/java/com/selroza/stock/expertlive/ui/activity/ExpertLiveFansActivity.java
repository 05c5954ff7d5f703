/*
 * Shows a paged list of fans for the expert id passed in the launching intent, with
 * pull-to-refresh and scroll-to-end paging. start builds and fires the intent; onCreate reads the
 * id, looks up the views, sets up the list and makes the first request. Both gestures call
 * loadData, which keeps at most one ExpertFansTask running and replaces or appends the adapter's
 * rows from its result. While the screen is resumed it is also registered on the event bus, and
 * every NotifyEvent it gets is passed to PageRouter.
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
import com.selroza.frame.event.NotifyEvent;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.expertlive.task.ExpertFansTask;
import com.selroza.stock.expertlive.bean.ExpertFansleBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertFansAdapter;
import com.selroza.core.route.PageRouter;
import com.selroza.frame.http.HttpCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertLiveFansActivity extends BaseActivity {

    /**
     * Patch hook given to PatchProxy at the top of each method; when PatchProxy reports a patch,
     * the call is dispatched there and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private ExpertFansAdapter adapter;
    /**
     * Empty-state helper over the swipe layout, created in initTitleBar and given to each task.
     */
    private RefreshHelper pageLoader;
    /**
     * Most recent request; replaced on every loadData after an unfinished one is cancelled.
     */
    private ExpertFansTask loadTask;
    /**
     * Value of the "expertId" intent extra, null when missing, passed unchanged to every task.
     */
    private String expertId;

    /**
     * Adds params to a new intent through IntentUtils.putParams and launches this screen. Request
     * code 0 means a plain startActivity; any other code calls startActivityForResult, which needs
     * context to be an Activity or the cast throws ClassCastException.
     */
    public static void start(Context context, int startActivityForResult, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(startActivityForResult), params}, null, changeQuickRedirect, true, 8700, new Class[]{Context.class, int.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(startActivityForResult), params}, null, changeQuickRedirect, true, 8700, new Class[]{Context.class, int.class, Map.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, ExpertLiveFansActivity.class);
        IntentUtils.putParams(intent, params);
        if (startActivityForResult == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, startActivityForResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8701, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8701, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_live_fans);
        this.pageName = "牛人粉丝列表";
        // readExtras must come first because it sets context and expertId; initTitleBar finds the
        // views and builds pageLoader, which initRecyclerView's first load uses; listeners go on
        // last.
        readExtras();
        initTitleBar();
        initRecyclerView();
        initListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8702, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Registration is paired with the unregister in onPause, so events arrive only while this
        // screen is resumed.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8703, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Unregistering here, not in onDestroy, stops events while the screen is paused or behind
        // another activity.
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread for every NotifyEvent received while registered; the event's content
     * is not read, and PageRouter always gets this activity and 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8704, new Class[]{NotifyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8704, new Class[]{NotifyEvent.class}, Void.TYPE);
            return;
        }
        PageRouter.getInstance().route(this, 0);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8705, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0], Void.TYPE);
                    return;
                }
                // Scroll-to-end: isLoadMore true appends a non-empty page and leaves the empty
                // message hidden when the page is empty.
                loadData(false, true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0], Void.TYPE);
                    return;
                }
                // Resets to page 1 before loading, since loadData reads the page number from
                // recyclerView when it builds the task.
                recyclerView.setPageNum(1);
                loadData(false, false);
            }
        });
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8706, new Class[0], Void.TYPE);
            return;
        }
        // The activity itself is the Context used by the layout manager, divider and tasks.
        context = this;
        expertId = getIntent().getStringExtra("expertId");
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new ExpertFansAdapter(this);
        recyclerView.setAdapter(adapter);

        // First load with isRefresh true; the adapter is attached first so the result can fill it.
        loadData(true, false);
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8708, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8697, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8697, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "粉丝", getResources().getDimension(R.dimen.actionbar_title_text)));
        // Both views are found here because the RefreshHelper built next wraps swipeRefreshLayout,
        // and initRecyclerView later relies on recyclerView being set.
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        pageLoader = new RefreshHelper(this, swipeRefreshLayout);
    }

    /**
     * isRefresh is true only for the first load, isLoadMore only from the scroll-to-end listener;
     * a pull-to-refresh passes false for both.
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isRefresh ? 1 : 0)), new Byte((byte) (isLoadMore ? 1 : 0))}, this, changeQuickRedirect, false, 8709, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isRefresh ? 1 : 0)), new Byte((byte) (isLoadMore ? 1 : 0))}, this, changeQuickRedirect, false, 8709, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        // An earlier request still running is cancelled before the new one is created.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancelTask(true);
        // Page size and page number are both read from recyclerView at this moment, so a caller
        // that changes the page must do it before calling loadData.
        loadTask = new ExpertFansTask(context, isRefresh, recyclerView.getPageSize(), recyclerView.getPageNum(), expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertFansleBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8698, new Class[]{ExpertFansleBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8698, new Class[]{ExpertFansleBean.class}, Void.TYPE);
                    return;
                }
                // A null bean, null data or an empty list are treated alike as an empty page.
                if (null == bean || null == bean.data || bean.data.size() <= 0) {
                    // On a first load or refresh the empty message is shown; on a load-more the
                    // rows already on screen stay visible.
                    if (!isLoadMore)
                        pageLoader.showEmpty(ExpertLiveFansActivity.this.getResources().getString(R.string.expert_fans_no_data));

                    // Zero rows are reported to recyclerView.updateHasMore, the result goes to the
                    // adapter, and the list is redrawn with its rows unchanged.
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows arrived, so the empty message is hidden; a first load or refresh
                    // replaces the rows, a load-more appends. Example: 20 fans on page 1 replace
                    // the list, 5 on page 2 make 25.
                    pageLoader.hide();
                    if (!isLoadMore)
                        adapter.refresh(bean.data);
                    else {
                        adapter.appendToList(bean.data);
                    }
                    // The row count of this page goes to recyclerView.updateHasMore, and its
                    // answer is stored in the adapter.
                    adapter.setHasMore(recyclerView.updateHasMore(bean.data.size()));
                }
            }
        };
        // isLoadMore is passed along with pageLoader, so the task is told whether this load is a
        // first page or a further one.
        loadTask.setEmptyView(pageLoader, isLoadMore);
        loadTask.setOnTaskExecStateListener(new HttpCallbacks.Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecStateChanged(boolean isSuccess) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 8699, new Class[]{boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 8699, new Class[]{boolean.class}, Void.TYPE);
                    return;
                }
                // Success needs nothing here; on failure the swipe spinner is stopped and the
                // list's loading flag set to false, because isSuccess is false in this branch.
                if (!isSuccess) {
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoading(isSuccess);
                }
            }
        });
        // Starts the request; results come back through onExecSuccess and onExecStateChanged.
        loadTask.exec();
    }
}

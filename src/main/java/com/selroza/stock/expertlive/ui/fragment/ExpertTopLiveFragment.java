/*
 * Lists experts in a pull-to-refresh recycler that loads page by page. All loads go through
 * loadExperts: a swipe or the state view's reload restarts at page 1 and replaces the items, and
 * reaching the end appends the next page. A load also starts on view creation when the fragment is
 * already visible, and again on every onUserVisible. loadExperts cancels any unfinished task and
 * builds an ExpertListTask from the recycler's page number. Its success callback fills the
 * adapter, and its state listener keeps the swipe indicator and the recycler's loading flag in
 * step with the task.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.http.callback.Callback;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.find.adapter.ExpertListAdapter;
import com.selroza.stock.find.task.ExpertListTask;
import com.selroza.stock.find.bean.ExpertBean;
import com.selroza.stock.find.bean.FindExpertBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛人在线-置顶直播
 */

public class ExpertTopLiveFragment extends BaseTitleBgShadowFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ExpertListAdapter listAdapter;
    private RefreshHelper stateViewHelper;
    /**
     * Holds the newest request so that a later load can cancel it.
     */
    private ExpertListTask expertListTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9326, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9326, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // With a null root, the layout's own root layout parameters are not applied by the
        // inflater.
        View rootView = inflater.inflate(R.layout.expert_top_live_fragment, null);
        // Must run first, because setupRecyclerView and bindListeners use recyclerView,
        // refreshLayout and stateViewHelper, which are set here.
        this.findViews(rootView);
        this.setupRecyclerView();
        this.bindListeners();

        return rootView;
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9327, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9321, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9321, new Class[0], Void.TYPE);
                } else {
                    // Passes isLoadMore as true, so the page number is not reset to 1 and the
                    // results are appended.
                    loadExperts(false, true);
                }
            }
        });

        stateViewHelper.setRefreshListener(new RefreshHelper.RefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reload(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9322, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9322, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The reload shows the loading indicator and starts again from page 1, replacing
                // the list.
                loadExperts(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9323, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9323, new Class[0], Void.TYPE);
                } else {
                    // No loading indicator is asked for here, since the swipe indicator is already
                    // showing.
                    loadExperts(false, false);
                }
            }
        });
    }

    private void setupRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9328, new Class[0], Void.TYPE);
            return;
        }
        // "2" is the same value that loadExperts passes to ExpertListTask.
        listAdapter = new ExpertListAdapter(activity, "2");

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        recyclerView.setAdapter(listAdapter);

        // Loads now only when the fragment is already visible; otherwise the first load waits for
        // onUserVisible.
        if (getUserVisibleHint()) {
            loadExperts(true, false);
        }
    }

    private void findViews(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 9329, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 9329, new Class[]{View.class}, Void.TYPE);
            return;
        }
        refreshLayout = (MySwipeRefreshLayout) container.findViewById(R.id.mrl_expert_top_live);
        recyclerView = (CustomRecyclerView) container.findViewById(R.id.rv_expert_live_list);

        // Wraps refreshLayout. It is handed to each task through setEmptyView and receives reload
        // taps.
        stateViewHelper = new RefreshHelper(activity, refreshLayout);
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9330, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();

        // Each time the fragment becomes visible, it reloads page 1 with the indicator and
        // replaces the items.
        loadExperts(true, false);
    }

    private void loadExperts(boolean showLoading, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9331, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9331, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cancels the earlier task so that an older response cannot append to or replace a newer
        // list.
        if (expertListTask != null && expertListTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertListTask.cancelTask(true);
        }

        // Resets the page before the task reads it, so every non-load-more request asks for page
        // 1.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }

        // The page number is read once here, when the task is built.
        expertListTask = new ExpertListTask(activity, showLoading, "2", recyclerView.getPageNum(), true) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(FindExpertBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9324, new Class[]{FindExpertBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9324, new Class[]{FindExpertBean.class}, Void.TYPE);
                } else if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    List<ExpertBean> dataList = bean.data.list;
                    if (isLoadMore) {
                        listAdapter.appendToList(dataList);
                    } else {
                        listAdapter.refresh(dataList);
                    }
                    // The returned item count tells the recycler whether more pages remain, and
                    // its answer sets the adapter's has-more flag.
                    listAdapter.setHasMore(recyclerView.updateHasMore(bean.data.list.size()));
                } else {
                    // An empty load-more stays silent. An empty first page shows a toast and
                    // clears the adapter, so earlier items are not shown.
                    if (!isLoadMore) {
                        listAdapter.refresh(new ArrayList<ExpertBean>());
                        ToastUtils.showToast(activity, "暂无牛人直播");
                    }
                    // An empty response reports 0 items, so the list shows no further pages.
                    listAdapter.setHasMore(recyclerView.updateHasMore(0));
                    listAdapter.notifyDataSetChanged();
                }
            }
        };

        // isLoadMore is passed along with stateViewHelper, so the task knows whether this request
        // is for a following page.
        expertListTask.setEmptyView(stateViewHelper, isLoadMore);

        expertListTask.setOnTaskExecStateListener(new Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecStateChanged(boolean loading) {
                if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9325, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9325, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The swipe indicator is stopped only when loading ends; the recycler's loading
                // flag follows both the start and the end.
                if (!loading) {
                    refreshLayout.setRefreshing(false);
                }
                recyclerView.setLoading(loading);
            }
        });

        expertListTask.exec();
    }
}

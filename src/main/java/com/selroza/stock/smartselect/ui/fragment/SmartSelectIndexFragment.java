/*
 * Shows the factor indexes of one category and must be hosted by SmartSelectIndexActivity, which
 * supplies the adapter's context and the currently selected indexes sent with each request. The
 * category and the select listener are set from outside and are read when the view is built: the
 * listener is handed to the adapter and the category is loaded at once. Each fetch cancels an
 * unfinished one, a non-empty reply replaces the adapter's list, and the end of the request stops
 * the swipe spinner. showIndexes lets the host mark and sort selections once the adapter exists.
 */
package com.selroza.stock.smartselect.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartIndexAdapter2;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartIndexCategoryBean;
import com.selroza.stock.smartselect.request.FactorIndexRequest;
import com.selroza.stock.smartselect.ui.activity.SmartSelectIndexActivity;

import java.util.List;

public class SmartSelectIndexFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SmartIndexAdapter2 adapter;
    private FactorIndexRequest indexTask;
    private SmartSelectIndexActivity activity3;
    private SmartIndexCategoryBean category;
    private SmartIndexAdapter2.OnIndexSelectListener listener;

    /**
     * Without a category, neither the first load nor swipe refresh requests anything.
     */
    public void setCategory(SmartIndexCategoryBean category) {
        this.category = category;
    }

    public SmartIndexCategoryBean getCategory() {
        return category;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity3 stays null under any other host. fetchIndexes would then fail on
        // activity3.getSelectedIndexes().
        if (activity instanceof SmartSelectIndexActivity) {
            activity3 = (SmartSelectIndexActivity) activity;
        }
    }

    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.smart_select_index_layout, container, false);
        initRecyclerView(view);
        initRefresh();
        reloadIndexes();
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.crv_smart_select_index);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_smart_select_index);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new SmartIndexAdapter2(activity3);
        // The listener is copied here once, so setItemListener must be called before the view is
        // created; a later call does not reach this adapter.
        adapter.setSelectListener(listener);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A missing category or code only stops the spinner, so the refresh gesture does
                // not stay active.
                if (null != category && !TextUtils.isEmpty(category.getCode())) {
                    // Swipe refresh passes showLoading false; the spinner is stopped by the state
                    // listener in fetchIndexes.
                    fetchIndexes(false, category.getCode());
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 重新加载因子
     */
    public void reloadIndexes() {
        if (null != category) {
            // The first load passes showLoading true.
            fetchIndexes(true, category.getCode());
        }
    }

    private void fetchIndexes(boolean showLoading, String code) {
        // Only one index request runs at a time; an unfinished one is cancelled first.
        if (null != indexTask && indexTask.getStatus() != AsyncTask.Status.FINISHED) {
            indexTask.execCancel(true);
        }

        indexTask = new FactorIndexRequest(activity, showLoading, code, activity3.getSelectedIndexes()) {
            @Override
            protected void onExecSuccess(Object responseObject) {
                handleIndexes((SmartIndexBean) responseObject);
            }

            protected void handleIndexes(SmartIndexBean bean) {
                // A null or empty list keeps the rows already shown.
                if (null != bean && null != bean.data && !bean.data.isEmpty()) {
                    adapter.setIndexList(bean.data);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        indexTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean loading) {
                // Only the end of loading is handled: the spinner stops when the request finishes,
                // whatever the reply.
                if (!loading) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        indexTask.exec();
    }

    public void setItemListener(SmartIndexAdapter2.OnIndexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before onCreateView has built the adapter.
     */
    public void showIndexes(List<SmartIndexBean> indexList) {
        if (null != adapter) {
            adapter.markSelectedAndSort(indexList);
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of US ETFs for one category id passed in the fragment
 * arguments. First display, refresh and empty-view reload each load page 1 and replace the list,
 * while scrolling to the end loads the next page and appends it. Only one load task runs at a
 * time, because starting a load cancels any unfinished one. Each task's result also updates
 * whether more pages exist.
 */
package com.jd.jr.stock.market.quotes.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.EtfSubAdapter;
import com.selroza.stock.market.bean.USMarketEtfSubBean;
import com.jd.jr.stock.market.quotes.task.UsEtfSubTask;

public class USMarketEtfListFragment extends BaseFragment implements EmptyView2.ReloadListener {

    /**
     * Argument key shared by newInstance and initArguments.
     */
    private static String CATEGORY_ID_KEY = "categoryId";

    private View rootView;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;

    private String categoryId;
    private EtfSubAdapter adapter;
    private EmptyView2 emptyHelper;

    private UsEtfSubTask task;

    public static USMarketEtfListFragment newInstance(String categoryId) {
        USMarketEtfListFragment fragment = new USMarketEtfListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_KEY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept after the view is destroyed, so setup and the first load
        // happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_usmarket_etf_list, container, false);
            initArguments();
            initViews(rootView);
            setListeners();
            loadData(false,false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view from its old parent lets onCreateView return it again without it
        // still being attached elsewhere.
        if (null != rootView && null != rootView.getParent()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    private void initArguments() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID_KEY);
        }
    }

    private void initViews(View rootView) {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.srl_etf_list_sub);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.rv_etf_list_sub);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        adapter = new EtfSubAdapter(activity);
        recyclerView.setAdapter(adapter);
        emptyHelper = new EmptyView2(activity, refreshLayout);
        emptyHelper.setReloadListener(this);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false,true);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false,false);
            }
        });
    }

    private void loadData(boolean showDialog, final boolean loadMore) {
        // Cancelling an unfinished task keeps an older response from refreshing or appending after
        // a newer request has started.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        if (!loadMore) {
            // A refresh restarts at page 1, while load-more keeps the page number tracked by the
            // recycler view.
            recyclerView.setPageNum(1);

        }
        // Page size and page number are read here, so the task requests the page that was current
        // when it was created.
        task = new UsEtfSubTask(activity, showDialog, categoryId, recyclerView.getPageSize(), recyclerView.getPageNum()) {
            protected void handleResult(USMarketEtfSubBean subBean) {
                if (subBean != null && subBean.data != null && subBean.data.result != null) {
                    if(!loadMore){
                        adapter.refresh(subBean.data.result);
                    }else{
                         adapter.appendToList(subBean.data.result);
                    }
                    // updateHasMore receives the number of rows returned, and its answer sets the
                    // adapter's more-pages flag. A missing result counts as zero rows.
                    adapter.setHasMore(recyclerView.updateHasMore(subBean.data.result.size()));
                }else{
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }

            }

            @Override
            protected void onExecSuccess(Object result) {
                handleResult((USMarketEtfSubBean) result);
            }
        };
        task.setEmptyView(emptyHelper, loadMore);
        task.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isRunning) {
                // The refresh spinner stops once the task reports it is no longer running.
                if (!isRunning) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        task.exec();
    }

    @Override
    public void reload(View v) {
        loadData(false,false);
    }
}

/*
 * Shows the live news of one market in a pull-to-refresh list. The market comes from the "type"
 * argument and defaults to "1". A single load method serves the first load, pulling to refresh,
 * paging at the end of the list and filter changes. Each call cancels the request that is still
 * running and starts a NewsLiveTask. The task fills the shared adapter and recycler. Its listener
 * stops the refresh spinner once the request ends.
 */
package com.selroza.stock.news.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.news.adapter.NewsLiveAdapter;
import com.selroza.stock.news.bean.NewsLiveBroadCastsBean;
import com.selroza.stock.news.task.NewsLiveTask;

import java.util.List;

/**
 * A page of NewLiveContainerActivity: the 24-hour live news of the market its argument "type"
 * names (1 global, 2 A-shares and HK, 4 US), newest first, paged at the end of the list and
 * reloaded by pulling. The global page also keeps the filter labels chosen (updateFilterIds).
 */
public class NewsLiveFragment extends BaseFragment {

    /**
     * Given to both the recycler and every request. The recycler judges a page as full against
     * this size, so the two must stay equal.
     */
    private static final int PAGE_SIZE = 20;

    private String type = "1";
    private String filterIds = "";
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private NewsLiveAdapter adapter;
    private NewsLiveTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps "1" when the argument is missing.
            type = getArguments().getString("type", type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_live_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setPageSize(PAGE_SIZE);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(getActivity()));
        adapter = new NewsLiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(true);
            }
        });
        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(false);
            }
        });
        // The first page is loaded as soon as the views exist.
        load(false);
    }

    /** The ids of the filter labels chosen, comma separated ("" for all); the list reloads with them. */
    public void updateFilterIds(String ids) {
        filterIds = ids == null ? "" : ids;
        // Before onViewCreated there is no list yet, so the ids are only stored, and the first
        // load then uses them.
        if (recyclerView != null) {
            load(false);
        }
    }

    private void load(final boolean append) {
        // Cancels a request that has not finished, so an old page or an old filter cannot arrive
        // late and overwrite the new list.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (!append) {
            // A reload starts again from page 1. A further page uses the page number the recycler
            // holds at that moment.
            recyclerView.setPageNum(1);
        }
        // Passes false so the task shows no loading view; the refresh layout's spinner gives the
        // feedback instead.
        loadTask = new NewsLiveTask(getActivity(), false, type, filterIds, recyclerView.getPageNum(), PAGE_SIZE) {
            @Override
            protected void onExecSuccess(NewsLiveBroadCastsBean bean) {
                List<NewsLiveBroadCastsBean.Data.NewsCotentBean> items = bean == null || bean.data == null ? null : bean.data.result;
                if (append) {
                    adapter.appendToList(items);
                } else {
                    // A reload clears the adapter before filling it, so none of the old rows
                    // remain.
                    adapter.clear();
                    adapter.refresh(items);
                }
                // A short page, for example 7 items against PAGE_SIZE 20, tells the recycler that
                // no more pages follow.
                adapter.setHasMore(recyclerView.updateHasMore(items == null ? 0 : items.size()));
            }

            @Override
            protected void onExecFault(String code, String errorMessage) {
                // A failed request counts as an empty page and ends paging.
                adapter.setHasMore(recyclerView.updateHasMore(0));
            }
        };
        loadTask.setTaskListener(new com.jd.jr.stock.frame.http.HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExec) {
                // Stops the spinner once the request is no longer running, whether it succeeded or
                // failed.
                if (!isExec) refreshLayout.setRefreshing(false);
            }
        });
        loadTask.exec();
    }
}

/*
 * Shows a paged list of experts for one category, with pull-to-refresh, load-more and a reload
 * button on the empty view. newInstance stores the category in the arguments and onCreate reads it
 * back. createView inflates the layout, builds the adapter and wires three listeners, each of
 * which ends in loadData with different flags. loadData cancels any running request, sets the page
 * number and starts a request. The result is either appended to the adapter or replaces its
 * content, with the first three experts split off.
 */
package com.selroza.stock.find.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ExpertListAdapter;
import com.selroza.stock.find.api.ExpertTopListTask;
import com.selroza.stock.find.bean.ExpertBean;
import com.selroza.stock.find.bean.FindExpertBean;

import java.util.ArrayList;
import java.util.List;

public class ExpertTopListFragment extends BaseFragment {

    private String category;
    protected CustomRecyclerView recyclerView;
    private ExpertListAdapter adapter;
    private ExpertTopListTask loadTask;
    /**
     * Set to true only after a response with a list has been handled; loadData resets it at the
     * start of every request, so loadIfNeeded loads again while a request is running or after one
     * returned no list.
     */
    private boolean dataLoaded = false;
    private EmptyView2 emptyView;
    private MySwipeRefreshLayout refreshLayout;

    public static ExpertTopListFragment newInstance(String category) {
        ExpertTopListFragment fragment = new ExpertTopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
        } else if (savedInstanceState != null) {
            // The saved state is read only when there are no arguments; it restores the category
            // and the firstInitData flag written by onSaveInstanceState.
            category = savedInstanceState.getString("mCategory");
            firstInitData = savedInstanceState.getBoolean("isFirstInitData");
        }
    }

    /**
     * When true, createView starts the first load itself as soon as the views and listeners exist.
     */
    public boolean firstInitData;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFirstInitData", firstInitData);
        outState.putString("mCategory", category);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return createView(inflater);
    }

    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so no container is used to resolve the root's layout
        // parameters.
        View view = inflater.inflate(R.layout.expert_top_list_fragment, null);
        initViews(view);
        bindListeners();
        // The load comes after initViews and bindListeners because loadData uses the recycler
        // view, the adapter and the empty view.
        if (firstInitData) {
            loadIfNeeded();
        }

        return view;
    }

    public void initViews(View rootView) {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recyclerView);
        // Ten items per page for load-more paging.
        recyclerView.setPageSize(10);

        emptyView = new EmptyView2(activity, refreshLayout);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the category, so this must run after onCreate has read it.
        adapter = new ExpertListAdapter(activity, category);
        recyclerView.setAdapter(adapter);
    }

    public void bindListeners() {
        // Load-more appends the next page without the empty view; the empty view's reload goes
        // back to page one and shows the empty view; pull-to-refresh goes back to page one without
        // it.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(false, true);
            }

        });
        emptyView.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View v) {
                loadData(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
            }
        });
    }

    public void loadIfNeeded() {
        if (!dataLoaded) {
            loadData(true, false);
        }
    }

    private void loadData(boolean showEmptyView, boolean append) {
        if (!TextUtils.isEmpty(category)) {
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.execCancel(true);
            }
            // Only refresh and reload reset to page one; an appending request sends the recycler
            // view's current page number.
            if (!append) {
                recyclerView.setPageNum(1);
            }
            dataLoaded = false;
            loadTask = new ExpertTopListTask(activity, showEmptyView, category, recyclerView.getPageNum()) {
                @Override
                protected void onExecSuccess(FindExpertBean obj) {
                    handleResult(obj);
                }

                protected void handleResult(FindExpertBean bean) {
                    if (bean != null && bean.data != null && bean.data.list != null) {
                        List<ExpertBean> expertList = bean.data.list;
                        if (append) {
                            adapter.appendToList(bean.data.list);
                        } else {
                            // A replacing response is split: for example, ten experts become
                            // indices 0 to 2 for setExperts and 3 to 9 for refresh. With three or
                            // fewer experts, all go to setExperts and the list part is emptied.
                            if(expertList.size() > 3){
                                adapter.setExperts(expertList.subList(0,3));
                                adapter.refresh(expertList.subList(3,expertList.size()));
                            }else{
                                adapter.setExperts(expertList.subList(0,expertList.size()));
                                adapter.refresh(new ArrayList<ExpertBean>());
                            }
                        }

                        dataLoaded = true;
                        // The received count is passed to updateHasMore and its answer becomes the
                        // adapter's has-more flag; a response without a list counts as zero and
                        // leaves dataLoaded false.
                        adapter.setHasMore(recyclerView.updateHasMore(bean.data.list.size()));
                    } else {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                    }
                }
            };
            loadTask.setEmptyView(emptyView, append);
            // When the request stops, the pull-to-refresh spinner is cleared; the recycler view's
            // loading flag follows the running state in both directions.
            loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
                @Override
                public void onExecStateChanged(boolean exec) {
                    if (!exec) {
                        refreshLayout.setRefreshing(false);
                    }
                    recyclerView.setLoading(exec);
                }
            });
            loadTask.exec();
        }
    }
}

/*
 * Shows a paged list of US-market ETFs for one category, fetched by a USMarketEtfSubTask and shown
 * through a USMarketEtfListAdapter in a CustomRecyclerView. The root view is built once and
 * reused. The first onCreateView reads the category from the arguments, binds the views, wires the
 * listeners and starts the first load. Pull-to-refresh and reload reset the list to page 1 and
 * replace its contents, while load-more keeps the recycler's current page number and appends. Each
 * new load cancels a task that has not yet finished, so at most one request is in flight at a
 * time.
 */
package com.selroza.market.quotes.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.USMarketEtfListAdapter;
import com.selroza.market.quotes.task.USMarketEtfSubTask;
import com.selroza.stock.market.bean.USMarketEtfSubBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description 美股行情 etf列表
 */

public class USMarketEtfListFragment extends BaseFragment implements RefreshHelper.RefreshListener {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Bundle key written by newInstance and read by readArguments; both sides must use this same
     * key.
     */
    private static String categoryIdKey = "categoryId";
    
    /**
     * Sent with every data request; stays null when the fragment has no arguments, for example
     * when it is created without newInstance.
     */
    private String categoryId;
    
    /**
     * Latest request, kept so that the next load can cancel it if it is still running.
     */
    private USMarketEtfSubTask dataTask;
    
    /**
     * Cached root view; once it is set, onCreateView returns it as is and skips setup and loading.
     */
    private View rootView;
    
    /**
     * Links swipeRefresh to each task through bindRefreshHelper, and reports reload requests back
     * to this fragment.
     */
    private RefreshHelper listHelper;
    private MySwipeRefreshLayout swipeRefresh;
    private CustomRecyclerView recyclerView;
    private USMarketEtfListAdapter adapter;
    
    /**
     * Puts the category in the arguments Bundle, which Android keeps when it recreates the
     * fragment, rather than in a field.
     */
    public static USMarketEtfListFragment newInstance(String categoryId){
        if (PatchProxy.isSupport(new Object[]{categoryId}, null, changeQuickRedirect, true, 5028, new Class[]{String.class}, USMarketEtfListFragment.class)){
            return (USMarketEtfListFragment) PatchProxy.accessDispatch(new Object[]{categoryId}, null, changeQuickRedirect, true, 5028, new Class[]{String.class}, USMarketEtfListFragment.class);
        }else{
            USMarketEtfListFragment fragment = new USMarketEtfListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(categoryIdKey, categoryId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5029, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5029, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }else {
            // Setup and the first request run only when the view is first built; when the view is
            // recreated, the cached list and its page state are shown again without a new request.
            if (rootView == null) {
                rootView = inflater.inflate(MarketResources.Layout2.fragment_usmarket_etf_list, container, false);
                // The order matters: categoryId must be read before loadData builds the task, and
                // initViews must find the views before setListeners attaches listeners to them.
                readArguments();
                initViews(rootView);
                setListeners();
                loadData(false, false);
            }
            return rootView;
        }
    }
    
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5030, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5030, new Class[]{}, Void.TYPE);
        }else {
            // Detaches the cached view from its old parent; otherwise returning it from the next
            // onCreateView would add a view that already has a parent, which Android rejects.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            super.onDestroyView();
        }
    }
    
    private void readArguments() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5031, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5031, new Class[]{}, Void.TYPE);
        }else {
            if (getArguments() != null) {
                categoryId = getArguments().getString(categoryIdKey);
            }
        }
    }
    
    private void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 5032, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 5032, new Class[]{View.class}, Void.TYPE);
        }else {
            swipeRefresh = (MySwipeRefreshLayout) rootView.findViewById(MarketResources.Id.srl_etf_list_sub);
            recyclerView = (CustomRecyclerView) rootView.findViewById(MarketResources.Id.rv_etf_list_sub);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(activity));
            adapter = new USMarketEtfListAdapter(activity);
            recyclerView.setAdapter(adapter);
            // The fragment itself is the RefreshListener, so the helper's reload request arrives
            // in reload below.
            listHelper = new RefreshHelper(activity, swipeRefresh);
            listHelper.setRefreshListener(this);
        }
    }
    
    private void setListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5033, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5033, new Class[]{}, Void.TYPE);
        }else {
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5024, new Class[]{}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5024, new Class[]{}, Void.TYPE);
                    }else {
                        // Keeps the current page number and appends the rows that come back.
                        loadData(false, true);
                    }
                }
            });
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5025, new Class[]{}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5025, new Class[]{}, Void.TYPE);
                    }else {
                        // Resets to page 1 and replaces the list.
                        loadData(false, false);
                    }
                }
            });
        }
    }
    
    /**加载数据*/
    private void loadData(boolean fullScreen, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5034, new Class[]{boolean.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5034, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        }else {
            // An earlier request that is still running is cancelled before a new one starts.
            if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
                dataTask.cancelTask(true);
            }
            if (!loadMore) {
                // Only full reloads go back to page 1; load-more uses whatever page number the
                // recycler holds now.
                recyclerView.setPageNum(1);
            }
            // The page size and page number are read here, when the task is built, so the reset
            // above must come first.
            dataTask = new USMarketEtfSubTask(activity, fullScreen, categoryId, recyclerView.getPageSize(), recyclerView.getPageNum()) {
                public ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void onExecSuccess(USMarketEtfSubBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5026, new Class[]{USMarketEtfSubBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5026, new Class[]{USMarketEtfSubBean.class}, Void.TYPE);
                    }else {
                        // Each level of the response is checked; if any of them is null, the
                        // response counts as zero items.
                        if (result != null && result.data != null && result.data.result != null) {
                            if (!loadMore) {
                                USMarketEtfListFragment.this.adapter.refresh(result.data.result);
                            } else {
                                USMarketEtfListFragment.this.adapter.appendToList(result.data.result);
                            }
                            // The size of this page goes through checkHasMore, and the adapter
                            // uses the result to decide whether to offer loading more.
                            USMarketEtfListFragment.this.adapter.setHasMore(USMarketEtfListFragment.this.recyclerView.checkHasMore(result.data.result.size()));
                        } else {
                            // On a null or incomplete response the list is left as it was, and
                            // only the has-more flag is recomputed, as for an empty page.
                            USMarketEtfListFragment.this.adapter.setHasMore(USMarketEtfListFragment.this.recyclerView.checkHasMore(0));
                        }
                    }
                }
            };
            // The loadMore flag tells the helper which kind of load this task is.
            dataTask.bindRefreshHelper(listHelper, loadMore);
            dataTask.setTaskCallback(new HttpCallbacks.Callback() {
                public ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void onTaskResult(boolean success) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5027, new Class[]{boolean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5027, new Class[]{boolean.class}, Void.TYPE);
                    }else {
                        // On failure the swipe spinner is stopped here; on success this callback
                        // does nothing.
                        if (!success) {
                            USMarketEtfListFragment.this.swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            });
            // Runs only after both callbacks are attached, so neither can miss the result.
            dataTask.exec();
        }
    }
    
    @Override
    public void reload(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5035, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5035, new Class[]{View.class}, Void.TYPE);
        }else {
            loadData(false, false);
        }
    }
    
}

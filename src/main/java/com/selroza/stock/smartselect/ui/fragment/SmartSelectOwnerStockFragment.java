/*
 * Lists the user's own selection schemes in pages of 15, with swipe refresh, load-more, and two
 * add entries that open the edit screen after login. The first load runs on view creation only
 * when a pin exists; otherwise it waits for loadIfNotLoaded. onFirstVisible reloads as well.
 * dataLoaded and refreshOnResume are shared by the request callback, onResume and outside callers:
 * while refreshOnResume is set, rows are appended without redrawing, and onResume re-sets the
 * adapter to show them. Visibility switches between the content layouts and the empty add layout
 * depending on whether a first page has rows.
 */
package com.selroza.stock.smartselect.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartOwnerStockAdapter;
import com.selroza.stock.smartselect.bean.SmartOwnerItemBean;
import com.selroza.stock.smartselect.request.SchemaListRequest;

/**
 * @desc 智能选股-我的选股
 */
public class SmartSelectOwnerStockFragment extends BaseFragment {
    private CustomRecyclerView recyclerView;
    private SmartOwnerStockAdapter adapter;
    private SchemaListRequest loadTask;
    /**
     * True once any page has returned rows, and cleared when a first page comes back empty. It is
     * public so callers can read or reset it.
     */
    public boolean dataLoaded = false;
    /**
     * Set by onFirstVisible and consumed by the next onResume.
     */
    public boolean refreshOnResume = false;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyAddLayout, addStockLayout;

    /**
     * The arguments bundle is left empty.
     */
    public static SmartSelectOwnerStockFragment newInstance() {
        SmartSelectOwnerStockFragment fragment = new SmartSelectOwnerStockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_select_owner_stock_layout, container, false);

        initViews(view);
        initListeners();

        // Without a pin the list stays unloaded until loadIfNotLoaded is called.
        if (LoginUtils.hasPin()) {
            loadIfNotLoaded();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新设置Adapter以刷新列表
        if (refreshOnResume && null != recyclerView && null != adapter) {
            refreshOnResume = false;
            recyclerView.setAdapter(adapter);
        }
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_smart_select_owner_stock);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) view.findViewById(R.id.crv_smart_select_owner_stock);
        // Page size sent with every list request.
        recyclerView.setPageSize(15);
        addStockLayout = (LinearLayout) view.findViewById(R.id.ll_smart_select_owner_add_stock);
        emptyAddLayout = (LinearLayout) view.findViewById(R.id.ll_empty_add_select_stock);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SmartOwnerStockAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    private void initListeners() {
        addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Both add entries open the edit screen with an empty title and no scheme
                        // id.
                        String param = RouterBuilder.getInstance().create().setType("choiceEdit").setTitle("").build();

                        Router.getInstance().build(RouterPaths.getPath("choiceEdit")).withString("key_skip_param", param).navigation();
                    }

                    @Override
                    public void onLoginFail(String loginErrorInfo) {

                    }
                });
            }
        });

        emptyAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        String param = RouterBuilder.getInstance().create().setType("choiceEdit").setTitle("").build();

                        Router.getInstance().build(RouterPaths.getPath("choiceEdit")).withString("key_skip_param", param).navigation();
                    }

                    @Override
                    public void onLoginFail(String loginErrorInfo) {

                    }
                });
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, false);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        // Skips the call when the view has not been built yet. Otherwise it reloads page 1 without
        // a loading dialog and leaves the redraw to onResume.
        if (null != recyclerView) {
            refreshOnResume = true;
            loadData(false, false);
        }
    }

    public void loadIfNotLoaded() {
        // Hides every layout while the first load runs, so neither the content nor the empty view
        // shows before the reply; this load passes showLoading true.
        if (!dataLoaded) {
            hideAllViews();
            loadData(true, false);
        }
    }

    private void loadData(boolean showLoading, boolean isLoadMore) {
        // Calls made before the view exists do nothing.
        if (null != recyclerView) {
            // Only one list request runs at a time; an unfinished one is cancelled first.
            if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.execCancel(true);
            }

            // Refresh and first load restart at page 1.
            if (!isLoadMore) {
                recyclerView.setPageNum(1);
            }

            loadTask = new SchemaListRequest(activity, showLoading, recyclerView.getPageNum(), recyclerView.getPageSize()) {
                @Override
                protected void onExecSuccess(Object responseObject) {
                    handleOwnerItems((SmartOwnerItemBean) responseObject);
                }

                protected void handleOwnerItems(SmartOwnerItemBean bean) {
                    try {
                        // The list is cleared before the reply is checked, so a refresh that comes
                        // back empty still empties it.
                        if (!isLoadMore) {
                            adapter.clear();
                        }

                        // Example: a refresh returning 15 rows shows the content, sets dataLoaded
                        // and reports hasMore from a count of 15. A refresh returning none shows
                        // the empty layout. A load-more returning none ends paging and redraws.
                        if (null != bean && bean.data != null && !bean.data.isEmpty()) {
                            if (!isLoadMore) {
                                showContentView();
                            }
                            dataLoaded = true;
                            adapter.setHasMore(recyclerView.updateHasMore(bean.data.size()));

                            // 待刷新时只追加数据，由onResume重新设置Adapter刷新界面
                            if (refreshOnResume) {
                                adapter.appendToListNotRefreshUI(bean.data);
                            } else {
                                adapter.appendToList(bean.data);
                            }
                        } else {
                            if (!isLoadMore) {
                                dataLoaded = false;
                                showEmptyView();
                            } else {
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // An exception while applying the reply is swallowed and printed only in
                        // debug builds, so the list may be left partly updated.
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void onExecFault(String msg) {
                    // A failed first page shows the empty layout unless rows are already loaded.
                    // A failed next page only ends the load-more state.
                    if (!isLoadMore) {
                        if (!dataLoaded) {
                            showEmptyView();
                        }
                    } else {
                        recyclerView.onLoadComplete(false);
                    }
                }
            };

            loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
                @Override
                public void onExecStateChanged(boolean loading) {
                    // The state listener runs at both the start and the end of each request; the
                    // spinner is stopped only at the end.
                    if (!loading) {
                        refreshLayout.setRefreshing(false); // 下拉刷新
                    }
                    recyclerView.setLoading(loading); // 上拉加载
                }
            });

            loadTask.exec();
        }
    }

    /**
     * Empty state: only the empty add layout is visible.
     */
    public void showEmptyView() {
        emptyAddLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        addStockLayout.setVisibility(View.GONE);
    }

    /**
     * Content state: the list and the add entry are visible and the empty add layout is hidden.
     */
    public void showContentView() {
        emptyAddLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        addStockLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks allow a call before the view is built, as loadIfNotLoaded may do.
     */
    public void hideAllViews() {
        if (null != emptyAddLayout) {
            emptyAddLayout.setVisibility(View.GONE);
        }

        if (null != refreshLayout) {
            refreshLayout.setVisibility(View.GONE);
        }

        if (null != addStockLayout) {
            addStockLayout.setVisibility(View.GONE);
        }
    }

}

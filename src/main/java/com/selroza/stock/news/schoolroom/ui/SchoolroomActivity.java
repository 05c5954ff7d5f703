/*
 * Shows the main schoolroom screen: a header row of categories above a paged list of courses, both
 * filled through one shared SchoolroomAdapter. Two requests run independently, one for the header
 * and one for the list. Each cancels its own unfinished earlier run before starting, and both
 * report progress to this activity's exec-state callback. Pull-to-refresh resets the list to page
 * one and reloads both. Reaching the end of the list loads it again in append mode. The empty
 * view's reload button repeats the initial load.
 */
package com.selroza.stock.news.schoolroom.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.news.schoolroom.a.SchoolroomAdapter;
import com.selroza.stock.news.schoolroom.b.SchoolroomHeaderRequest;
import com.selroza.stock.news.schoolroom.b.SchoolroomListRequest;
import com.selroza.stock.news.schoolroom.bean.CourseItemBean;
import com.selroza.stock.news.schoolroom.bean.SchoolroomHeaderBean;
import com.selroza.stock.news.schoolroom.bean.SchoolroomHeaderItemBean;
import com.selroza.stock.news.schoolroom.bean.SchoolroomListBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/gogsxt")
public class SchoolroomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpTask2.ExecStateListener,
        CustomRecyclerView.OnLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EmptyView2 emptyView;
    private SchoolroomAdapter adapter;
    private SchoolroomHeaderRequest headerTask;
    private SchoolroomListRequest listTask;
    private List<SchoolroomHeaderItemBean> headerItems;
    /**
     * Created lazily on the first list response with data. It holds only the rows from the latest
     * first-page load, because appended pages go straight to the adapter.
     */
    private List<CourseItemBean> courseItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipArgs = "股市学堂";
        setContentView(R.layout.activity_schoolroom);
        // Views and the adapter must exist before the loads start, because both requests and their
        // callbacks read recyclerView, adapter and emptyView.
        initViews();
        loadHeader(true);
        loadList(true, false);
    }

    private void initViews() {
        initTitleBar();
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_schoolroom);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_schoolroom);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);
        // Set before any request is built, since loadList passes getPageSize() into the list
        // request's constructor.
        recyclerView.setPageSize(15);
        emptyView = new EmptyView2(this, refreshLayout);
        emptyView.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View view) {
                loadHeader(true);
                loadList(true, false);
            }
        });
        adapter = new SchoolroomAdapter(this, 0);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        TitleBarTemplateText title = new TitleBarTemplateText(this, "股市学堂", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(title);
    }

    private void loadHeader(boolean translucent) {
        // Cancelling an unfinished earlier request keeps a stale header response from overwriting
        // a newer one.
        if (headerTask != null && headerTask.getStatus() != AsyncTask.Status.FINISHED) {
            headerTask.execCancel(true);
        }
        headerTask = new SchoolroomHeaderRequest(this, translucent) {

            @Override
            protected void onExecSuccess(SchoolroomHeaderBean o) {
                showHeader(o);
            }

            protected void showHeader(SchoolroomHeaderBean bean) {
                // A null bean or null data leaves the current header untouched rather than
                // clearing it.
                if (bean != null && bean.data != null) {
                    headerItems = bean.data;
                    adapter.setHeaderList(headerItems);
                }
            }
        };
        headerTask.setOnTaskExecStateListener(this);
        headerTask.exec();
    }

    private void loadList(boolean translucent, final boolean append) {
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // Page size and page number are read here, at construction, so a caller must set the page
        // number before calling. onRefresh resets it to 1 first.
        listTask = new SchoolroomListRequest(this, translucent, recyclerView.getPageSize(), recyclerView.getPageNum()) {

            @Override
            protected void onExecSuccess(SchoolroomListBean o) {
                showList(o);
            }

            protected void showList(SchoolroomListBean bean) {
                if (bean != null && bean.data != null) {
                    List<CourseItemBean> lists = bean.data;
                    if (courseItems == null) {
                        courseItems = new ArrayList<>();
                    }
                    // Append mode adds the page to the adapter. A first-page load instead replaces
                    // courseItems and the adapter contents, or shows the empty view when the page
                    // has no rows.
                    if (append) {
                        adapter.appendToList(lists);
                    } else {
                        if (lists.size() > 0) {
                            courseItems.clear();
                            courseItems.addAll(lists);
                            adapter.refresh(courseItems);
                        } else {
                            emptyView.showEmpty();
                        }
                    }
                    // This page's row count goes to recyclerView.updateHasMore, and its result
                    // decides whether the adapter keeps offering more.
                    adapter.setHasMore(recyclerView.updateHasMore(lists.size()));
                } else {
                    // Without data, a first-page load shows the empty view, while an append load
                    // is treated as a page of zero rows.
                    if (!append) {
                        emptyView.showEmpty();
                    } else {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                    }
                }
            }
        };
        listTask.setOnTaskExecStateListener(this);
        listTask.setEmptyView(emptyView);
        listTask.exec();
    }

    @Override
    public void onRefresh() {
        // Reset before loadList so the new request asks for the first page.
        recyclerView.setPageNum(1);
        loadHeader(false);
        loadList(false, false);
    }

    @Override
    public void onLoadMore() {
        loadList(false, true);
    }

    /**
     * Both the header task and the list task call this, so whichever reports stopping first ends
     * the refresh indicator and clears the recycler's loading flag.
     */
    @Override
    public void onExecStateChanged(boolean running) {
        if (!running) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(running);
    }
}

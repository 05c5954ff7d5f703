/*
 * Shows one schoolroom category: a background image and title from an info request, above a paged
 * course list from a list request, both feeding one SchoolroomAdapter. The category id must arrive
 * as the schoolroomId extra, normally set through start, or the screen closes at once. Each
 * request cancels its own unfinished predecessor and reports to the shared exec-state callback.
 * Refresh, load-more and reload follow the same paths as the main schoolroom screen. A scroll
 * listener moves a title label in the transparent title bar so that it tracks the list's header
 * title, then stays pinned once that title scrolls past it.
 */
package com.selroza.stock.news.schoolroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.news.schoolroom.a.SchoolroomAdapter;
import com.selroza.stock.news.schoolroom.b.SubSchoolroomInfoRequest;
import com.selroza.stock.news.schoolroom.b.SubSchoolroomListRequest;
import com.selroza.stock.news.schoolroom.bean.CourseItemBean;
import com.selroza.stock.news.schoolroom.bean.SubSchoolroomInfoBean;
import com.selroza.stock.news.schoolroom.bean.SubSchoolroomListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 股市学堂分类界面
 */
public class SubSchoolroomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpTask2.ExecStateListener,
        CustomRecyclerView.OnLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ImageView backButton;
    private ImageView headerBg;
    private EmptyView2 emptyView;
    private TextView titleText;
    private TextView headerView;
    private SchoolroomAdapter adapter;
    private SubSchoolroomInfoRequest infoTask;
    private SubSchoolroomListRequest listTask;
    private List<CourseItemBean> courseItems;
    /**
     * Category id from the intent, sent with both requests. It is non-empty once onCreate passes
     * its check.
     */
    private String schoolroomId;
    /**
     * 75dp converted to pixels in onCreate. The floating title hides only while the header title's
     * window y is at or below this value.
     */
    private int titleBarHeight;
    /**
     * Window y of the title label, captured once on its first layout; it is zero until then.
     */
    private int titleTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_schoolroom);
        Bundle bundle = getIntent().getExtras();
        // A missing or empty id closes the screen. The return skips view setup and the two
        // requests, which would otherwise run with no id.
        if (bundle != null && bundle.containsKey("schoolroomId")) {
            schoolroomId = bundle.getString("schoolroomId");
            if (StringUtils.isEmpty(schoolroomId)) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        titleBarHeight = DensityUtils.dip2px(this, 75.0F);
        initViews();
        loadInfo(true);
        loadList(true, false);
    }

    private void initViews() {
        initTitleBar();
        headerBg = (ImageView) findViewById(R.id.iv_schoolroom_bg);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_sub_schoolroom);
        refreshLayout.setOnRefreshListener(this);
        emptyView = new EmptyView2(this, refreshLayout);
        emptyView.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View view) {
                loadInfo(true);
                loadList(true, false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_sub_schoolroom);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPageSize(15);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter may not have bound its title view yet, so it is fetched lazily and
                // retried on later scrolls while still null.
                if (headerView == null) {
                    headerView = adapter.getTitleView();
                }
                if (headerView != null) {
                    int[] location = new int[2];
                    headerView.getLocationInWindow(location);
                    // The header title's window y falls into one of three bands. Above titleTop,
                    // the label is pinned. Between titleTop and titleBarHeight, it follows the
                    // header title. Below that, it hides. Example at density 2, with titleTop 60
                    // and 25dp as 50px: y 100 gives label y 50, y 40 gives the pinned 10, and y
                    // 200 is past titleBarHeight 150, so the label becomes invisible.
                    if (location[1] < titleTop) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setY(titleTop - DensityUtils.dip2px(SubSchoolroomActivity.this, 25.0F));
                    } else if (location[1] < titleBarHeight) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setY(location[1] - DensityUtils.dip2px(SubSchoolroomActivity.this, 25.0F));
                    } else {
                        titleText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        adapter = new SchoolroomAdapter(this, 1);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        View title = LayoutInflater.from(this).inflate(R.layout.title_sub_schoolroom, null);
        backButton = (ImageView) title.findViewById(R.id.iv_title_sub_schoolroom_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) title.findViewById(R.id.tv_title_sub_schoolroom_title);
        // titleTop can only be read after layout, so a one-shot global layout listener records the
        // label's window y and then unregisters itself.
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                titleText.getLocationInWindow(location);
                titleTop = location[1];
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean) onward; older
                // releases only offer the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        addTitleContent(title);
        setTitleBarColor(Color.TRANSPARENT);
        setTitleHideLine(true);
    }

    private void loadInfo(boolean showProgress) {
        // Cancelling an unfinished earlier request stops a stale response from overwriting newer
        // header data.
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoTask.execCancel(true);
        }
        infoTask = new SubSchoolroomInfoRequest(this, showProgress, schoolroomId) {

            @Override
            protected void onExecSuccess(SubSchoolroomInfoBean o) {
                showInfo(o);
            }

            protected void showInfo(SubSchoolroomInfoBean bean) {
                // Null data leaves the header, title and background as they were. An empty picture
                // URL skips the image load and keeps the current background.
                if (bean != null && bean.data != null) {
                    adapter.setSelectedHeader(bean.data);
                    titleText.setText(bean.data.getName());
                    String bgUrl = bean.data.getListPic();
                    if (!StringUtils.isEmpty(bgUrl) && backButton != null) {
                        ImageHelper.displayImage(bgUrl, headerBg);
                    }
                }
            }
        };
        infoTask.setOnTaskExecStateListener(this);
        infoTask.exec();
    }

    private void loadList(boolean showProgress, final boolean append) {
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // The page number is read at construction, so onRefresh sets it to 1 before calling.
        listTask = new SubSchoolroomListRequest(this, showProgress, schoolroomId, recyclerView.getPageSize(), recyclerView.getPageNum()) {

            @Override
            protected void onExecSuccess(SubSchoolroomListBean o) {
                showList(o);
            }

            protected void showList(SubSchoolroomListBean bean) {
                if (bean != null && bean.data != null) {
                    List<CourseItemBean> lists = bean.data;
                    if (courseItems == null) {
                        courseItems = new ArrayList<>();
                    }
                    // Append mode hands the page straight to the adapter without adding it to
                    // courseItems. A first-page load replaces courseItems and the adapter rows, or
                    // shows the empty view when the page is empty.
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
                    // This page's row count goes to updateHasMore, and its result sets whether the
                    // adapter offers more.
                    adapter.setHasMore(recyclerView.updateHasMore(lists.size()));
                } else {
                    // No data on an append counts as a zero-row page; on a first-page load it
                    // shows the empty view.
                    if (append) {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                    } else {
                        emptyView.showEmpty();
                    }
                }
            }
        };
        listTask.setOnTaskExecStateListener(this);
        listTask.setEmptyView(emptyView);
        listTask.exec();
    }

    /**
     * Opens a category screen, storing courseType under the schoolroomId key that onCreate
     * requires. A requestCode of 0 starts it plainly. Any other value casts context to Activity
     * for startActivityForResult, so a caller passing a nonzero code must supply an Activity, or
     * the cast throws ClassCastException.
     */
    public static void start(Context context, String courseType, int requestCode) {
        Intent intent = new Intent(context, SubSchoolroomActivity.class);
        intent.putExtra("schoolroomId", courseType);
        intent.putExtra("request_code", requestCode);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before loadList so the refreshed request asks for page one.
        recyclerView.setPageNum(1);
        loadInfo(false);
        loadList(false, false);
    }

    @Override
    public void onLoadMore() {
        loadList(false, true);
    }

    /**
     * The info task and the list task both call this, so a stop from either ends the refresh
     * indicator and clears the recycler's loading flag.
     */
    @Override
    public void onExecStateChanged(boolean running) {
        if (!running) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(running);
    }
}

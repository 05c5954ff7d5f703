/*
 * Shows the signed-in user's message list for one category, which arrives as the "category" intent
 * extra, in a pull-to-refresh recycler list with paging. onCreate builds the views, wires
 * load-more and pull-to-refresh, and then calls loadData. When the user is logged in, loadData
 * starts a category config task and a NewsCenterListTask, and each new request cancels an
 * unfinished one of the same kind. The list task's success callback replaces or appends adapter
 * rows and sets hasMore from the returned count. The task reports its end through
 * onExecStateChanged, which stops the loading and refreshing indicators. Event-bus registration
 * covers only the resumed span, so an ExitEvent closes the page only while it is in front.
 */
package com.selroza.stock.my.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.ExitEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.my.adapter.NewsCenterListAdapter;
import com.selroza.stock.personal.task.CategoryConfigTask;
import com.selroza.stock.personal.task.NewsCenterListTask;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
  *@Description:个人中心新闻中心列表页
 */
public class PersonalNewsCenterListActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {
    /**
     * Read by PatchProxy.isSupport at the top of each method. When support is reported,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Localized heading chosen in initViews from category. It is also filled into the empty-list
     * tip.
     */
    private String title;
    /**
     * The "category" intent extra, which may be null. A null value falls through to the
     * price-remind heading in initViews and is passed on as is to the adapter and both tasks.
     */
    private String category;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private NewsCenterListAdapter newsAdapter;
    /**
     * Kept so that a new list request can cancel one that is still running; categoryTask is kept
     * the same way.
     */
    private NewsCenterListTask newsListTask;
    private CategoryConfigTask categoryTask;
    /**
     * Handed to every list task together with that request's loadMore flag.
     */
    private RefreshHelper refreshHelper;
    /**
     * Static, so all instances share it; onBackPressed is the only method here that reads it.
     */
    private static int stackDepth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10362, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10362, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_personal_news_center_list);
            this.pageName = "消息列表";
            // Read before initViews, because the title and the adapter both depend on it.
            category = getIntent().getStringExtra("category");
            // Order matters: this assigns recyclerView and swipeRefreshLayout, which
            // initListeners() dereferences. It also creates the adapter and refresh helper
            // that the first load needs.
            initViews();
            initListeners();
            // true is passed on to the first list task as its isNeedResetPageNum flag.
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10363, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Registered only while resumed, so onEventMainThread(ExitEvent) reaches this page
            // only while it is in front. onPause undoes the registration.
            EventBusUtils.register(this);
            ActivityLifecycleTracker.getInstance().onPageResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10364, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            EventBusUtils.unregister(this);
            ActivityLifecycleTracker.getInstance().onPagePause();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10365, new Class[0], Void.TYPE);
        } else {
            // A depth of 0 calls exit(); any other value finishes with RESULT_CANCELED.
            if (stackDepth == 0) {
                exit();
            } else {
                finishWithResultCode(RESULT_CANCELED);
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10366, new Class[0], Void.TYPE);
        } else {
            // The title-bar back arrow goes through onBackPressed, so it follows the same
            // stackDepth rule as the system back key.
            addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10356, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10356, new Class[]{View.class}, Void.TYPE);
                    } else {
                        onBackPressed();
                    }
                }
            }));
            // Maps category to a heading. An unknown or missing category, for example "Foo" or
            // null, fails every test and gets the price-remind string, the same as "GuPiaoTiXing".
            title = getString("GuPiaoTiXing".equals(category) ? R.string.personal_stock_price_remind
                    : "GuPiaoFanKui".equals(category) ? R.string.personal_service_feed
                    : "Schema".equals(category) ? R.string.personal_smart_stock
                    : "GuPiaoCoupon".equals(category) ? R.string.personal_coupon_remind
                    : "HUITOU".equals(category) ? R.string.personal_strategy
                    : "SystemNotice".equals(category) ? R.string.personal_system_notice
                    : "ActivityNotice".equals(category) ? R.string.personal_activity_notice
                    : "OptionalRemind".equals(category) ? R.string.personal_optional_remind
                    : "TopicQuiz".equals(category) ? R.string.personal_topic_quiz : R.string.personal_stock_price_remind);
            addTitleMiddle(new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
            setTitleLineHidden(true);
            swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_personal_refresh);
            recyclerView = (CustomRecyclerView) findViewById(R.id.rv_personal_mst_list);
            //设置recycleView的属性
            recyclerView.setHasFixedSize(true);
            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the same category string that drives the title and the
            // requests.
            newsAdapter = new NewsCenterListAdapter(this, category);
            recyclerView.setAdapter(newsAdapter);
            // The helper wraps swipeRefreshLayout, with this activity as its RefreshListener.
            // loadNewsList later hands it to every list task.
            refreshHelper = new RefreshHelper(this, swipeRefreshLayout);
            refreshHelper.setRefreshListener(this);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10367, new Class[0], Void.TYPE);
        } else {
            // Reaching the end of the list asks for another page. With loadMore true, the
            // recycler's page number is left as the recycler holds it instead of being forced to
            // 1.
            recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10357, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10357, new Class[0], Void.TYPE);
                    } else {
                        loadNewsList(false, true);
                    }
                }
            });
            // Pull-to-refresh reloads from page 1, because loadMore is false, and passes false as
            // the reset flag.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10358, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10358, new Class[0], Void.TYPE);
                    } else {
                        loadData(false);
                    }
                }
            });
        }
    }

    private void loadData(boolean isNeedResetPageNum) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNeedResetPageNum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10368, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNeedResetPageNum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10368, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // When logged out, no request is sent. Only a running refresh spinner is stopped,
            // since no task would exist to stop it.
            if (LoginHelperProvider.isLogin()) {
                loadCategory();
                loadNewsList(isNeedResetPageNum, false);
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    private void loadCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10369, new Class[0], Void.TYPE);
        } else {
            // An unfinished category request is cancelled before a new one replaces it.
            if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
                categoryTask.cancelTask(true);
            }
            categoryTask = new CategoryConfigTask(this, category) {
                @Override
                public void onExecSuccess(BaseBean baseBean) {
                }
            };
            categoryTask.exec();
        }
    }

    /**
     * 请求新闻列表
     *
     * @param loadMore           是否为加载更多
     */
    private void loadNewsList(final boolean isNeedResetPageNum, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNeedResetPageNum ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10370, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNeedResetPageNum ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10370, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else {
            // Only one list request is kept at a time: an unfinished one is cancelled before the
            // new one starts.
            if (newsListTask != null && newsListTask.getStatus() != AsyncTask.Status.FINISHED) {
                newsListTask.cancelTask(true);
            }
            if (!loadMore) {
                // Every request that is not load-more, whether the first load, a pull-to-refresh
                // or a reload, starts at page 1.
                recyclerView.setPageNum(1);
            }
            // Page size and page number are read from the recycler at this moment, after the
            // page-1 reset above.
            newsListTask = new NewsCenterListTask(this, isNeedResetPageNum, category, 0, recyclerView.getPageSize(), recyclerView.getPageNum()) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(NewsCenterListBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 10359, new Class[]{NewsCenterListBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 10359, new Class[]{NewsCenterListBean.class}, Void.TYPE);
                    } else {
                        // With data, a refresh replaces the rows and load-more appends them.
                        // hasMore then comes from checkHasMore given the number of items returned.
                        if (bean != null && bean.data != null) {
                            if (loadMore) {
                                newsAdapter.appendToList(bean.data);
                            } else {
                                newsAdapter.refresh(bean.data);
                            }
                            newsAdapter.setHasMore(recyclerView.checkHasMore(bean.data.size()));
                        } else {
                            // Without data, a refresh only redraws the current rows, load-more
                            // leaves them alone, and hasMore is computed from a count of 0.
                            if(!loadMore){
                                newsAdapter.notifyDataSetChanged();
                            }
                            newsAdapter.setHasMore(recyclerView.checkHasMore(0));
                        }
                        // Runs after either branch. If the adapter is left with no rows, the tip
                        // names the page's title, for example the system-notice heading for
                        // "SystemNotice".
                        if (newsAdapter != null && newsAdapter.getListSize() == 0){
                            emptyView.showEmptyTip(PersonalNewsCenterListActivity.this.getString(R.string.personal_msg_list_tip,
                                    PersonalNewsCenterListActivity.this.title));
                        }
                    }
                }

                @Override
                public void onExecFault(String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, 10360, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, 10360, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // On failure, a refresh redraws the rows it already had, and load-more
                        // leaves the list as it is.
                        if (!loadMore) {
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            // The task's start and end are reported to onExecStateChanged on this activity.
            newsListTask.setOnTaskExecStateListener(this);
            //将刷新帮助类传入任务
            newsListTask.setRefreshHelper(refreshHelper, loadMore);
            newsListTask.exec();
        }
    }

    /** The task reports its end as onExecStateChanged(false), after success and failure alike. */
    @Override
    public void onExecStateChanged(boolean isExec) {
        // Only the end of a request is acted on; the start notification is ignored.
        if (!isExec) {
            // Always passes false, so every finished request clears the recycler's loading state
            // and stops the spinner.
            onExecFinished(false);
        }
    }

    public void onExecFinished(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10371, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10371, new Class[]{boolean.class}, Void.TYPE);
        } else {
            recyclerView.setLoading(success);
            // Stops the spinner whichever kind of request just ended.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 10372, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 10372, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Reached only while registered through EventBusUtils, that is, between onResume and onPause.
     */
    public void onEventMainThread(ExitEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10373, new Class[]{ExitEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10373, new Class[]{ExitEvent.class}, Void.TYPE);
        } else {
            exit();
        }
    }

    @Override
    public void reload(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10374, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10374, new Class[]{View.class}, Void.TYPE);
        } else {
            // A reload from the empty or error view takes the pull-to-refresh path: page 1 with
            // the reset flag false.
            loadData(false);
        }
    }
}

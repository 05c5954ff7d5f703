/*
 * Shows one expert's live stream of posts in a pull-to-refresh list. The head block sits at
 * adapter position 0, a footer child fragment sits below the list, and a tip appears for posts
 * that arrived while the user was scrolled away. onViewCreated builds the views, wires the
 * listeners and starts the first content and head loads. Later reloads come from the swipe
 * gesture, the tip, account events and one activity result. Newer posts are requested from
 * topItemId and older pages from bottomItemId, and only successful responses move either cursor.
 * Each loader cancels an unfinished earlier task held in its field before starting a new one.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.event.AccountChangeEvent;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.expertlive.task.ExpertContentTask;
import com.selroza.stock.expertlive.task.ExpertHeadInfoTask;
import com.selroza.stock.expertlive.task.ExpertLoadMoreTask;
import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertLiveAdapter;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.expertlive.ui.listener.ExpertLiveCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the new-message tip, and as the loading listener handed to
 * each content task.
 */
public class ExpertOnLiveFragment extends BaseTitleBgShadowFragment implements View.OnClickListener, HttpCallbacks.Callback, ExpertLiveCallback {
    private ExpertLiveAdapter liveAdapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;

    private ExpertLiveFooterFragment footerFragment;
    private TextView messageTips;

    private String expertId, liveType;
    /**
     * Selects the adapter's owner mode, goes to the footer fragment and picks the share text.
     */
    private boolean expertSelf;

    /**
     * Id of the oldest loaded item, sent with every older-page request. It stays empty until the
     * first content response yields an item.
     */
    private String bottomItemId = "";
    /**
     * Id of the newest item shown, sent with every content request. It is empty on the first
     * request.
     */
    private String topItemId = "";
    /**
     * Number of posts that arrived while the list was not at the top. Any value above zero shows
     * the tip.
     */
    private int newMessageCount;

    // 消息刷新界限值：当有N条消息事件触发成功后，才主动刷新数据
    private int refreshThreshold = 3;
    // 事件累计计数
    private int eventCount = 0;
    /**
     * Recomputed only when scrolling stops. It decides whether new posts are merged into the list
     * or only counted.
     */
    private boolean atTop = true;

    /**
     * True until the first content response, which replaces the list instead of prepending to it.
     */
    private boolean firstLoad = true;
    /**
     * Account events reload content only while this is true. A manual refresh or a closed-live
     * head response clears it.
     */
    private boolean contentLoaded = false;

    private ExpertContentTask contentTask;
    private ExpertLoadMoreTask loadMoreTask;
    private ExpertHeadInfoTask headInfoTask;

    private ExpertHeadInfoBean.DataBean expertData; // 牛人信息缓存
    private String disclaimer; // 免责声明信息

    public String getTopItemId() {
        return topItemId;
    }

    /**
     * onCreate overwrites this from the arguments whenever arguments exist, so a value set earlier
     * survives only without arguments.
     */
    public void setExpertSelf(boolean isExpertSelf) {
        this.expertSelf = isExpertSelf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
            expertSelf = getArguments().getBoolean("isExpertSelf");
            liveType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_new_detail_on_live_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        initListeners();

        initData2();
    }

    /**
     * Every result is forwarded to the footer first. Only requestCode 9001 with RESULT_OK also
     * reloads the head.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (footerFragment != null) {
            footerFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 9001) {
            loadHeadInfo();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (footerFragment != null) {
            footerFragment.onUserVisible();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (footerFragment != null) {
            footerFragment.onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account events are received only between onResume and onPause, because the fragment is
        // unregistered in onPause.
        EventBusUtils.register(this);
        ActivityLifecycleTracker.getInstance().resume();
        if (footerFragment != null) {
            footerFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
        ActivityLifecycleTracker.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.print("ExpertOnLiveFragment", "-------onDestroy------------>>");
    }

    /**
     * Events are counted before any reload. With a threshold of 3, events one to three raise
     * eventCount to 3 and return, and the fourth reloads and resets it to 0. A forced event jumps
     * the count to 3, so it reloads at once whenever the threshold is 3 or less.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {
        if (event != null) {
            if (event.isForceRefresh()) {
                eventCount = 3;
            }
        }
        if (eventCount < refreshThreshold) {
            eventCount++;
            return;
        }
        // Skipped while a content load is in flight or the live has been reported closed. The
        // footer still reloads when it has nothing more and its barrage is visible.
        if (contentLoaded) {
            loadContent(false);
            loadHeadInfo();
        }
        if (footerFragment != null) {
            if (!footerFragment.hasMore && footerFragment.barrageVisible) {
                footerFragment.loadData();
            }
        }
        eventCount = 0;
    }

    private void initViews(View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_light));

        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
        // With no item animator, the notifyItemChanged(0) calls for the head are applied without a
        // change animation.
        recyclerView.setItemAnimator(null);
        messageTips = (TextView) view.findViewById(R.id.tv_message_tips);

        initFooter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        liveAdapter = new ExpertLiveAdapter(activity, expertId, expertSelf);
        // The disclaimer must be read before showDisclaimer runs, because an empty disclaimer
        // suppresses the dialog.
        disclaimer = ConfigHelper.getDisclaimer(activity);
        recyclerView.setAdapter(liveAdapter);

        // 展示免责声明
        showDisclaimer();
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads both the post stream and the head block.
                refreshContentData();
                loadHeadInfo();
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreItems();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // atTop is set only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.print("ExpertOnLiveFragment", "------------onScrollStateChanged------->>");
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // A position below 1 also covers an empty list, where no visible position
                    // exists.
                    if (linearLayoutManager.findFirstVisibleItemPosition() < 1) {
                        atTop = true;
                    } else {
                        atTop = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateAlpha(recyclerView);
            }
        });
        messageTips.setOnClickListener(this);
    }

    /**
     * The footer receives the same expertId and owner flag through its own arguments.
     */
    private void initFooter() {
        footerFragment = new ExpertLiveFooterFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isExpertSelf", expertSelf);
        bundle.putString("expertId", expertId);
        footerFragment.setArguments(bundle);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_footer_layout_id, footerFragment);
        // commitAllowingStateLoss lets the transaction go ahead even after the host's state was
        // saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private void initData2() {
        // The configured threshold replaces the default of 3 before the first loads start.
        refreshThreshold = ConfigHelper.getRefreshThreshold(activity);

        loadContent(true);
        loadHeadInfo();
    }

    /**
     * 刷新头部数据
     */
    public void refreshHeadInfo() {
        // Only loads once the views exist, because the head callback writes into liveAdapter.
        if (liveAdapter != null) {
            loadHeadInfo();
        }
    }

    /**
     * 打开分享面板
     */
    public void share() {
        String baseH5Url = ConfigHelper.getShareUrl(activity);
        // Sharing needs both the expert id and a loaded head with a name. Without them a failure
        // toast is shown instead.
        if (!StringUtils2.isEmpty(expertId)
                && expertData != null && !StringUtils2.isEmpty(expertData.expertName)) {
            // For example, expertId "42" gives the base share URL followed by "?packageId=42".
            StringBuilder url = new StringBuilder(baseH5Url)
                    .append("?packageId=").append(expertId);
            StringBuilder content;
            if (expertSelf) {
                content = new StringBuilder("我是");
                content.append(expertData.expertName).append(",正在示例财经直播，快来和我互动吧");
            } else {
                content = new StringBuilder("发现一个不错的直播间，快来一起互动吧！");
            }
            ShareDialog shareDialog = new ShareDialog(activity, 3, expertData.liveShowTitle,
                    url.toString(), content.toString(), expertData.imageS);

            // Owner and visitor shares are tracked under different statistics keys.
            if (expertSelf) {
                shareDialog.setStatisticsKey("jdStock_7_201606202|85");
            } else {
                shareDialog.setStatisticsKey("jdStock_7_201606202|86");
            }
            shareDialog.showShareDialog();
        } else {
            ToastUtils.showToast(activity, "参数异常，分享失败");
        }
    }

    /**
     * 刷新帖子流数据
     */
    private void refreshContentData() {
        LogUtils.print("ExpertOnLiveFragment", "------------refreshContentData---->>");
        // Clearing contentLoaded stops account events from starting a second load until this one
        // returns.
        contentLoaded = false;
        loadContent(false);
    }

    /**
     * 加载牛人头部信息
     */
    private void loadHeadInfo() {
        // Only the newest head task is kept; an unfinished previous one is asked to cancel.
        if (headInfoTask != null && headInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            headInfoTask.cancelRequest(true);
        }

        headInfoTask = new ExpertHeadInfoTask(activity, expertId) {
            @Override
            public void onExecSuccess(ExpertHeadInfoBean headInfoBean) {
                // Responses that arrive after the fragment is detached or its activity is gone are
                // dropped before any view is touched.
                if (!isAdded() || !ActivityUtils.isAlive(activity)) {
                    return;
                }
                if (headInfoBean != null && headInfoBean.data != null) {
                    // Only status "1" updates the cached head and the header row. Any other status
                    // shows an alert whose button opens the expert detail screen.
                    if ("1".equals(headInfoBean.data.status)) {
                        expertData = headInfoBean.data;
                        liveAdapter.setHeadInfo(headInfoBean);
                        liveAdapter.notifyItemChanged(0);
                        updateActivityImage();
                    } else {
                        contentLoaded = false;
                        DialogUtils.getInstance().showAlertDialog(activity, "牛人已关闭直播",
                                null, null,
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        NiuDetailLauncher.launch(activity, expertId, 3);
                                    }
                                });
                    }
                }
            }
        };
        headInfoTask.exec();
    }

    /**
     * The background image is pushed only when the host is ExpertNewDetailActivity and the head
     * has a non-empty image URL.
     */
    private void updateActivityImage() {
        if (activity != null && activity instanceof ExpertNewDetailActivity
                && isAdded() && expertData != null && !StringUtils2.isEmpty(expertData.imageS)) {
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(expertData.imageS);
        }
    }

    /**
     * 加载牛人帖子流数据
     */
    private void loadContent(final boolean showLoading) {
        // Only the newest content task is kept, so a pull refresh during a load replaces the
        // earlier request.
        if (contentTask != null && contentTask.getStatus() != AsyncTask.Status.FINISHED) {
            contentTask.cancelRequest(true);
        }

        // The request starts after topItemId, so after the first load only posts newer than the
        // current top come back.
        contentTask = new ExpertContentTask(activity, showLoading, expertId, topItemId) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean liveContentBean) {
                if (!isAdded() || !ActivityUtils.isAlive(activity)) {
                    return;
                }
                if (liveContentBean != null && liveContentBean.data != null) {
                    liveAdapter.setSystemTime(liveContentBean.systime);
                    if ((firstLoad || atTop) && !liveContentBean.data.isEmpty()) {
                        // The newest shown id is kept so the next load starts after it. An empty
                        // or only counted result leaves the old cursor in place.
                        topItemId = liveContentBean.data.get(0).id;
                    }
                    // The first load replaces the list, a load at the top prepends, and a load
                    // while scrolled down only updates the tip count.
                    if (firstLoad || atTop) {
                        if (firstLoad) {
                            if (!liveContentBean.data.isEmpty()) {
                                // Scans from the end for the last item whose type is not
                                // Integer.MIN_VALUE. For items a, b and c where c has that type,
                                // bottomItemId becomes b's id. A single supplementary request is
                                // then sent.
                                for (int i = liveContentBean.data.size() - 1; i >= 0; i--) {
                                    ExpertLiveContentBean.ItemBean item = liveContentBean.data.get(i);
                                    if (item != null && item.type != Integer.MIN_VALUE) {
                                        bottomItemId = item.id;
                                        loadSupplementaryContent();
                                        break;
                                    }
                                }
                            }
                            newMessageCount = 0;
                            updateTipsVisibility();

                            // The list is cleared before appending, so a first load never keeps
                            // stale rows.
                            liveAdapter.clear();
                            liveAdapter.appendToList(liveContentBean.data);
                            // An empty first page turns off load-more on both the adapter and the
                            // list.
                            boolean hasMore = !liveContentBean.data.isEmpty();
                            liveAdapter.setHasMore(hasMore);
                            recyclerView.setHasMore(hasMore);
                        } else {
                            // New posts go on top and the tip is hidden, because the user already
                            // sees them.
                            liveAdapter.appendToTopList(liveContentBean.data);
                            newMessageCount = 0;
                            updateTipsVisibility();
                        }
                    } else {
                        // For example, three items arriving while the user is scrolled down set
                        // the count to 3 and show the tip. Clicking the tip refreshes the list.
                        newMessageCount = liveContentBean.data.size();
                        updateTipsVisibility();
                    }
                } else {
                    // A missing body on the first load also turns off load-more. Later failures
                    // leave the list as it is.
                    if (firstLoad) {
                        liveAdapter.setHasMore(false);
                        recyclerView.setHasMore(false);
                    }
                }
                // Set even when the response had no body, so later loads never take the replace
                // path again.
                firstLoad = false;
                contentLoaded = true;
            }
        };
        // The fragment is the loading listener, so onLoadingChanged follows this task's progress.
        contentTask.setDisclaimer(disclaimer);
        contentTask.setOnLoadingListener(this);
        contentTask.exec();
    }

    /**
     * Shares loadMoreTask with loadMoreItems, so either one cancels the other's pending request.
     * It only sets hasMore from the older page: nothing is appended and bottomItemId does not
     * move.
     */
    private void loadSupplementaryContent() {
        if (loadMoreTask != null && loadMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadMoreTask.cancelRequest(true);
        }

        loadMoreTask = new ExpertLoadMoreTask(activity, expertId, bottomItemId) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean liveContentBean) {
                if (!isAdded() || !ActivityUtils.isAlive(activity)) {
                    return;
                }
                if (liveContentBean != null && liveContentBean.data != null) {
                    boolean hasMore = !liveContentBean.data.isEmpty();
                    liveAdapter.setHasMore(hasMore);
                    recyclerView.setHasMore(hasMore);
                }
            }
        };
        loadMoreTask.exec();
    }

    /**
     * 加载更多帖子
     */
    private void loadMoreItems() {
        if (loadMoreTask != null && loadMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadMoreTask.cancelRequest(true);
        }

        // Each page moves bottomItemId to the id of its last item. For example, a page ending with
        // item 57 makes the next request start from 57.
        loadMoreTask = new ExpertLoadMoreTask(activity, expertId, bottomItemId) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean liveContentBean) {
                if (!isAdded() || !ActivityUtils.isAlive(activity)) {
                    return;
                }
                if (liveContentBean != null && liveContentBean.data != null) {
                    liveAdapter.setSystemTime(liveContentBean.systime);
                    if (!liveContentBean.data.isEmpty()) {
                        bottomItemId = liveContentBean.data.get(liveContentBean.data.size() - 1).id;
                    }
                    liveAdapter.appendToList(liveContentBean.data);
                    boolean hasMore = !liveContentBean.data.isEmpty();
                    liveAdapter.setHasMore(hasMore);
                    recyclerView.setHasMore(hasMore);
                } else {
                    liveAdapter.setHasMore(false);
                    recyclerView.setHasMore(false);
                }
            }
        };
        loadMoreTask.exec();
    }

    private void updateTipsVisibility() {
        // The tip shows for any positive count and hides at zero.
        if (newMessageCount > 0) {
            messageTips.setVisibility(View.VISIBLE);
        } else {
            messageTips.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are handled entirely by the footer, and the result is false when no footer
        // exists.
        if (footerFragment != null) {
            return footerFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_tips:
                // The list scrolls to the top and reloads. The tip is not hidden here; it hides
                // once the reload returns to the top or first-load path.
                recyclerView.smoothScrollToPosition(0);
                refreshContentData();
                StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|88");
                break;
        }
    }

    /**
     * 设置下拉刷新状态
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        // The swipe spinner is stopped only when loading ends, while the list's loading flag
        // follows both states.
        if (!loading) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(loading);
    }

    private void showDisclaimer() {
        boolean showed = ConfigHelper.isDisclaimerShown(activity);
        // The dialog is shown at most once per stored flag, and never for an empty disclaimer.
        if (showed || StringUtils2.isEmpty(disclaimer)) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setText(disclaimer);
        textView.setGravity(Gravity.LEFT);
        // Spacing and padding are given in dp and converted to pixels for the current screen
        // density.
        textView.setLineSpacing(DensityUtils.dp2px(activity, 10), 1f);
        int padding_l_r = DensityUtils.dp2px(activity, 25);
        int padding_top_bottom = DensityUtils.dp2px(activity, 20);
        textView.setPadding(padding_l_r, padding_top_bottom, padding_l_r, padding_top_bottom);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(activity.getResources().getColor(R.color.color_a5a5a5));
        DialogUtils.getInstance().showCustomDialog(activity, "免责声明", true,
                textView, "知道了", null,
                null, null);
        // showed is always false here, so the flag is stored as true and the dialog is not shown
        // again.
        ConfigHelper.setDisclaimerShown(activity, !showed);
    }
}

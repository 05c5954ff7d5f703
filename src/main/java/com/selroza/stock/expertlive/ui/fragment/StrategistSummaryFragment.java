/*
 * Shows a strategist's summary tab: a vertical list whose rows are filled by four independent
 * background loads (profile, oxhorn data, latest discussion and a paged strategy list), plus
 * bottom buttons for reward, comments, articles, viewpoints and position transfer. onViewCreated
 * builds the views and wires the listeners. When the inherited initData flag is set it also calls
 * refresh, which starts all four loads only while the inherited loaded flag is false. Only a
 * successful profile load sets loaded and fills strategistData, which share, the viewpoint button,
 * the header photo and the bottom bar all read. Each loader cancels its own unfinished earlier
 * task before starting, and each success handler redraws one adapter row at a fixed position. Most
 * methods first let PatchProxy run a replacement registered on changeQuickRedirect, and then skip
 * their own body.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.frame.event.AccountChangeEvent;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.expertlive.task.StrategistInfoTask;
import com.selroza.stock.expertlive.task.StrategyLoadTask;
import com.selroza.stock.expertlive.helper.ExpertRewardHelper;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.bean.StrategistInfoBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertDetailAdapter;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertPublishArticleActivity;
import com.selroza.stock.expertlive.ui.callback.ExpertLiveCallback;
import com.selroza.stock.expertlive.ui.widget.RewardGiftView;
import com.selroza.stock.find.task.DiscussionLoadTask;
import com.selroza.stock.find.task.OxhornsLoadTask;
import com.selroza.stock.find.bean.DiscussionLoadBean;
import com.selroza.stock.find.bean.HtStrategyBean;
import com.selroza.stock.find.bean.OxhornsNewBean;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the HttpCallbacks callback of the profile task only, and as the
 * RefreshHelper listener whose state changes stop the swipe spinner.
 */
public class StrategistSummaryFragment extends ExpertBaseFragment implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {

    /**
     * Static, so one value serves every instance. The anonymous listeners, runnables and tasks in
     * this class declare no field of this name, so their PatchProxy checks read this outer field
     * too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ExpertDetailAdapter adapter;
    private LinearLayout oxhornLayout;
    private LinearLayout commentLayout;
    private LinearLayout articleLayout;
    private LinearLayout transferLayout;
    private LinearLayout viewpointLayout;
    private RefreshHelper refreshHelper;
    private View bottomLayout;
    private View bottomTransferLayout;
    private ImageView oxhornImage;
    private AnimationDrawable oxhornAnimation;
    /**
     * Stays null until the first profile load whose result and data are both non-null. Until then
     * share, the viewpoint button, updateHeaderPhoto and updateBottomLayout do nothing.
     */
    private StrategistInfoBean.DataBean strategistData;

    /**
     * Each task is kept in a field so the next load of the same kind can cancel it if it has not
     * reached FINISHED. That keeps a slow older response from overwriting a newer one.
     */
    private StrategistInfoTask strategistInfoTask;
    private StrategyLoadTask strategysTask;
    private OxhornsLoadTask oxhornsTask;
    private DiscussionLoadTask discussionsTask;

    /**
     * Background view sized under the list header; it turns white and the list is revealed 200 ms
     * after the header reports its offset.
     */
    private View noHeaderBg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9352, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9352, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflates with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.expert_new_detail_summary_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9353, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9353, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
        // initData comes from the base class; when it is false nothing loads here, and the data
        // waits for a later refresh call such as a swipe.
        if (initData) refresh();
    }

    @Override
    public void onUserVisible() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9354, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();

        // This tab needs the host's share button shown whenever it becomes visible.
        if (activity instanceof ExpertNewDetailActivity) {
            ((ExpertNewDetailActivity) activity).setShareButtonHidden(false);
        }
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9355, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Registering in onResume and unregistering in onPause means AccountChangeEvent only
        // reaches this fragment while it is resumed; account changes made while it is paused are
        // not delivered here.
        EventBusUtils.register(this);
        ActivityLifecycleTracker.getInstance().resume();
    }

    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9356, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        EventBusUtils.unregister(this);
        ActivityLifecycleTracker.getInstance().pause();
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9357, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with ExpertRewardHelper.showReward from the oxhorn button, so resources held by
        // the reward helper go when this fragment is destroyed.
        ExpertRewardHelper.release();
    }

    private void initViews(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9358, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9358, new Class[]{View.class}, Void.TYPE);
            return;
        }
        refreshLayout = view.findViewById(R.id.srl_expert_refresh);
        noHeaderBg = view.findViewById(R.id.v_no_header_bg_id);
        recyclerView = view.findViewById(R.id.rv_expert_detail);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's rows sit at fixed positions that the handlers below redraw by index: 0
        // live-room header, 1 profile, 2 oxhorn data, 3 discussion.
        adapter = new ExpertDetailAdapter(activity, expertId);
        // Kept invisible until the header callback's delayed runnable shows it, so the list does
        // not appear before the header has been measured.
        recyclerView.setVisibility(View.INVISIBLE);
        adapter.setHeaderCallback(new ExpertLiveCallback() {
            @Override
            public void onHeaderReady() {

            }

            @Override
            public void onHeaderOffset(View view, final int offset) {

                if (PatchProxy.isSupport(new Object[]{view, new Integer(offset)}, this, changeQuickRedirect, false, 9333, new Class[]{View.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(offset)}, this, changeQuickRedirect, false, 9333, new Class[]{View.class, int.class}, Void.TYPE);
                    return;
                }
                // The background fills the screen below the header: with a 1920 px screen and an
                // offset of 600 it becomes 1320 px tall. requestLayout is needed because the
                // layout params are changed in place.
                noHeaderBg.getLayoutParams().height = ScreenUtils.getInstance((Context) activity).getScreenHeight() - offset;
                noHeaderBg.requestLayout();
                noHeaderBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], Void.TYPE);
                            return;
                        }
                        // The isAdded check is needed because Fragment.getResources throws when
                        // the fragment is no longer attached; the list is made visible either way.
                        if (isAdded()) noHeaderBg.setBackgroundColor(getResources().getColor(R.color.common_color_white));
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });
        recyclerView.setAdapter(adapter);
        // With no item animator, the many notifyItemChanged calls redraw rows in place without a
        // change animation.
        recyclerView.setItemAnimator(null);
        oxhornLayout = view.findViewById(R.id.rl_expert_detail_oxhorn);
        commentLayout = view.findViewById(R.id.rl_expert_detail_comment);
        articleLayout = view.findViewById(R.id.rl_expert_detail_article);
        transferLayout = view.findViewById(R.id.rl_expert_detail_transfer_positions);
        // The transfer button is forced visible here whatever the layout file says;
        // updateBottomLayout later picks which bottom bar holding it is shown.
        transferLayout.setVisibility(View.VISIBLE);
        viewpointLayout = view.findViewById(R.id.rl_expert_detail_viewpoint);
        refreshHelper = new RefreshHelper(activity, refreshLayout);
        refreshHelper.setRefreshListener(this);
        bottomLayout = view.findViewById(R.id.ll_expert_detail_bottom_layout);
        bottomTransferLayout = view.findViewById(R.id.ll_expert_detail_bottom_layout_transfer);
        oxhornImage = view.findViewById(R.id.iv_oxhorn_id);
        // Runs once per view creation, from inside initViews, after oxhornImage has been found.
        startOxhornAnimation();
    }

    private void startOxhornAnimation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9359, new Class[0], Void.TYPE);
            return;
        }
        oxhornAnimation = new AnimationDrawable();
        Drawable d1 = this.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_1);
        Drawable d2 = this.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_2);
        Drawable d3 = this.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_3);
        // Three frames of 300 ms each give a 900 ms cycle; setOneShot(false) makes it repeat for
        // as long as it runs.
        oxhornAnimation.addFrame(d1, 300);
        oxhornAnimation.addFrame(d2, 300);
        oxhornAnimation.addFrame(d3, 300);
        oxhornAnimation.setOneShot(false);
        oxhornImage.setImageDrawable(oxhornAnimation);
        oxhornAnimation.start();
    }

    private void bindListeners() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], Void.TYPE);
            return;
        }
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9340, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9340, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // 统计转换持仓按钮点击量；统计来源：“牛人主页”
                StatisticsUtils.trackEvent(activity, "extf_tuWhe_num", "from", "牛人主页");
                // Opens the position changes of this expert's package.
                openPage(expertId);
            }
        });

        oxhornLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9343, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9343, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The reward flow runs only after a successful login check; onLoginFailed is
                // empty, so a failed or cancelled login leaves the screen as it was.
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9342, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9342, new Class[0], Void.TYPE);
                            return;
                        }
                        // Users for whom LoginHelperProvider.canReward is false get a toast
                        // instead of the reward panel.
                        if (LoginHelperProvider.canReward()) {
                            ExpertRewardHelper.showReward(activity, expertId, new RewardGiftView.IRewardSuccessListener() {
                                @Override
                                public void onRewardSuccess() {

                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9341, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9341, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // After a reward, the profile is fetched again so that row 1,
                                    // the header photo and the bottom bar show fresh strategist
                                    // data.
                                    loadStrategistInfo();
                                }
                            });
                        } else {
                            ToastUtils.showToast(activity, "策略师不能打赏哦");
                        }
                    }

                    @Override
                    public void onLoginFailed(String reason) {

                    }
                });
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9344, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9344, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NiuDetailLauncher.launch(activity, expertId, 4);
            }
        });

        articleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9346, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9346, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is tracked before the login check, so it is counted even when login
                // fails.
                StatisticsUtils.trackClick(activity, "jdStock_8_201606203|52");
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9345, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9345, new Class[0], Void.TYPE);
                            return;
                        }
                        // The publish page receives only this fragment's expertId; it opens only
                        // after a successful login.
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("expertId", expertId);
                        ExpertPublishArticleActivity.start(activity, 0, extras);
                    }

                    @Override
                    public void onLoginFailed(String reason) {

                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9347, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9347, new Class[0], Void.TYPE);
                    return;
                }
                // A swipe clears loaded so refresh fetches all four sources again, and resets the
                // page to 1 so the strategy request starts from the first page and replaces the
                // list, since loadStrategys(false) is used.
                loaded = false;
                recyclerView.setPageNum(1);
                refresh();
            }
        });

        viewpointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9349, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9349, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Does nothing until a profile has loaded. The fields are read when login
                // succeeds, so a refresh in between can change the values that are sent.
                if (strategistData != null) {
                    LoginHelper.checkLogin(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {

                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9348, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9348, new Class[0], Void.TYPE);
                                return;
                            }
                            Map<String, Object> extras = new HashMap<>();
                            // The "expertId" extra carries the strategist's packageId, not this
                            // fragment's expertId.
                            extras.put("expertId", strategistData.packageId);
                            extras.put("key", "3");
                            extras.put("type", "1");
                            extras.put("name", strategistData.lcsName);
                            extras.put("pin", strategistData.pin);
                            extras.put("stockArea", "CN");
                            ExpertDiscussionActivity.start(activity, 0, extras);
                        }

                        @Override
                        public void onLoginFailed(String reason) {

                        }
                    });
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9350, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9350, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Runs on every scroll step, with the list's current state passed to the inherited
                // updateAlpha.
                updateAlpha(recyclerView);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9351, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9351, new Class[0], Void.TYPE);
                    return;
                }
                // A load-more request uses whatever page number recyclerView holds at the moment
                // the task is built, and appends the result.
                loadStrategys(true);
            }
        });
    }

    private void openPage(String tag) {

        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 9361, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 9361, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // tag is passed straight through as the id whose position transfers are opened; the
        // transfer button supplies expertId.
        AttentionService.getInstance().openTransferPositions(activity, tag);
    }

    @Override
    public void onRoomStatusLoaded(LiveRoomStatusBean bean) {

        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9362, new Class[]{LiveRoomStatusBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9362, new Class[]{LiveRoomStatusBean.class}, Void.TYPE);
            return;
        }
        // Row 0 takes the room status together with the inherited expertSelf, hasLive, liveId and
        // liveTitle values.
        adapter.setLiveRoomStatus(bean);
        adapter.setExpertSelf(expertSelf);
        adapter.setHasLive(hasLive);
        adapter.setLiveId(liveId);
        adapter.setLiveTitle(liveTitle);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onRoomStatusFailed(String reason) {

        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 9363, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 9363, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // On failure the status is left unchanged, but the inherited flags are still pushed and
        // row 0 redrawn, so the header shows the known live fields.
        adapter.setExpertSelf(expertSelf);
        adapter.setHasLive(hasLive);
        adapter.setLiveId(liveId);
        adapter.setLiveTitle(liveTitle);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void refresh() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9364, new Class[0], Void.TYPE);
            return;
        }
        // super.refresh runs first. The loads that follow depend on loaded: once a profile has
        // loaded, refresh does nothing more here until a swipe clears the flag. A failed profile
        // load leaves it false, so the next refresh fetches all four sources again.
        super.refresh();
        if (!loaded) {
            loadStrategistInfo();
            loadOxhorns();
            loadDiscussions();
            // Not a load-more, so the returned page replaces the strategy list rather than
            // extending it.
            loadStrategys(false);
        }
    }

    public void share() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9365, new Class[0], Void.TYPE);
            return;
        }
        // Sharing is silent until a profile has loaded.
        if (strategistData != null) {
            StringBuilder desc = new StringBuilder();
            // The share description is three lines: average income, success rate and number of
            // successful strategies, in that order.
            desc.append("平均收益率:").append(strategistData.averageIncome).append("\n");
            desc.append("成功率:").append(strategistData.successRate).append("\n");
            desc.append("成功次数:").append(strategistData.totalSucStrategy);

            String url = ConfigHelper.getShareUrl(activity);
            // A missing share URL ends with a toast and no dialog.
            if (StringUtils2.isEmpty(url)) {
                ToastUtils.showToast(activity, "分享参数异常");
                return;
            }
            StringBuilder shareUrl = new StringBuilder(url);
            // A base URL with no '?' gets "?" before financierId; one that already has a query
            // string gets "&". The sourceId always follows with "&".
            shareUrl.append((shareUrl.indexOf("?") == -1) ? "?" : "&");
            shareUrl.append("financierId=").append(strategistData.financierId);
            shareUrl.append("&sourceId=").append(strategistData.sourceId);
            LogUtils.debug("print:", "---share url---->" + shareUrl.toString());

            // Title, link, description and image all come from the loaded strategistData.
            ShareDialog dialog = new ShareDialog(activity, 3, "为您分享一位示例股票的炒股策略师：" + strategistData.lcsName, shareUrl.toString(), desc.toString(), strategistData.lcsPhoto);
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9366, new Class[]{AccountChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9366, new Class[]{AccountChangeEvent.class}, Void.TYPE);
            return;
        }
        // The adapter check covers an event that arrives before initViews has built the adapter.
        if (adapter != null) adapter.onAccountChanged();
    }

    private void updateBottomLayout() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9367, new Class[0], Void.TYPE);
            return;
        }
        if (strategistData != null) {
            // The "1" string in disabled is the only value that triggers the blocking dialog; any
            // other value, including null, falls through to the expertSelf check.
            if ("1".equals(strategistData.disabled)) {
                if (bottomLayout != null) bottomLayout.setVisibility(View.GONE);
                // The dialog's only button closes the dialog and finishes the host activity, so a
                // disabled strategist's page cannot stay open. This branch leaves
                // bottomTransferLayout's visibility untouched.
                DialogUtils.getInstance().showDialog(activity, getString(R.string.common_dialog_title), getString(R.string.expert_detail_disable), getString(R.string.common_dialog_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9334, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9334, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            } else if (expertSelf) {
                // The expert viewing their own page gets the transfer bar instead of the normal
                // action bar.
                if (bottomLayout != null) bottomLayout.setVisibility(View.GONE);
                if (bottomTransferLayout != null) bottomTransferLayout.setVisibility(View.VISIBLE);
            } else {
                if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
                if (bottomTransferLayout != null) bottomTransferLayout.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 策略师信息
     ***/
    private void loadStrategistInfo() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9368, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier profile task is cancelled so only the newest request can reach the
        // success handler.
        if (strategistInfoTask != null && strategistInfoTask.getStatus() != AsyncTask.Status.FINISHED)
            strategistInfoTask.cancelTask(true);
        strategistInfoTask = new StrategistInfoTask(activity, false, expertId) {
            @Override
            public void onExecSuccess(StrategistInfoBean result) {

                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9335, new Class[]{StrategistInfoBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9335, new Class[]{StrategistInfoBean.class}, Void.TYPE);
                    return;
                }
                // An empty result leaves loaded false and strategistData unchanged, so the next
                // refresh retries every load.
                if (result == null || result.data == null) return;
                // strategistData has to be assigned before updateHeaderPhoto and
                // updateBottomLayout, because both read it.
                strategistData = result.data;
                // Only the profile load sets loaded; failures of the oxhorn, discussion or
                // strategy loads do not stop refresh from skipping them next time.
                loaded = true;
                updateHeaderPhoto();
                updateBottomLayout();
                adapter.setStrategistInfo(result.data);
                adapter.notifyItemChanged(1);
            }

            @Override
            public void onExecFault(String error) {

                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 9336, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 9336, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // A fault is only logged: no toast, and loaded stays false.
                LogUtils.debug("print", "----onExecFault-->>" + error);
            }
        };
        strategistInfoTask.setCallback(this);
        strategistInfoTask.startTask();
    }

    private void updateHeaderPhoto() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9369, new Class[0], Void.TYPE);
            return;
        }
        // The photo is loaded into the host header only when the host is an
        // ExpertNewDetailActivity, the fragment is attached and a non-empty photo URL exists;
        // otherwise the header keeps what it had.
        if (activity != null && activity instanceof ExpertNewDetailActivity && isAdded() && strategistData != null && !StringUtils2.isEmpty(strategistData.lcsPhoto)) {
            // 刷新头部头像
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(strategistData.lcsPhoto);
        }
    }

    /**
     * No reload action is defined for this tab.
     */
    @Override
    public void reload(View v) {

    }

    private void loadStrategys(final boolean loadMore) {

        if (PatchProxy.isSupport(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9370, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9370, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (strategysTask != null && strategysTask.getStatus() != AsyncTask.Status.FINISHED)
            strategysTask.cancelTask(true);
        // The page number and size are read when the task is built, so a later page change does
        // not affect a request already running.
        strategysTask = new StrategyLoadTask(activity, false, expertId, recyclerView.getPageNum(), recyclerView.getPageSize()) {

            @Override
            public void onExecSuccess(HtStrategyBean result) {

                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9337, new Class[]{HtStrategyBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9337, new Class[]{HtStrategyBean.class}, Void.TYPE);
                    return;
                }
                // A missing response or list is passed to updateHasMore as a page of 0 items, and
                // the list keeps its current rows.
                if (result == null || result.data == null || result.data.strategys == null) {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    return;
                }
                // A first-page load replaces the adapter's strategies; a load-more appends them.
                // The returned count then decides whether more pages are offered.
                if (!loadMore) adapter.refresh(result.data.strategys);
                else adapter.appendToList(result.data.strategys);
                adapter.setHasMore(recyclerView.updateHasMore(result.data.strategys.size()));
            }
        };
        strategysTask.startTask();
    }

    private void loadOxhorns() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9371, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier oxhorn task is cancelled before a new one starts.
        if (oxhornsTask != null && oxhornsTask.getStatus() != AsyncTask.Status.FINISHED)
            oxhornsTask.cancelTask(true);
        oxhornsTask = new OxhornsLoadTask(activity, expertId) {

            @Override
            public void onExecSuccess(OxhornsNewBean result) {

                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9338, new Class[]{OxhornsNewBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9338, new Class[]{OxhornsNewBean.class}, Void.TYPE);
                    return;
                }
                // Without data, row 2 keeps what it showed before.
                if (result == null || result.data == null) return;
                adapter.setOxhornsData(result.data);
                adapter.notifyItemChanged(2);
            }
        };
        oxhornsTask.startTask();
    }

    private void loadDiscussions() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9372, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier discussion task is cancelled before a new one starts.
        if (discussionsTask != null && discussionsTask.getStatus() != AsyncTask.Status.FINISHED)
            discussionsTask.cancelTask(true);
        discussionsTask = new DiscussionLoadTask(activity, expertId) {

            @Override
            public void onExecSuccess(DiscussionLoadBean result) {

                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9339, new Class[]{DiscussionLoadBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9339, new Class[]{DiscussionLoadBean.class}, Void.TYPE);
                    return;
                }
                // An empty or missing list leaves row 3 as it was; otherwise only the first
                // discussion is shown.
                if (result == null || result.data == null || result.data.datas == null || result.data.datas.isEmpty
                        ())
                    return;
                adapter.setDiscussion(result.data.datas.get(0));
                adapter.notifyItemChanged(3);
            }
        };
        discussionsTask.startTask();
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {

        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9373, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9373, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only the end of a refresh is acted on: the spinner is stopped, and a true state is
        // ignored.
        if (!refreshing && refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * Always false; paging in this tab comes from recyclerView's own load-more listener, which
     * calls loadStrategys(true).
     */
    @Override
    public boolean canLoadMore() {

        return false;
    }
}

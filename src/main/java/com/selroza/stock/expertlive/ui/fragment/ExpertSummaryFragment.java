/*
 * Shows an expert's summary as a vertical recycler list and fills it from five background tasks:
 * detail, oxhorns, package score, total trend and earnings. refresh() starts all five only while
 * the inherited loaded flag is false. Each success callback hands its data to ExpertSummaryAdapter
 * and rebinds only the positions that data feeds. The detail callback also caches expertDetail,
 * which the click handlers, share() and the bottom-bar logic read, and it sets loaded. The
 * fragment is on the event bus only between onResume and onPause. Most methods first ask
 * PatchProxy whether to dispatch the call elsewhere, and return early when it does.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.event.AccountChangeEvent;
import com.selroza.frame.event.AttentionEvent;
import com.selroza.frame.http.TaskStateObserver;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.EmptyView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.expertlive.bean.EarningsAscribeBean;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.bean.TotalTrendBean;
import com.selroza.stock.expertlive.helper.RewardHelper;
import com.selroza.stock.expertlive.task.EarningsAscribeTask;
import com.selroza.stock.expertlive.task.TotalTrendTask;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertPublishArticleActivity;
import com.selroza.stock.expertlive.ui.adapter.ExpertSummaryAdapter;
import com.selroza.stock.expertlive.ui.listener.OnSummaryLoadListener;
import com.selroza.stock.expertlive.ui.widget.RewardGiftView;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.find.bean.ExpertDetailBean;
import com.selroza.stock.find.bean.ExpertPackageScoreBean;
import com.selroza.stock.find.bean.OxhornsNewBean;
import com.selroza.stock.find.task.ExpertDetailTask;
import com.selroza.stock.find.task.ExpertPackageScoreTask;
import com.selroza.stock.find.task.OxhornsNewTask;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.navigation.StockNavigation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 牛人摘要
 */
public class ExpertSummaryFragment extends ExpertBaseFragment implements TaskStateObserver.Listener, EmptyView.OnReloadListener {

    /**
     * Passed to every PatchProxy.isSupport check made in the fragment's own methods; each
     * anonymous class here declares its own instance field of the same name and passes that one
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Pull-to-refresh clears loaded and calls refresh(); onStateChanged turns the spinner off when
     * the detail task fails.
     */
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Shown to visitors; updateBottomViews hides it when the expert is disabled or when the
     * logged-in pin matches the expert's pin.
     */
    private View bottomLayout;//已经关注的view
    /**
     * Made visible only in the branch of updateBottomViews where the logged-in pin equals the
     * expert's pin; visitors get it hidden.
     */
    private View transferBottomLayout; // 自己的布局
    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view to
     * the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9295, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9295, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.expert_new_detail_summary_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9296, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9296, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindClickListeners dereferences the layouts and recycler view that
        // initViews looks up, so swapping these two calls would throw on null fields.
        initViews(view);
        bindClickListeners();
        // Loading starts here only when the inherited initData flag is set; otherwise the data
        // waits for a later refresh() call, for example from the host.
        if (initData) {
            refresh();
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9297, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // Only ExpertNewDetailActivity has the share button, and this page shows it
        // whenever it becomes visible.
        if (activity instanceof ExpertNewDetailActivity) {
            ((ExpertNewDetailActivity) activity).setShareButtonHidden(false);
        }

    }

    /**
     * Registering on every resume and unregistering on every pause means account and attention
     * events posted while the fragment is paused are never delivered to it.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9298, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        EventBusUtils.register(this);
        // Reports page resume and pause to the shared ActivityLifecycleTracker singleton, paired
        // with onPagePause in onPause.
        ActivityLifecycleTracker.getInstance().onPageResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9299, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        EventBusUtils.unregister(this);
        ActivityLifecycleTracker.getInstance().onPagePause();
    }


    /**
     * RewardHelper.release() is a static call, so it acts on helper state that is not owned by
     * this fragment instance.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9300, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        RewardHelper.release();
    }

    /**
     * Each task field is kept so that starting a new load can cancel the previous task when it has
     * not yet finished.
     */
    private ExpertDetailTask detailTask;

    /**
     * Request codes checked in onActivityResult: with RESULT_OK, UPDATE_OXHORN reloads only the
     * oxhorn data and UPDATE_INFO reloads only the expert detail.
     */
    private static final int UPDATE_OXHORN = 9001;
    private static final int UPDATE_INFO = 9002;

    private OxhornsNewTask oxhornsTask;
    private TotalTrendTask trendTask;
    private ExpertPackageScoreTask packageScoreTask;
    private EarningsAscribeTask earningsTask;
    /**
     * Built and started in startOxhornAnimation and set as the drawable of oxhornImage.
     */
    private AnimationDrawable oxhornAnimation;

    /**
     * Null until the first successful detail load. The reward, comment, transfer-positions and
     * viewpoint handlers, share() and updateBottomViews all check it, and they do nothing while it
     * or its pkg is null.
     */
    private ExpertDetailBean.DataBean expertDetail;

    /**
     * updateBottomViews changes this view only when it is non-null: it hides it when pkg.disabled
     * is "1" and shows it otherwise.
     */
    private View statusView;
    /**
     * Resized in onLayoutFinished to fill the screen below the first laid-out item, then turned
     * white when the list is revealed.
     */
    private View headerBgView;
    private LinearLayout transferPositionsLayout;
    private LinearLayout viewpointLayout;


    private CustomRecyclerView detailRecyclerView;
    private ExpertSummaryAdapter adapter;
    private ImageView oxhornImage;
    private LinearLayout oxhornLayout, commentLayout, articleLayout;
    /**
     * Builds the list with a vertical SafeLinearLayoutManager and an adapter that receives the
     * convert-stock click and summary-load callbacks. It also looks up the bottom-bar layouts and
     * starts the oxhorn animation. It reads the inherited activity and expertId, so it must run
     * after those are set.
     */
    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9301, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9301, new Class[]{View.class}, Void.TYPE);
            return;
        }
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_expert_refresh);
        headerBgView = view.findViewById(R.id.v_no_header_bg_id);

        detailRecyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_expert_detail);
        // Tells the recycler that adapter content changes never resize the recycler itself, so it
        // can skip a full re-measure on each item update.
        detailRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(layoutManager);
        adapter = new ExpertSummaryAdapter(activity, new OnConvertStockClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConvertStockClick(ConvertStockBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9274, new Class[]{ConvertStockBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9274, new Class[]{ConvertStockBean.class}, Void.TYPE);
                    return;
                }
                // The boolean is true when proportionTo is at least proportionFrom. For example,
                // from "0.10" to "0.25" gives true, from "0.30" to "0.05" gives false, and equal
                // values give true.
                StockNavigation.openStockDetail(activity, NumberUtils.toFloat(bean.proportionTo) >= NumberUtils.toFloat(bean.proportionFrom), bean.stockCode, bean.stockName);
            }

        }, expertId);
        // The list stays hidden until the adapter reports its first layout through
        // onLayoutFinished, which shows it 200 ms later.
        detailRecyclerView.setVisibility(View.INVISIBLE);
        adapter.setOnSummaryLoadListener(new OnSummaryLoadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutFinished(View v, int pos) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(pos)}, this, changeQuickRedirect, false, 9282, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Integer(pos)}, this, changeQuickRedirect, false, 9282, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The header background takes the screen height minus the pixel offset the adapter
                // reports. For example, a 1920 px screen with pos 600 gives 1320 px.
                headerBgView.getLayoutParams().height = ScreenUtils.getInstance(ExpertSummaryFragment.this.activity).getScreenHeight() - pos;
                headerBgView.requestLayout();
                // The 200 ms delay lets the resized header lay out before the list appears. The
                // runnable checks that the activity is still alive because it can run after the
                // activity has finished.
                headerBgView.postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9281, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9281, new Class[0], Void.TYPE);
                            return;
                        }
                        if (ActivityUtils.isActivityAlive(activity)) {
                            headerBgView.setBackgroundColor(activity.getResources().getColor(R.color.common_color_white));
                            detailRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }

            @Override
            public void onLoadRoomStatus() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9283, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9283, new Class[0], Void.TYPE);
                } else {
                    // Delegates to the inherited loadRoomStatus; its outcome comes back through
                    // onRoomStatusLoaded or onRoomStatusFailed, and both rebind position 0.
                    loadRoomStatus();
                }
            }

        });
        // With no item animator, the many notifyItemChanged calls rebind rows in place instead of
        // cross-fading them.
        detailRecyclerView.setItemAnimator(null);
        detailRecyclerView.setAdapter(adapter);
        oxhornLayout = (LinearLayout) view.findViewById(R.id.rl_expert_detail_oxhorn);
        commentLayout = (LinearLayout) view.findViewById(R.id.rl_expert_detail_comment);
        articleLayout = (LinearLayout) view.findViewById(R.id.rl_expert_detail_article);
        transferPositionsLayout = (LinearLayout) view.findViewById(R.id.rl_expert_detail_transfer_positions);
        viewpointLayout = (LinearLayout) view.findViewById(R.id.rl_expert_detail_viewpoint);
        bottomLayout = view.findViewById(R.id.ll_expert_detail_bottom_layout);
        transferBottomLayout = view.findViewById(R.id.ll_expert_detail_bottom_layout_transfer);
        oxhornImage = (ImageView) view.findViewById(R.id.iv_oxhorn_id);
        // Needs oxhornImage, so it must stay after the findViewById that assigns it.
        startOxhornAnimation();

    }


    /**
     * Three frames of 300 ms each give a 900 ms cycle, and setOneShot(false) makes it loop until
     * stopped. The drawable is created anew on each call.
     */
    private void startOxhornAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9302, new Class[0], Void.TYPE);
            return;
        }
        oxhornAnimation = new AnimationDrawable();
        Drawable frame1 = activity.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_1);
        Drawable frame2 = activity.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_2);
        Drawable frame3 = activity.getResources().getDrawable(R.mipmap.ic_oxhorn_fram_3);
        oxhornAnimation.addFrame(frame1, 300);
        oxhornAnimation.addFrame(frame2, 300);
        oxhornAnimation.addFrame(frame3, 300);
        oxhornAnimation.setOneShot(false);
        oxhornImage.setImageDrawable(oxhornAnimation);
        oxhornAnimation.start();
    }

    /**
     * Wires the reward, comment, article, transfer-positions and viewpoint taps, plus
     * pull-to-refresh and the scroll listener. Every tap handler except the article one returns
     * silently until expertDetail and its pkg are loaded.
     */
    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9303, new Class[0], Void.TYPE);
            return;
        }
        //打赏
        oxhornLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9286, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9286, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (null == expertDetail || null == expertDetail.pkg) {
                    return;
                }
                // Only onLoginSuccess acts; a failed or cancelled login leaves the page unchanged.
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9285, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9285, new Class[0], Void.TYPE);
                            return;
                        }
                        // Only normal users can reward. Strategists and experts get a toast naming
                        // their own role instead of the dialog.
                        if (LoginHelperProvider.isNormalUser()) {//打开打赏界面
                            RewardHelper.showRewardDialog(activity, expertId, new RewardGiftView.IRewardSuccessListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onRewardSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9284, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9284, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // A successful reward reloads the expert detail so the adapter
                                    // rebinds with fresh figures.
                                    loadExpertDetail();
                                }
                            });
                        } else {
                            ToastUtils.showToast(activity,
                                    (LoginHelperProvider.isStrategist() ? "策略师" : "牛人") + "不能打赏哦");
                        }
                    }

                    @Override
                    public void onLoginFail(String msg) {
                        //登录失败
                    }
                });


            }
        });

        //评论列表
        commentLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9287, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9287, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (null == expertDetail || null == expertDetail.pkg) {
                    return;
                }
                // Opens the expert's detail screen with the fragment's expertId and the fixed
                // argument 4.
                NiuDetailLauncher.launch(activity, expertId, 4);
            }
        });

        //写观点
        articleLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9289, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9289, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The tap is tracked before the login check, so it is counted even when login then
                // fails.
                StatisticsUtils.trackEvent(activity, "jdStock_8_201606203|52");
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9288, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9288, new Class[0], Void.TYPE);
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        // Only the expert id is passed; the article screen is opened with 0 as its
                        // second argument.
                        params.put("expertId", expertId);
                        ExpertPublishArticleActivity.start(activity, 0, params);
                    }

                    @Override
                    public void onLoginFail(String msg) {
                        //登录失败
                    }
                });


            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9290, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9290, new Class[0], Void.TYPE);
                    return;
                }
                // loaded must be cleared first, otherwise refresh() would skip all five loads and
                // the spinner would show with no request behind it.
                loaded = false;
                refresh();
            }
        });

        transferPositionsLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9291, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9291, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (null == expertDetail || null == expertDetail.pkg) {
                    return;
                }
                StatisticsUtils.trackEventWithParam(activity, "extf_tuWhe_num","from", "牛人主页");
                // Passes the id from the loaded pkg, not the fragment's expertId field.
                openUrl(expertDetail.pkg.id);

            }
        });
        //写观点
        viewpointLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9293, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9293, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (null == expertDetail || null == expertDetail.pkg) {
                    return;
                }
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9292, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9292, new Class[0], Void.TYPE);
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        // The id and pin come from the loaded pkg. The name falls back to an empty
                        // string when pkg.expert is null, and the market is fixed to "CN".
                        params.put("expertId", expertDetail.pkg.id);
                        params.put("key", "3");
                        params.put("type", "1");
                        params.put("pin", expertDetail.pkg.pin);
                        params.put("name", expertDetail.pkg.expert != null ? expertDetail.pkg.expert.name : "");
                        params.put("stockArea", "CN");
                        ExpertDiscussionActivity.start(activity, 0, params);
                    }

                    @Override
                    public void onLoginFail(String msg) {
                        //登录失败
                    }
                });


            }
        });

        // Calls the inherited updateAlpha on every scroll delta, however small.
        detailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //更新滑动渐变的效果
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9294, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9294, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                updateAlpha(recyclerView);
            }
        });
    }

    /**
     * 获取牛人累计收益方式
     */
    private void loadTotalTrend() {
        // Cancels a still-running trend task before starting a new one, so only the newest
        // response reaches the adapter. A response with null data or an empty vals list is ignored
        // and leaves the previous trend in place. Otherwise only adapter position 7 is rebound.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9304, new Class[0], Void.TYPE);
            return;
        }
        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            trendTask.cancelTask(true);
        }
        trendTask = new TotalTrendTask(activity, expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(TotalTrendBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9275, new Class[]{TotalTrendBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9275, new Class[]{TotalTrendBean.class}, Void.TYPE);
                    return;
                }
                // Empty or missing values return early, so a blank response never clears a trend
                // that is already shown.
                if (bean == null || bean.data == null || bean.data.vals == null || bean.data.vals.isEmpty()) {
                    return;
                }
                adapter.setTotalTrend(bean.data);
                adapter.notifyItemChanged(7);

            }
        };
        trendTask.exec();
    }

    /**
     * 获取收益归因
     */
    private void loadEarnings() {
        // Cancels any unfinished earnings task, then on success gives one earnings bean to the
        // adapter and rebinds two positions, 3 and 9, because both read that data. A null bean or
        // null data is ignored.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9305, new Class[0], Void.TYPE);
            return;
        }
        if (earningsTask != null && earningsTask.getStatus() != AsyncTask.Status.FINISHED) {
            earningsTask.cancelTask(true);
        }
        earningsTask = new EarningsAscribeTask(activity, expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(EarningsAscribeBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9276, new Class[]{EarningsAscribeBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9276, new Class[]{EarningsAscribeBean.class}, Void.TYPE);
                    return;
                }
                if (bean == null || bean.data == null) {
                    return;
                }
                adapter.setEarningsAscribe(bean.data);
                adapter.notifyItemChanged(3);
                adapter.notifyItemChanged(9);
            }
        };
        earningsTask.exec();
    }

    /**
     * 获取 组合评分
     */
    private void loadPackageScore() {
        // Cancels any unfinished score task. A non-null response is stored in the adapter and only
        // position 8 is rebound; a null bean or null data is ignored.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], Void.TYPE);
            return;
        }
        if (packageScoreTask != null && packageScoreTask.getStatus() != AsyncTask.Status.FINISHED) {
            packageScoreTask.cancelTask(true);
        }
        packageScoreTask = new ExpertPackageScoreTask(activity, false, expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertPackageScoreBean expertDetailBean) {
                if (PatchProxy.isSupport(new Object[]{expertDetailBean}, this, changeQuickRedirect, false, 9277, new Class[]{ExpertPackageScoreBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{expertDetailBean}, this, changeQuickRedirect, false, 9277, new Class[]{ExpertPackageScoreBean.class}, Void.TYPE);
                    return;
                }
                if (expertDetailBean == null || expertDetailBean.data == null) {
                    return;
                }
                adapter.setPackageScore(expertDetailBean.data);
                adapter.notifyItemChanged(8);
            }
        };
        packageScoreTask.exec();
    }

    /**
     * 访问接口获取数据
     */
    private void loadExpertDetail() {
        // Cancels an unfinished detail task and registers this fragment as its state listener, so
        // onStateChanged learns whether the request succeeded. On success it caches the data, sets
        // the expert type before the detail, and rebinds the whole list.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9307, new Class[0], Void.TYPE);
            return;
        }
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancelTask(true);
        }
        detailTask = new ExpertDetailTask(activity, false, expertId, "1") {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertDetailBean expertDetailBean) {
                if (PatchProxy.isSupport(new Object[]{expertDetailBean}, this, changeQuickRedirect, false, 9278, new Class[]{ExpertDetailBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{expertDetailBean}, this, changeQuickRedirect, false, 9278, new Class[]{ExpertDetailBean.class}, Void.TYPE);
                    return;
                }
                // A null bean or null data skips the adapter update but still runs
                // updateBottomViews and sets loaded, so a blank response counts as loaded and
                // later refresh() calls will not retry until pull-to-refresh clears the flag.
                if (expertDetailBean != null && expertDetailBean.data != null) {
                    expertDetail = expertDetailBean.data;
                    if (null != expertDetail && null != expertDetail.pkg && null != expertDetail.pkg.expert) {
                        adapter.setExpertType(expertDetail.pkg.expert.type);
                    }
                    // notifyDataSetChanged rebinds every row, so the detail load also redraws rows
                    // that the other four tasks filled.
                    adapter.setExpertDetail(expertDetailBean);
                    adapter.notifyDataSetChanged();
                    adapter.setSysTime(expertDetailBean.systime);
                }
                updateBottomViews();
                loaded = true;

                updateTitleImage();
            }

            // The failure override does nothing; failure is only seen through onStateChanged,
            // which stops the refresh spinner.
            @Override
            public void onExecFault(String msg) {

            }
        };
        detailTask.setOnTaskExecStateListener(this);
        detailTask.exec();

    }

    /**
     * Loads the header image only when the host is ExpertNewDetailActivity, the fragment is still
     * added, and the expert's imageS is non-empty.
     */
    private void updateTitleImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9308, new Class[0], Void.TYPE);
            return;
        }
        if (null != activity && activity instanceof ExpertNewDetailActivity && isAdded() && expertDetail != null && expertDetail.pkg != null && expertDetail.pkg.expert != null && !StringUtils2.isEmpty(expertDetail.pkg.expert.imageS)) {
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(expertDetail.pkg.expert.imageS);

        }
    }

    /**
     * 分享给好友
     */
    public void share() {

        // Needs expertDetail with pkg, expert and value loaded. Each rate is multiplied by 100 and
        // formatted to two decimals, so a returnRateSum of "0.1234" becomes "12.34%". The tracking
        // event fires even when no dialog is shown.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9309, new Class[0], Void.TYPE);
            return;
        }
        if (expertDetail != null && expertDetail.pkg != null && expertDetail.pkg.expert != null && expertDetail.pkg.value != null) {
            //share 分享累计收益,月收益,日收益
            shareText = new StringBuilder();
            shareText.append("累计收益:").append(NumberUtils.formatNumber(NumberUtils.toFloat(expertDetail.pkg.value.returnRateSum) * 100, "0.00")).append("%").append("\n")
                    .append("月收益:").append(NumberUtils.formatNumber(NumberUtils.toFloat(expertDetail.pkg.value.returnRateM) * 100, "0.00")).append("%").append("\n")
                    .append("日收益:").append(NumberUtils.formatNumber(NumberUtils.toFloat(expertDetail.pkg.value.returnRateD) * 100, "0.00")).append("%");
            // The link is the configured expert share URL with "?id=" and the fragment's expertId
            // appended; the expert's imageS is passed along as the image.
            ShareDialog dialog = new ShareDialog(activity, 3, "为您分享一位示例证券的炒股牛人：" + expertDetail.pkg.expert.name,
                    ConfigHelper.getExpertShareUrl(activity) + "?id=" + expertId, shareText.toString(), expertDetail.pkg.expert.imageS);
            dialog.show();
        }
        StatisticsUtils.trackEvent(activity, "dis_capdtlSea_num");
    }

    /**
     * The empty-view retry reloads only the expert detail; the other four datasets are left as
     * they are.
     */
    @Override
    public void reload(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9310, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9310, new Class[]{View.class}, Void.TYPE);
            return;
        }
        loadExpertDetail();
    }


    /**
     * Cancels any unfinished oxhorn task, then stores a non-null response in the adapter and
     * rebinds only position 1. A null bean or null data is ignored.
     */
    private void loadOxhorns() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], Void.TYPE);
            return;
        }
        if (oxhornsTask != null && oxhornsTask.getStatus() != AsyncTask.Status.FINISHED) {
            oxhornsTask.cancelTask(true);
        }
        oxhornsTask = new OxhornsNewTask(activity, expertId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(OxhornsNewBean oxhornsBean) {
                if (PatchProxy.isSupport(new Object[]{oxhornsBean}, this, changeQuickRedirect, false, 9279, new Class[]{OxhornsNewBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{oxhornsBean}, this, changeQuickRedirect, false, 9279, new Class[]{OxhornsNewBean.class}, Void.TYPE);
                    return;
                }
                if (oxhornsBean == null || oxhornsBean.data == null) {
                    return;
                }
                adapter.setOxhorns(oxhornsBean.data);
                adapter.notifyItemChanged(1);
            }
        };
        oxhornsTask.exec();
    }

    /**
     * Rebuilt from scratch on every share() call that has full detail data; nothing else reads it.
     */
    private StringBuilder shareText;


    //登录或者退出登录，更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        // A login or logout only asks the adapter to refresh its login-dependent state; no data is
        // reloaded. The adapter null check covers an event arriving before initViews has run.
        if (PatchProxy.isSupport(new Object[]{accountChangeEvent}, this, changeQuickRedirect, false, 9312, new Class[]{AccountChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accountChangeEvent}, this, changeQuickRedirect, false, 9312, new Class[]{AccountChangeEvent.class}, Void.TYPE);
            return;
        }
        if (adapter != null) {
            adapter.refreshLoginState();
        }
    }

    //关注或者取消关注通知更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionEvent attentionEvent) {
        // The attention flag is written into the cached pkg before the source check, so later
        // binds of any row see the new value even when position 0 is not rebound here.
        if (PatchProxy.isSupport(new Object[]{attentionEvent}, this, changeQuickRedirect, false, 9313, new Class[]{AttentionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attentionEvent}, this, changeQuickRedirect, false, 9313, new Class[]{AttentionEvent.class}, Void.TYPE);
            return;
        }
        if (expertDetail == null || expertDetail.pkg == null || attentionEvent == null || adapter == null) {
            return;
        }
        expertDetail.pkg.att = attentionEvent.isAttention();
        String tag = attentionEvent.getSource();
        // Events whose source is this fragment's class name stop here without rebinding; events
        // from other sources rebind position 0.
        if (!TextUtils.isEmpty(tag) && tag.equals(ExpertSummaryFragment.class.getName())) {
            //如果是这个Fragment传来的，这布局已经处理，后续布局不需要处理
            return;
        }
        adapter.notifyItemChanged(0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9314, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9314, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_OXHORN:
                    loadOxhorns();
                    break;
                case UPDATE_INFO:
                    loadExpertDetail();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Picks one of three bottom-bar states from the loaded detail. A disabled expert hides the
     * visitor bar and shows a dialog that closes the activity when confirmed. A viewer whose pin
     * matches the expert's sees the owner bar. Everyone else sees the visitor bar.
     */
    private void updateBottomViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], Void.TYPE);
            return;
        }
        if (expertDetail == null || expertDetail.pkg == null) {
            return;
        }
        if (statusView != null) {
            if ("1".equals(expertDetail.pkg.disabled)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        }
        // The disabled check comes first, so a disabled expert gets the dialog even when the
        // viewer is that expert.
        if (expertDetail.pkg.expert != null && "1".equals(expertDetail.pkg.expert.disabled)) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            // Both dismiss and activity.finish() run in the button handler, so confirming the
            // dialog leaves the page.
            DialogUtils.getInstance().showInfoDialog(activity,
                    activity.getString(R.string.common_dialog_title),
                    activity.getString(R.string.expert_detail_disable),
                    activity.getString(R.string.common_dialog_know), new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9280, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9280, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            activity.finish();
                        }
                    });
        } else if (expertDetail.pkg.pin.equals(LoginHelperProvider.getPin())) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            if (transferBottomLayout != null) {
                transferBottomLayout.setVisibility(View.VISIBLE);
            }
            // For the owner, the transfer-positions entry is hidden when the expert type is "5"
            // and shown for any other type or when expert is null.
            if (expertDetail.pkg.expert != null && "5".equals(expertDetail.pkg.expert.type)) {
                transferPositionsLayout.setVisibility(View.GONE);
            } else {
                transferPositionsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (transferBottomLayout != null) {
                transferBottomLayout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onStateChanged(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9316, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9316, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isSuccess && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The parameter shadows the inherited expertId field; callers pass pkg.id, and the call is
     * delegated to the shared AttentionService instance.
     */
    private void openUrl(String expertId) {
        if (PatchProxy.isSupport(new Object[]{expertId}, this, changeQuickRedirect, false, 9317, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{expertId}, this, changeQuickRedirect, false, 9317, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AttentionService.getInstance().openTransferPositions(activity, expertId);
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9318, new Class[0], Void.TYPE);
            return;
        }
        super.refresh();
        if (!loaded) {
            loadExpertDetail();
            loadOxhorns();
            loadPackageScore();
            loadTotalTrend();
            loadEarnings();
        }

    }

    @Override
    public boolean needLoadingView() {
        return false;
    }

    @Override
    public void onRoomStatusLoaded(LiveRoomStatusBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9319, new Class[]{LiveRoomStatusBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9319, new Class[]{LiveRoomStatusBean.class}, Void.TYPE);
            return;
        }
        adapter.setLiveRoomStatus(bean);
        adapter.setExpertSelf(expertSelf);
        adapter.setLiveStatus(hasLive, hasRoom);
        adapter.setLiveIds(liveId, roomId);
        adapter.setLiveTitles(liveTitle, roomTitle);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onRoomStatusFailed(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 9320, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 9320, new Class[]{String.class}, Void.TYPE);
            return;
        }
        adapter.setExpertSelf(expertSelf);
        adapter.setLiveStatus(hasLive, hasRoom);
        adapter.setLiveIds(liveId, roomId);
        adapter.setLiveTitles(liveTitle, roomTitle);
        adapter.notifyItemChanged(0);
    }


}

/*
 * Shows one user's profile page. It fetches the user's profile header, their portfolio list and
 * their community posts, then builds head, center and bottom fragments inside a collapsing title
 * bar. loadData starts the profile and post requests in parallel. A profile with a non-zero status
 * then chains the portfolio request, and updateContentState renders only once both the info and
 * live flags are set. The first render builds the fragments and picks a theme colour; a
 * pull-to-refresh reuses those fragments through their refresh setters. Follow changes go to the
 * head fragment, to statistics and to the result intent returned on back.
 */
package com.selroza.stock.talent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.ListScrollEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.UserUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.talent.bean.CommunityLiveBean;
import com.selroza.stock.talent.bean.TalentZuheInfo;
import com.selroza.stock.talent.bean.TargetUserBaseInfo;
import com.selroza.stock.talent.bean.TargetUserInfoBean;
import com.selroza.stock.talent.bean.TargetUserZuHeInfoBean;
import com.selroza.stock.talent.ui.fragment.TalentBottomFragment;
import com.selroza.stock.talent.ui.fragment.TalentCenterFragemnt;
import com.selroza.stock.talent.ui.fragment.TalentHeadFragment;
import com.selroza.stock.talent.widget.FocusButton;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.widget.bean.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed page whose pageParam is used as the target user id: it is compared with the logged-in
 * user, sent to every request and passed to the fragments as target_userid.
 */
@Route(path = "/jdRouterGroupStock/nr")
public class CustomTalentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the rendered page. It is swapped with emptyView, so at most one of the two is meant to
     * be visible after a load finishes.
     */
    private LinearLayout containerLayout;
    private EmptyNewView emptyView;

    private MySwipeRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh load runs. It suppresses the loading dialog and makes
     * renderPage reuse the existing fragments instead of rebuilding them.
     */
    private boolean isRefreshing;
    /**
     * Last scrolling flag from ListScrollEvent. Pull-to-refresh is enabled only when this is true
     * and the app bar is fully expanded.
     */
    private boolean swipeEnabled = true;

    private FrameLayout statusLayout;
    private LinearLayout titleLayout;

    //头部
    private LinearLayout sendLiveLayout; //发表观点layout
    private TalentHeadFragment headFragment;
    private TalentCenterFragemnt centerFragment;
    private TalentBottomFragment bottomFragment;

    /**
     * Latest profile response. loadBaseInfo and reloadUserInfo both overwrite it; only
     * loadBaseInfo also refreshes baseInfo and haveVipService from it.
     */
    private TargetUserInfoBean userInfo;
    private TargetUserBaseInfo baseInfo;
    /**
     * Set when the profile status is 0, so the empty view shows the banned-account text instead of
     * its default.
     */
    private boolean isBanned;
    private boolean haveVipService;

    private FragmentTransaction fragmentTransaction;

    private FrameLayout backLayout;
    private ImageView backView;
    private TextView nameView;
    private CircleImageView headView;
    private ImageView smallVIcon;
    private FocusButton focusButton;

    private FrameLayout centerLayout;

    private FrameLayout extraLayout;
    /**
     * Posts from the last successful live-list response. A failed or null response leaves the
     * previous list in place.
     */
    private List<CommunityInfo> liveList;

    private AppBarLayout appBarLayout;
    /**
     * Last state reported by AppBarStateChangeListener. It stays null until the first callback, so
     * refresh stays disabled until the bar reports EXPANDED.
     */
    private AppBarStateChangeListener.State appBarState;

    /**
     * Colour resource ids, not resolved colours; applyThemeColor resolves them with
     * ContextCompat.getColor.
     */
    private final int colorBlueGray = R.color.page_color_blue_gray;
    private final int colorStockBlue = R.color.stock_detail_blue_color;
    private final int colorOrange = R.color.page_color_orange;
    private final int colorYellow = R.color.page_color_yellow;

    private boolean isSelf;//是否是当前登陆人
    private boolean hasCombo;
    private TargetUserZuHeInfoBean comboInfo; //用户组合信息
    private int authType;
    private boolean isOrg;
    private boolean isV;
    /**
     * Resource id of the current theme. It starts as white and is replaced in setupFragments from
     * the isOrg and isV flags.
     */
    private int themeColor = R.color.white;

    /**
     * Latest follow status from the focus button. createResultIntent reports any non-zero value as
     * followed.
     */
    private int focusStatus = 0; //前者页面关注状态

    /**
     * Set by FocusEvent so the next onResume refetches the profile header.
     */
    private boolean needReload;


    /**
     * The EventBus registration here is paired with the unregister in onDestroy. findViews must
     * run before initStatusHeight and initData, because both use the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_custom);
        EventBusUtils.register(this);

        findViews();

        initStatusHeight();

        initData();
    }

    /**
     * Light mode is turned off so the status-bar icons contrast with the coloured header; the
     * collapse listener switches it back on over the white title.
     */
    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    /**
     * Only flags a reload instead of fetching at once, so the header is refetched in onResume when
     * the page is visible again.
     */
    @Subscribe
    public void onEventMainThread(FocusEvent focusEvent) {
        needReload = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload)
            //重新加载数据
            reloadUserInfo();
    }

    /**
     * Refetches only the header info and hands it to headFragment. It leaves baseInfo, the flags
     * and the other fragments untouched, and ignores failures silently.
     */
    private void reloadUserInfo() {
        RequestBuilder<TalentApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TalentApi.class).execute(new ResponseCallback<TargetUserInfoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TargetUserInfoBean result) {
                userInfo = result;
                if (userInfo != null && userInfo.data != null) {
                    if (headFragment != null) {
                        headFragment.setUserInfo(userInfo);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, requestBuilder.getService().getHomePageHeadInfo(pageParam).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Sizes the status spacer to the system status-bar height so the themed header colour extends
     * behind the status bar.
     */
    private void initStatusHeight() {
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.getLayoutParams().height = AppContextUtils.getStatusBarHeight();
        }
    }

    private void initData() {
        isSelf = isCurrentUser();
        loadData();
    }

    /**
     * All four completion flags and hasCombo are reset before the two requests start. Stale values
     * from a previous load would otherwise let updateContentState render early or show an old
     * portfolio section.
     */
    private void loadData() {
        infoLoaded = false;
        liveLoaded = false;

        infoFailed = false;
        liveFailed = false;
        hasCombo = false;

        if (!isRefreshing) {
            showLoadingDialog();
        }

        loadBaseInfo();
        loadLiveList();
    }

    /**
     * Cancelling the dialog only dismisses it; the requests keep running and still call
     * updateContentState.
     */
    private void showLoadingDialog() {
        showLoadingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogCancel();
            }
        });
    }

    private void onDialogCancel() {
        dismissLoadingDialog();
    }

    /**
     * Fetches the first page of posts with arguments "1" and "30". A failure still sets liveLoaded
     * so the page can render with whatever liveList holds.
     */
    private void loadLiveList() {
        RequestBuilder<TalentApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TalentApi.class).execute(new ResponseCallback<CommunityLiveBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CommunityLiveBean result) {
                if (result != null) {
                    liveList = result.data;
                }
                liveLoaded = true;
                updateContentState();
            }

            @Override
            public void onFailure(String code, String msg) {
                liveFailed = true;
                liveLoaded = true;
                updateContentState();
            }
        }, requestBuilder.getService().getDynamicInfo(pageParam, "1", "30").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Completion and failure flags for the two branches. The info branch covers both the profile
     * and the chained portfolio request.
     */
    private boolean infoFailed;
    private boolean infoLoaded;
    private boolean liveLoaded;
    private boolean liveFailed;

    /**
     * Every failure path (no data, no baseInfo, status 0, or a network error) sets both infoFailed
     * and infoLoaded so the page falls back to the empty view. Only the success path keeps
     * infoLoaded false and defers completion to loadComboInfo.
     */
    private void loadBaseInfo() {
        RequestBuilder<TalentApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TalentApi.class).execute(new ResponseCallback<TargetUserInfoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TargetUserInfoBean result) {
                userInfo = result;
                if (userInfo != null && userInfo.data != null) {
                    baseInfo = userInfo.data.baseInfo;
                    haveVipService = userInfo.data.haveVipService;
                    if (baseInfo == null) {
                        infoFailed = true;
                        infoLoaded = true;
                        updateContentState();
                    } else {
                        int status = baseInfo.status;
                        //失败的状态
                        if (status == 0) {
                            infoFailed = true;
                            infoLoaded = true;
                            isBanned = true;
                            updateContentState();
                        } else {
                            isV = (baseInfo.isV == 1);
                            isOrg = (baseInfo.isOrg == 1);
                            authType = baseInfo.authType;
                            // infoLoaded stays false here so updateContentState, even if the live
                            // list has already arrived, waits for the portfolio request to finish.
                            infoLoaded = false;
                            loadComboInfo();
                        }
                    }

                } else {
                    infoFailed = true;
                    infoLoaded = true;
                    updateContentState();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                infoFailed = true;
                infoLoaded = true;
                updateContentState();
            }
        }, requestBuilder.getService().getHomePageHeadInfo(pageParam).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Sets hasCombo only when the response has a non-empty data list. A failed request still
     * completes the info branch, so the page renders without the center section rather than
     * staying on the dialog.
     */
    private void loadComboInfo() {
        RequestBuilder<TalentApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TalentApi.class).execute(new ResponseCallback<TargetUserZuHeInfoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TargetUserZuHeInfoBean result) {
                comboInfo = result;
                if (comboInfo == null) {
                    hasCombo = false;
                } else {
                    List<TalentZuheInfo> list = comboInfo.data;
                    if (list == null || list.size() <= 0) {
                        hasCombo = false;
                    } else {
                        hasCombo = true;
                    }
                }

                infoLoaded = true;
                updateContentState();

            }

            @Override
            public void onFailure(String code, String msg) {
                hasCombo = false;
                infoLoaded = true;
                updateContentState();
            }
        }, requestBuilder.getService().getPortfolioUserAsset(pageParam).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * Returns true only when a logged-in user id is non-empty and equal to pageParam. This enables
     * the post button and hides the follow button.
     */
    private boolean isCurrentUser() {
        String user_id = UserUtils.getUserId();
        if (user_id != null && !StringUtils.isEmpty(user_id) && user_id.equals(pageParam)) {
            return true;
        }
        return false;
    }

    /**
     * Runs after each branch completes, but does nothing until both flags are true. The second
     * caller, whichever finishes last, does the rendering. Failure of the live list alone does not
     * block rendering; only infoFailed leads to the empty view.
     */
    private void updateContentState() {
        if (!infoLoaded || !liveLoaded)
            return;
        if (!isRefreshing) {
            dismissLoadingDialog();
        }
        //配置初始状态
        if (!infoFailed) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (containerLayout != null) {
                containerLayout.setVisibility(View.VISIBLE);
            }
            renderPage();
        } else {
            showEmptyView();
        }
    }

    /**
     * Fragments are built only on a full load. A refresh rebinds data into the existing ones,
     * whose references persist from the first render.
     */
    private void renderPage() {
        if (!isRefreshing) {
            setupFragments();
        }
        bindData();
    }

    /**
     * The title name and avatar are rebound on every render. The fragments get their initial
     * setters on a full load and their refresh setters on a pull-to-refresh. centerFragment exists
     * only if a portfolio was present at the last full load, so a refresh that newly finds one
     * skips it through the null check.
     */
    private void bindData() {
        if (baseInfo != null) {
            String name = baseInfo.nickName;
            String head = baseInfo.userHeadImage;
            if (!StringUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            ImageHelper.displayImageWithOptions(head, headView, ImageHelper.defaultHeadOptions);
        }
        if (!isRefreshing) {
            if (headFragment != null) {
                headFragment.setUserInfoWithFlags(userInfo, haveVipService, themeColor);
            }
            if (hasCombo) {
                if (centerFragment != null) {
                    centerFragment.setZuheInfo(comboInfo);

                }
            }
            if (bottomFragment != null) {
                bottomFragment.setCommunityData(liveList, pageParam);
            }
        } else {
            if (headFragment != null) {
                headFragment.setUserInfo(userInfo);
            }
            if (hasCombo) {
                if (centerFragment != null) {
                    centerFragment.setZuheInfoAndRefresh(comboInfo);
                }
            }
            if (bottomFragment != null) {
                bottomFragment.refreshCommunityData(liveList, pageParam);
            }
        }
    }

    /**
     * The theme depends on two flags. For example, isOrg true with isV false gives the stock blue
     * colour, while isOrg false with isV true gives yellow. The same bundle (auth type, self flag,
     * target id) is shared by all three fragments.
     */
    private void setupFragments() {
        if (isOrg) {
            if (isV) {
                themeColor = colorBlueGray;
            } else {
                themeColor = colorStockBlue;
            }
        } else {
            if (isV) {
                themeColor = colorYellow;
            } else {
                themeColor = colorOrange;
            }
        }
        applyThemeColor(themeColor);
        if (isSelf) {
            sendLiveLayout.setVisibility(View.VISIBLE);
        } else {
            sendLiveLayout.setVisibility(View.GONE);
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("talent_page_type", authType);
        bundle.putBoolean("talent_isuserself", isSelf);
        bundle.putString("target_userid", pageParam);
        headFragment = TalentHeadFragment.newInstance(bundle);
        fragmentTransaction.replace(R.id.talent_head_layout, headFragment);

        // The center container is only made visible, never hidden, here; it relies on its layout
        // default when there is no portfolio.
        if (hasCombo) {
            centerLayout.setVisibility(View.VISIBLE);
            centerFragment = TalentCenterFragemnt.newInstance(bundle);
            fragmentTransaction.replace(R.id.talent_center_layout, centerFragment);
        }

        extraLayout.setVisibility(View.VISIBLE);
        bottomFragment = TalentBottomFragment.newInstance(bundle);
        fragmentTransaction.replace(R.id.talent_extra_layout, bottomFragment);
        // commitAllowingStateLoss lets this run from a network callback that may arrive after the
        // activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        if (isSelf) {
            focusButton.setVisibility(View.GONE);
        } else {
            // Both callbacks forward the returned status to the head fragment, but only success
            // stores it in focusStatus for the result intent.
            focusButton.setup(pageParam, themeColor, new FocusButton.OnAttentionResultListener() {
                @Override
                public void onResultSuccess(int focusStatus) {
                    CustomTalentActivity.this.focusStatus = focusStatus;
                    if (headFragment != null) {
                        headFragment.updateFocusState(focusStatus, themeColor);
                    }
                }

                @Override
                public void onResultFailed(int focusStatus) {
                    if (headFragment != null) {
                        headFragment.updateFocusState(focusStatus, themeColor);
                    }
                }
            });
        }
    }

    /**
     * Tints both the title bar and the status spacer. A white background needs the dark back icon;
     * every other theme uses the white icon.
     */
    private void applyThemeColor(int color) {
        titleLayout.setBackgroundColor(ContextCompat.getColor(this, color));
        statusLayout.setBackgroundColor(ContextCompat.getColor(this, color));
        if (backView != null) {
            if (color == R.color.white) {
                backView.setBackgroundResource(R.mipmap.ic_common_back_dark_black);
            } else {
                backView.setBackgroundResource(R.mipmap.ic_common_back_white);
            }
        }
    }

    /**
     * Any retry from the empty view clears isRefreshing, so the retry shows the loading dialog and
     * rebuilds the fragments as a full load.
     */
    private void showEmptyView() {
        if (containerLayout != null) {
            containerLayout.setVisibility(View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            if (isBanned) {
                emptyView.setText("该账号已被封");
            }
            emptyView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRefreshing = false;
                    loadData();
                }
            });
        }
    }


    /**
     * Pull-to-refresh is enabled only when the app bar is expanded and the list reports scrolling
     * as true; the same rule is applied in the app bar listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListScrollEvent event) {
        swipeEnabled = event.getScrolling();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && swipeEnabled);
        }
    }

    /**
     * Binds views and wires all listeners. Several views (backLayout, sendLiveLayout,
     * refreshLayout, appBarLayout, focusButton) are dereferenced without null checks, so the
     * layout must contain them.
     */
    private void findViews() {
        statusLayout = (FrameLayout) findViewById(R.id.status_fm);
        containerLayout = (LinearLayout) findViewById(R.id.fl_container);
        centerLayout = (FrameLayout) findViewById(R.id.talent_center_layout);
        extraLayout = (FrameLayout) findViewById(R.id.talent_extra_layout);
        emptyView = (EmptyNewView) findViewById(R.id.talent_empty_layout);
        sendLiveLayout = (LinearLayout) findViewById(R.id.ll_send_live);

        titleLayout = (LinearLayout) findViewById(R.id.home_title_bare);
        backView = (ImageView) findViewById(R.id.iv_back);
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        nameView = (TextView) findViewById(R.id.tv_name);
        headView = (CircleImageView) findViewById(R.id.iv_user_head);
        smallVIcon = (ImageView) findViewById(R.id.iv_small_head_v);
        focusButton = (FocusButton) findViewById(R.id.btn_focus);

        backLayout.setOnClickListener(this);
        sendLiveLayout.setOnClickListener(this);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The spinner is stopped at once, and the page relies on isRefreshing instead of the
        // dialog to mark the reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                isRefreshing = true;
                loadData();
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.ab_asset);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && swipeEnabled);
                }
            }
        });

        // Three bands of collapse. At offset 0 the compact title is hidden over the themed colour.
        // From 78dp of scroll it shows the avatar, name, V badge and follow button on white with a
        // light status bar. Between the two it hides them again. For example, with 2 pixels per dp
        // the threshold is 156px, so an offset of -200 shows the compact title.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    headView.setVisibility(View.GONE);
                    smallVIcon.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                    focusButton.setVisibility(View.GONE);
                    applyThemeColor(themeColor);
                    StatusBarUtils.setStatusBarLightMode(CustomTalentActivity.this, false);
                } else {
                    if (Math.abs(verticalOffset) >= NumberUtils.dp2px(CustomTalentActivity.this, 78)) {
                        headView.setVisibility(View.VISIBLE);
                        nameView.setVisibility(View.VISIBLE);
                        if (isV) {
                            smallVIcon.setVisibility(View.VISIBLE);
                            // The badge colour follows isOrg: blue for organisations and yellow
                            // for individuals, shown only when isV is set.
                            if (isOrg) {
                                smallVIcon.setBackgroundResource(R.mipmap.icon_blue_v);
                            } else {
                                smallVIcon.setBackgroundResource(R.mipmap.icon_yellow_v);
                            }
                        } else {
                            smallVIcon.setVisibility(View.GONE);
                        }

                        if (!isSelf) {
                            focusButton.setVisibility(View.VISIBLE);
                        }
                        applyThemeColor(R.color.white);
                        StatusBarUtils.setStatusBarLightMode(CustomTalentActivity.this, true);
                    } else {
                        smallVIcon.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                        nameView.setVisibility(View.GONE);
                        focusButton.setVisibility(View.GONE);
                        applyThemeColor(themeColor);
                        StatusBarUtils.setStatusBarLightMode(CustomTalentActivity.this, false);
                    }
                }
            }
        });

        // Success and cancel both store the status, update the head fragment and button, and
        // report it. They differ only in the second argument to onFollowChanged, 1 or 0. A failure
        // is ignored.
        focusListener = new FocusButton.OnFocusStatusListener() {
            @Override
            public void onFocusStateChanged(int status) {
                focusStatus = status;
                if (headFragment != null) {
                    headFragment.onFollowChanged(status, 1);
                }
                if (focusButton != null) {
                    focusButton.updateStatus(status);
                }
                reportFocusStatus(status);
            }

            @Override
            public void onFocusCancelled(int status) {
                focusStatus = status;
                if (headFragment != null) {
                    headFragment.onFollowChanged(status, 0);
                }
                if (focusButton != null) {
                    focusButton.updateStatus(status);
                }
                reportFocusStatus(status);
            }

            @Override
            public void onFocusFailed(int status) {
            }
        };

        focusButton.setOnFocusStatusLister(focusListener);

    }

    /**
     * Reports the status as the order value with a material label for 0, 1 or 2. Any other status
     * is still reported, with an empty material.
     */
    private void reportFocusStatus(int status) {
        String order = "" + status;
        String material = "";
        switch (status) {
            case 0:
                material = "关注";
                break;
            case 1:
                material = "已关注";
                break;
            case 2:
                material = "互相关注";
                break;
            default:
                break;
        }
        StatisticsBuilder.create().setOrder("", "", order).setMaterial("", material)
                .reportClick(this, "jdgp_community_followbutton");
    }

    public FocusButton.OnFocusStatusListener focusListener;

    /**
     * Both the title back button and the system back key return RESULT_OK with the same result
     * intent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fl_back:
                finishWithIntent(RESULT_OK, createResultIntent());
                break;
            case R.id.ll_send_live:
                openPostTopic();
                break;
            default:
                break;
        }
    }

    /**
     * Any non-zero focusStatus counts as followed. For example, 2 gives object_is_att true, and
     * only 0 gives false.
     */
    public Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("user_id", pageParam);
        if (focusStatus != 0) {
            intent.putExtra("object_is_att", true);
        } else {
            intent.putExtra("object_is_att", false);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        finishWithIntent(RESULT_OK, createResultIntent());
    }

    /**
     * The post parameters are serialised with fastjson into the route URL. Request code 100 must
     * match the check in onActivityResult for the new post to reach the list.
     */
    private void openPostTopic() {
        PostDynamicParams postTopicParams = new PostDynamicParams();
        postTopicParams.source = pageParam;
        postTopicParams.type = 2;
        String url = RouterBuilder.getInstance().newRequest().route("post_new_topic")
                .setParams(JSON.toJSONString(postTopicParams)).getUrl();

        Router.getInstance().open(RouterPaths.path("post_new_topic")).withString("key_skip_param",
                url).startForResult(this, 100);

        StatisticsBuilder.create().setOrder("", "", "0").putExtra("userid", pageParam).putExtra("state", "用户主页")
                .reportClick(this, "jdgp_community_publish");
    }

    /**
     * On a successful post, the returned extras are turned into a DynamicBean. They are passed as
     * id, text, url and the Gson-parsed labelJson targets. The bean is wrapped as category 3 and
     * added to the bottom fragment without refetching the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    String txt = data.getStringExtra("id");
                    String content = data.getStringExtra("url");
                    String imgurl = data.getStringExtra("text");
                    String targets = data.getStringExtra("labelJson");
                    Type type = new TypeToken<ArrayList<Target>>() {
                    }.getType();
                    DynamicBean dynamic = DynamicBean
                            .getPostDynamic(txt, imgurl, content, (List) new Gson().fromJson(targets, type));
                    dynamic.type = "3";
                    CommunityInfo communityInfo = new CommunityInfo();
                    communityInfo.article = dynamic;
                    communityInfo.nickName = dynamic.nickName;
                    communityInfo.userHeadImage = dynamic.userImg;
                    communityInfo.category = 3;

                    bottomFragment.updateLiveCommunity(communityInfo);
                }
            }

        }
    }

    /**
     * Reads the flag from the head fragment, not this activity's isOrg field, and returns false
     * until setupFragments has created that fragment.
     */
    public boolean isOrg(){
        if (headFragment != null) {
            return headFragment.isOrg;
        }
        return false;
    }

    /**
     * Returns null until the first successful full render has run setupFragments.
     */
    public TalentHeadFragment getHeadFragment(){
        return headFragment;
    }
}

/*
 * Shows the personal center screen: a header that changes with login state and expert status, a
 * set of entry tiles, and a news icon in the title bar. onCreate looks up the views, binds clicks
 * and calls refreshPage. For a logged-in user, refreshPage restarts four background tasks (info,
 * expert data, counts and news); for a guest, it draws the header at once through updateHeader.
 * Clicks that need a login launch LoginActivity with a request code, and onActivityResult matches
 * that code to refresh and then resume the tapped action. The static requestCode set by start
 * decides how a back press ends the page.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.bean.VersionConfigBean;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.DialogUtil;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.frame.widget.recycler.ViewPagerTransformer;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.expertlive.ui.activity.ExpertLiveArticleListActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertLiveFansActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.find.ui.activity.SuperiorReallocationActivity;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.login.ui.RegisterActivity;
import com.selroza.stock.utils.SwitchIpActivity;
import com.selroza.stock.navigation.activity.QuickOpenAccountActivity;
import com.selroza.stock.personal.adapter.PersonalPagerAdapter;
import com.selroza.stock.personal.task.ExpertDataTask;
import com.selroza.stock.personal.task.PersonalAssetTask;
import com.selroza.stock.personal.task.PersonalCountTask;
import com.selroza.stock.personal.task.PersonalInfoTask;
import com.selroza.stock.personal.task.PersonalNewsTask;
import com.selroza.stock.stat.StatHelper;
import com.selroza.trade.util.EventLoginSuccess;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：个人中心
 *
 */
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written only by start and shared by all instances, so it holds the code of the most recent
     * launch; onBackPressed reads it, and it stays 0 if start was never called.
     */
    private static int requestCode;

    private CircleImageView headImage;
    private TextView loginView;
    private TextView registerView;
    private View noLoginLayout;
    private View headerLayout;
    private View headerContainer;
    private TextView nameView;
    private TextView positionView;
    private LinearLayout oxhornLayout;
    private FrameLayout expertTransferFrame;
    private LinearLayout expertTransferLayout;
    private LinearLayout transferLayout;
    private LinearLayout pointLayout;
    private LinearLayout fansLayout;
    private View fansDivider;
    private View couponAttenView;

    private TextView pointNumView;
    TextView oxhornNumView;
    private TextView fansNumView;
    private TextView pointNumLabel;
    private TextView oxhornNumLabel;
    private TextView fansNumLabel;
    TextView newsCountView;
    private TextView actionSummaryView;
    private TextView inviteSummaryView;
    View latestNewsView;
    private View newsCenterHeadView;
    View headerBottomView;
    View redPointView;

    /**
     * 动态分类
     */
    View dynamicLayout;
    CustomViewPager dynamicPager;
    PersonalPagerAdapter pagerAdapter;

    /**
     * Package-private flag that handleTradeClick reads to choose between opening the trade page
     * and showing a dialog.
     */
    boolean isExpert;

    // 获取专家数据
    private ExpertDataTask expertDataTask;

    /** 个人信息任务 */
    private PersonalInfoTask personalInfoTask;
    /** 统计数据任务 */
    private PersonalCountTask countTask;
    /** 资讯任务 */
    private PersonalNewsTask newsTask;
    /** 资产任务 */
    private PersonalAssetTask assetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindClickListeners, which dereferences loginView, registerView
        // and the tile layouts that initHeadViews assigns. refreshPage comes after both because
        // updateHeader writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        pageName = "个人中心";
        initViews();
        bindClickListeners();

        // 设置数据
        refreshPage(true);
        // The two summaries come from DeviceUtils configuration rather than from the user tasks,
        // so they are set here directly.
        actionSummaryView.setText(DeviceUtils.getActionCenterSummary(this));
        inviteSummaryView.setText(DeviceUtils.getInviteSummary(this));
    }

    @Override
    protected void onResume() {
        // The event-bus registration here is paired with the unregister in onPause, so the
        // subscription covers only the foreground span of the page.
        super.onResume();
        EventBusUtil.register(this);
        ActivityLifecycleTracker.getInstance().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
        ActivityLifecycleTracker.getInstance().stop();
    }

    /**
     * 登录成功事件
     */
    public void onEventMainThread(EventLoginSuccess event) {
        // A successful login reloads all user data with the loading indicator shown.
        refreshPage(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a running instance receives a new intent instead of a new instance being created,
        // the page does a full refresh with loading shown.
        super.onNewIntent(intent);
        refreshPage(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with one of the five listed codes gets special handling. Any other result
        // code just refreshes without loading. RESULT_OK under an unlisted code, such as 9002 or
        // 9015 used by the tile pages, does nothing. Example: a guest taps the account tile, so
        // onClick starts LoginActivity with 9009; login returns RESULT_OK, and this method
        // refreshes and then calls openAccount, so the tapped action continues. The parameter
        // requestCode shadows the static field of the same name.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 登录、注册或设置返回
            if (requestCode == 9001) {
                // Code 9001 covers login, register and settings. If the user is still logged out
                // after an OK result, the page does not stay open: it finishes and passes the same
                // result code and data back to its own caller.
                if (UserManager.isLogin()) {
                    refreshPage(true);
                } else {
                    finishWithResultIntent(resultCode, data);
                }
                // 开通A股账户返回
            } else if (requestCode == 9009) {
                refreshPage(true);
                openAccount();
                // 活动中心返回
            } else if (requestCode == 9042) {
                refreshPage(true);
                openActivityCenter();
                // 邀请有奖返回
            } else if (requestCode == 9043) {
                refreshPage(true);
                openInvite();
                // 切换环境返回
            } else if (requestCode == 5001) {
                refreshPage(false);
            }
        } else {
            // Cancelled and other results still refresh, without the loading indicator, so the
            // page picks up any state change made on the other screen.
            refreshPage(false);
        }
    }

    @Override
    public void onBackPressed() {
        // 0 (Activity.RESULT_CANCELED) means start launched the page with plain startActivity, so
        // exit() is called. Any other stored code means a caller is waiting for a result, so the
        // page finishes with RESULT_CANCELED.
        if (requestCode == Activity.RESULT_CANCELED) {
            exit();
        } else {
            finishWithResultCode(RESULT_CANCELED);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Entries that need an account either do nothing for a guest or
        // send the guest to LoginActivity with a code that onActivityResult maps back to the same
        // action. The AnalyticsUtils calls pass fixed event names and carry no logic.
        switch (view.getId()) {
            // 最新消息
            case R.id.ll_latest_news:
                PersonalLatestNewsActivity.start(this, 9002);
                AnalyticsUtils.trackEvent(this, "jdStock_6_2016050410|64");
                break;

            // 我的优惠券
            case R.id.ll_person_my_coupon:
                if (UserManager.isLogin()) {
                    openCoupons();
                }
                break;

            case R.id.ll_person_my_atten:
                // The follow tile acts only for logged-in experts; openFans then checks approval
                // and shows a toast to unapproved ones.
                if (UserManager.isLogin() && UserInfoManager.getInstance().isExpert()) {
                    openFans();
                }
                break;

            // 开通证券账户
            case R.id.ll_person_stock_open:
                if (UserManager.isLogin()) {
                    openAccount();
                } else {
                    LoginActivity.start(this, 9009);
                }
                break;

            // 活动专区
            case R.id.ll_person_action_center:
                if (UserManager.isLogin()) {
                    openActivityCenter();
                } else {
                    LoginActivity.start(this, 9042);
                }
                break;

            // 邀请好友
            case R.id.ll_person_invite:
                if (UserManager.isLogin()) {
                    openInvite();
                } else {
                    LoginActivity.start(this, 9043);
                }
                break;

            // 系统设置
            case R.id.ll_person_setting:
                // Settings shares code 9001 with login, so an OK return while logged out makes
                // onActivityResult finish this page.
                PersonalSettingActivity.start(this, 9001, null);
                AnalyticsUtils.trackEventWithParam(this, "psc_stp_num", "type", StatHelper.getStatType());
                break;

            // 帮助反馈
            case R.id.ll_person_help_feed:
                openHelp();
                break;

            // 关于
            case R.id.ll_person_about:
                PersonalAboutActivity.start(this, 9002);
                AnalyticsUtils.trackEvent(this, "psc_abt_num");
                break;

            case R.id.ll_person_test:
                // Code 5001 makes onActivityResult refresh without the loading indicator when the
                // switch screen returns.
                startActivityForResult(new Intent(this, SwitchIpActivity.class), 5001);
                break;

            // 建仓
            case R.id.ll_personal_home_expert_jiancang:
                // An empty trade type selects the build-position branch in handleTradeClick.
                handleTradeClick("");
                break;

            // 调仓
            case R.id.ll_personal_home_transfer:
                // The adjust entry goes straight to the expert's detail page, not through
                // handleTradeClick.
                openExpertDetail();
                break;

            case R.id.tv_personal_register:
                RegisterActivity.start(this, 9001, false);
                AnalyticsUtils.trackEvent(this, "psc_Nrgs_num");
                break;

            case R.id.tv_personal_login:
                LoginActivity.start(this, 9001);
                AnalyticsUtils.trackEvent(this, "psc_Nlg_num");
                break;

            case R.id.ll_expert_my_point:
                // The three header tiles change meaning with the role, matching the labels
                // updateHeader assigns. For an expert, this tile is labelled "my point" and opens
                // the discussion page. For other users, it carries the oxhorn label and opens the
                // oxhorn page. Unapproved experts get a toast instead, and guests get nothing.
                if (UserManager.isLogin()) {
                    if (UserInfoManager.getInstance().isExpert()) {
                        if (UserInfoManager.getInstance().isExpertApproved()) {
                            openDiscussion();
                        } else {
                            ToastUtils.showToast(this, R.string.personal_tips_empty_cang);
                        }
                    } else {
                        openOxhorn();
                    }
                }
                break;
            case R.id.ll_expert_oxhorn:
                // For experts this tile opens the oxhorn home. For other users updateHeader labels
                // it as coupons, so it opens the coupon page.
                if (UserManager.isLogin()) {
                    if (UserInfoManager.getInstance().isExpert()) {
                        if (UserInfoManager.getInstance().isExpertApproved()) {
                            openOxhornHome();
                        } else {
                            ToastUtils.showToast(this, R.string.personal_tips_empty_cang);
                        }
                    } else {
                        openCoupons();
                    }
                }
                break;
            case R.id.ll_expert_my_fans:
                // Only logged-in experts see this tile, since updateHeader hides it otherwise;
                // approved experts open their article list.
                if (UserManager.isLogin()) {
                    if (UserInfoManager.getInstance().isExpert()) {
                        if (UserInfoManager.getInstance().isExpertApproved()) {
                            openArticleList();
                        } else {
                            ToastUtils.showToast(this, R.string.personal_tips_empty_cang);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 建仓、调仓点击处理，非牛人弹出提示对话框
     */
    private void handleTradeClick(String tradeType) {
        // When isExpert is true, the event key depends on whether a trade type was given, and both
        // paths open SuperiorReallocationActivity with code 9015, passing the type through.
        // Otherwise no page opens: an OK-only dialog explains the build or adjust action, chosen
        // by the same emptiness test. Example: handleTradeClick("") with isExpert false logs type
        // 建仓 and shows the jiancang text.
        if (isExpert) {
            if (StringUtils.isEmpty(tradeType)) {
                AnalyticsUtils.trackEvent(this, "extf_jcg_num");
            } else {
                AnalyticsUtils.trackEventWithParam(this, "extf_tuWhe_num", "from", "个人中心");
            }
            SuperiorReallocationActivity.start(this, tradeType, 9015);
        } else {
            if (StringUtils.isEmpty(tradeType)) {
                AnalyticsUtils.trackEventWithParam(this, "extf_ntt_num", "type", "建仓");
                DialogUtil.showDialog(this, null, getResources().getString(R.string.personal_expert_jiancang_text), getString(android.R.string.ok),
                        null);
            } else {
                AnalyticsUtils.trackEventWithParam(this, "extf_ntt_num", "type", "调仓");
                DialogUtil.showDialog(this, null, getResources().getString(R.string.personal_expert_tiaocang_text), getString(android.R.string.ok),
                        null);
            }
        }
    }

    /**
     * 刷新页面
     *
     * @param isShowLoading 是否显示加载中
     */
    private void refreshPage(boolean isShowLoading) {
        // The title-bar news icon is updated first in both branches. For a logged-in user the
        // header is not drawn here; the four tasks are restarted, and isShowLoading reaches only
        // the expert data task. For a guest no request is made, and updateHeader draws the
        // logged-out header at once.
        updateNewsVisibility();

        if (UserManager.isLogin()) {
            // 获取个人信息
            startPersonalInfoTask();
            // 获取专家信息
            loadExpertData(isShowLoading);
            // 获取数量统计信息
            startCountTask();
            //获取最新消息条目的数据
            startNewsTask();
        } else {
            updateHeader();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The title bar background is made transparent. Its right side holds the inflated
        // news-center view, whose red point is kept in redPointView.
        setTitleBarBackgroundColor(getResources().getColor(android.R.color.transparent));
        // 左边
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBackClickListener(this)));
        // 右边
        newsCenterHeadView = getLayoutInflater().inflate(R.layout.person_news_center_head_layout, null);
        redPointView = newsCenterHeadView.findViewById(R.id.iv_person_news_center_red_point);
        addTitleRight(newsCenterHeadView);
        newsCenterHeadView.setOnClickListener(new NewsCenterClickListener(this));
        // 个人头部信息
        initHeadViews();
        // 动态布局
        dynamicLayout = findViewById(R.id.rl_personal_dynamic_layout);
        // 动态图片列表
        dynamicPager = (CustomViewPager) findViewById(R.id.dynamicPager);
        // Passing true as the first argument of setPageTransformer makes ViewPager draw pages from
        // last to first. Fading is turned off on the transformer, and PageChangeListener adds only
        // empty callbacks.
        dynamicPager.setScanScroll(true);
        pagerAdapter = new PersonalPagerAdapter(this);
        ViewPagerTransformer mScaleTransformer = new ViewPagerTransformer(0.8f);
        mScaleTransformer.setFadeEnabled(false);
        dynamicPager.setPageTransformer(true, mScaleTransformer);
        dynamicPager.setAdapter(pagerAdapter);
        dynamicPager.addOnPageChangeListener(new PageChangeListener());
        setImmersive(true);

        // 专家视图
        expertTransferFrame = (FrameLayout) findViewById(R.id.fl_personal_home_expert_transfer);
        expertTransferLayout = (LinearLayout) findViewById(R.id.ll_personal_home_expert_jiancang);
        transferLayout = (LinearLayout) findViewById(R.id.ll_personal_home_transfer);

        // Only the two trade entries are bound here; every other tile is bound in
        // bindClickListeners.
        expertTransferLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);

        // 我的关注等
        couponAttenView = findViewById(R.id.ll_personal_coupon_atten);
        newsCountView = (TextView) findViewById(R.id.tv_person_news_count);
        actionSummaryView = (TextView) findViewById(R.id.tv_person_action_center_summary);
        inviteSummaryView = (TextView) findViewById(R.id.tv_person_invite_summary);
        latestNewsView = findViewById(R.id.ll_latest_news);
        // GONE removes the test entry from the layout entirely, though bindClickListeners still
        // binds its click.
        findViewById(R.id.ll_person_test).setVisibility(View.GONE);
    }

    private void initHeadViews() {
        // Assigns the header views that updateHeader, adjustHeaderHeight and bindClickListeners
        // use; calling those earlier would hit null fields. The head image gets its own listener
        // instead of going through onClick.
        headImage = (CircleImageView) findViewById(R.id.iv_personal_head);
        nameView = (TextView) findViewById(R.id.tv_personal_name);

        noLoginLayout = findViewById(R.id.ll_personal_no_login_layout);
        headerLayout = findViewById(R.id.ll_personal_header);
        headerContainer = findViewById(R.id.ll_personal_header_layout);
        loginView = (TextView) findViewById(R.id.tv_personal_login);
        registerView = (TextView) findViewById(R.id.tv_personal_register);
        positionView = (TextView) findViewById(R.id.tv_personal_position);

        pointLayout = (LinearLayout) findViewById(R.id.ll_expert_my_point);
        oxhornLayout = (LinearLayout) findViewById(R.id.ll_expert_oxhorn);
        fansLayout = (LinearLayout) findViewById(R.id.ll_expert_my_fans);
        fansDivider = findViewById(R.id.v_expert_my_fans);
        pointNumView = (TextView) findViewById(R.id.tv_expert_my_point_num);
        fansNumView = (TextView) findViewById(R.id.tv_expert_my_fans_num);
        oxhornNumView = (TextView) findViewById(R.id.tv_expert_oxhorn_num);
        pointNumLabel = (TextView) findViewById(R.id.tv_expert_my_point_num_label);
        fansNumLabel = (TextView) findViewById(R.id.tv_expert_my_fans_num_label);
        oxhornNumLabel = (TextView) findViewById(R.id.tv_expert_oxhorn_num_label);
        headerBottomView = findViewById(R.id.view_person_header_bottom);

        headImage.setOnClickListener(new HeadImageClickListener(this));
    }

    /**
     * 刷头部布局
     */
    final void updateHeader() {
        // The three label resources start with the values for guests and ordinary users, and only
        // the expert branch overwrites them. The head image is loaded in every state, from
        // whatever URL UserManager returns.
        int pointLabelRes = R.string.personal_expert_header_oxhorn;
        int oxhornLabelRes = R.string.personal_coupon;
        int fansLabelRes = R.string.personal_my_atten;

        ImageUtils.displayImage(UserManager.getHeadImageUrl(this), headImage, ImageUtils.defaultOptions);

        if (UserManager.isLogin()) {
            noLoginLayout.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            String nickName;
            if (UserInfoManager.getInstance().isExpert()) {
                nickName = UserInfoManager.getInstance().getExpertName();
                pointLabelRes = R.string.personal_expert_header_my_point;
                oxhornLabelRes = R.string.personal_oxhorn_detail_title;
                fansLabelRes = R.string.personal_expert_header_my_article;
                fansLayout.setVisibility(View.VISIBLE);
                fansDivider.setVisibility(View.VISIBLE);
                couponAttenView.setVisibility(View.VISIBLE);

                positionView.setVisibility(View.VISIBLE);
                positionView.setText(UserInfoManager.getInstance().getCompanyName() + " " + UserInfoManager.getInstance().getPositionName());
                // Approved experts show the stored counts. oxhornNum is skipped when null, while
                // the fans and point values are set as returned. Unapproved experts see a fixed 0
                // in all three.
                if (UserInfoManager.getInstance().isExpertApproved()) {                    // 审核通过的牛人显示牛角、积分、粉丝数
                    String oxhornNum = UserInfoManager.getInstance().getOxhornNum();
                    if (oxhornNum != null && oxhornNumView != null) {
                        oxhornNumView.setText(oxhornNum);
                    }
                    String fansNum = UserInfoManager.getInstance().getFansNum();
                    if (fansNumView != null) {
                        fansNumView.setText(fansNum);
                    }
                    String pointNum = UserInfoManager.getInstance().getPointNum();
                    if (pointNumView != null) {
                        pointNumView.setText(pointNum);
                    }
                } else {
                    if (oxhornNumView != null) {
                        oxhornNumView.setText("0");
                    }
                    if (fansNumView != null) {
                        fansNumView.setText("0");
                    }
                    if (pointNumView != null) {
                        pointNumView.setText("0");
                    }
                }
            } else {
                nickName = UserInfoManager.getInstance().getNickName();
                // 普通用户不显示职位和粉丝分类
                positionView.setVisibility(View.GONE);
                fansLayout.setVisibility(View.GONE);
                fansDivider.setVisibility(View.GONE);
                couponAttenView.setVisibility(View.GONE);

                // For an ordinary user, the point tile shows the user's oxhorn count followed by
                // the configured unit, e.g. "12" plus the unit text; a null count leaves the
                // previous text. Every header update in this branch restarts the asset task.
                String coupon = UserInfoManager.getInstance().getUserOxhornNum();
                if (coupon != null && pointNumView != null) {
                    pointNumView.setText(coupon + DeviceUtils.getOxhornUnit(this));
                }
                // 刷新资产
                startAssetTask();
            }
            nameView.setText(nickName);
        } else {
            // Guests see placeholder dashes in the point and oxhorn tiles. The fans count is left
            // untouched because its tile is hidden.
            fansLayout.setVisibility(View.GONE);
            fansDivider.setVisibility(View.GONE);
            couponAttenView.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            positionView.setVisibility(View.GONE);
            if (oxhornNumView != null) {
                oxhornNumView.setText("- -");
            }
            if (pointNumView != null) {
                pointNumView.setText("- -");
            }
        }

        pointNumLabel.setText(pointLabelRes);
        oxhornNumLabel.setText(oxhornLabelRes);
        // After the branches above, the fans tile is visible only for logged-in experts, so only
        // they get a fans label.
        if (fansLayout.getVisibility() == View.VISIBLE) {
            fansNumLabel.setText(fansLabelRes);
        }

        // The visibility changes above alter the header's content height, so the container is
        // resized last.
        adjustHeaderHeight();
    }

    /**
     * 获取专家数据
     */
    private void loadExpertData(boolean isShowLoading) {
        // A pending or running task is cancelled before its replacement starts, so at most one
        // task started from here is left uncancelled. The constants 3 and 1 are passed through
        // unchanged.
        if(expertDataTask != null && expertDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertDataTask.cancelTask(true);
        }
        expertDataTask = new HomeExpertDataTask(this, this, isShowLoading, 3, 1);
        expertDataTask.exec();
    }

    /**
     * 重置头部高度
     */
    final void adjustHeaderHeight() {
        if (headerContainer != null && headerLayout != null) {
            // measure(0, 0) passes a MeasureSpec of UNSPECIFIED with size 0, so headerLayout
            // reports the height its content wants regardless of the container's current size.
            // That height is copied into the container's layout params, and requestLayout on the
            // child propagates up through its parents, which applies the new height. Before
            // initHeadViews has run, the null check makes this do nothing.
            headerLayout.measure(0, 0);
            int measureHeight = headerLayout.getMeasuredHeight();
            headerContainer.getLayoutParams().height = measureHeight;
            headerLayout.requestLayout();
        }
    }

    /**
     * 更新建仓、调仓按钮是否可见
     *
     */
    final void updateTransferVisibility() {
        // Three states: a non-expert hides the whole trade frame, an unapproved expert shows only
        // the build entry, and an approved expert shows only the adjust entry. The frame is
        // visible whenever either inner entry is.
        if (!UserInfoManager.getInstance().isExpert()) {
            // 普通用户不显示建仓、调仓按钮
            expertTransferFrame.setVisibility(View.GONE);
            expertTransferLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.GONE);
        } else {
            if (!UserInfoManager.getInstance().isExpertApproved()) {
                // 未审核通过的牛人仅显示建仓按钮
                expertTransferFrame.setVisibility(View.VISIBLE);
                expertTransferLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
            } else {
                // 审核通过的牛人仅显示调仓按钮
                expertTransferFrame.setVisibility(View.VISIBLE);
                expertTransferLayout.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定各项控件的点击事件
     */
    private void bindClickListeners() {
        // Requires initViews to have run, since it dereferences fields assigned there and in
        // initHeadViews; the remaining tiles are looked up by id on the spot.
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        oxhornLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        findViewById(R.id.ll_person_my_coupon).setOnClickListener(this);
        findViewById(R.id.ll_person_my_atten).setOnClickListener(this);
        latestNewsView.setOnClickListener(this);
        findViewById(R.id.ll_person_stock_open).setOnClickListener(this);
        findViewById(R.id.ll_person_action_center).setOnClickListener(this);
        findViewById(R.id.ll_person_invite).setOnClickListener(this);
        findViewById(R.id.ll_person_setting).setOnClickListener(this);
        findViewById(R.id.ll_person_help_feed).setOnClickListener(this);
        findViewById(R.id.ll_person_about).setOnClickListener(this);
        findViewById(R.id.ll_person_test).setOnClickListener(this);
    }

    /**
     * 控制消息中心图标的显隐性
     */
    private void updateNewsVisibility() {
        // INVISIBLE rather than GONE keeps the icon's space in the title bar for guests, so the
        // layout of the bar does not shift. The null check covers a call made before initViews.
        if (newsCenterHeadView != null) {
            if (UserManager.isLogin()) {
                newsCenterHeadView.setVisibility(View.VISIBLE);
            } else {
                newsCenterHeadView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 开始获取个人信息
     */
    private void startPersonalInfoTask() {
        // Same cancel-then-restart pattern as loadExpertData. The loading flag is fixed to false
        // here, whatever refreshPage received.
        if (personalInfoTask != null && personalInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            personalInfoTask.cancelTask(true);
        }
        personalInfoTask = new HomePersonalInfoTask(this, this, false);
        personalInfoTask.exec();
    }

    /**
     * 开始获取统计数量
     */
    private void startCountTask() {
        // Same cancel-then-restart pattern; the count task takes no loading flag.
        if (countTask != null && countTask.getStatus() != AsyncTask.Status.FINISHED) {
            countTask.cancelTask(true);
        }
        countTask = new HomeCountTask(this, this);
        countTask.exec();
    }

    /**
     * 开始获取资讯
     */
    private void startNewsTask() {
        // Same cancel-then-restart pattern for the news request that fills the latest-news entry.
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.cancelTask(true);
        }
        newsTask = new HomeNewsTask(this, this);
        newsTask.exec();
    }

    /**
     * 开始获取资产
     */
    private void startAssetTask() {
        // Called from updateHeader for ordinary logged-in users, so each header redraw in that
        // state replaces any asset request still in flight.
        if (assetTask != null && assetTask.getStatus() != AsyncTask.Status.FINISHED) {
            assetTask.cancelTask(true);
        }
        assetTask = new HomeAssetTask(this, this);
        assetTask.exec();
    }

    private void openCoupons() {
        // The extra argument 0 is passed as is. onActivityResult does not list 9002, so an OK
        // return from the coupon page causes no refresh.
        PersonalCouponsActivity.start(this, 9002, 0);
    }

    private void openAccount() {
        // Starts the account page without expecting a result. It is reached directly by logged-in
        // users or after a 9009 login returns OK.
        Intent intent = new Intent(this, QuickOpenAccountActivity.class);
        startActivity(intent);
        AnalyticsUtils.trackEvent(this, "jdStock_6_2016050410|65");
    }

    private void openActivityCenter() {
        // A null or empty URL skips both the page and the analytics event. The pin and a 1/0
        // expert flag are appended as a query string; e.g. an expert gets url + "?pin=" + pin +
        // "&islamNiuren=1".
        final String url = DeviceUtils.getActivityCenterUrl(this);
        if (!TextUtils.isEmpty(url)) {
            final int islamNiuren = UserInfoManager.getInstance().isExpert() ? 1 : 0;
            Map<String, Object> params = new HashMap<>();
            params.put("wapTitle", "活动中心");
            params.put("wapUrl", url + "?pin=" + UserManager.getPin() + "&islamNiuren=" + islamNiuren);
            params.put("shareType", 5);

            StockWapActivity.start(this, 9002, params);
            AnalyticsUtils.trackEvent(this, "jdStock_6_2016050410|66");
        }
    }

    private void openInvite() {
        // Nothing opens when the invite configuration is null. Sharing is offered only when
        // shareTitle is non-empty, but the title and description are put in the map either way.
        VersionConfigBean.DataBean.Send2Friend config = DeviceUtils.getSend2FriendConfig(this);
        if (config != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("wapTitle", "邀请好友");
            params.put("wapUrl", config.webURL);
            params.put("shareTitle", config.shareTitle);
            params.put("shareContent", config.shareDesc);
            if (!TextUtils.isEmpty(config.shareTitle)) {
                params.put("isShare", true);
            } else {
                params.put("isShare", false);
            }
            StockWapActivity.start(this, 9002, params);

            AnalyticsUtils.trackEvent(this, "psc_stf_num");
        }
    }

    private void openHelp() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The help URL goes into the map as DeviceUtils returns it; the page opens without an
        // emptiness check.
        params.put("wapUrl", DeviceUtils.getHelpUrl(this));
        params.put("wapTitle", getResources().getString(R.string.personal_setting_help_center));
        StockWapActivity.start(this, 9002, params);

        AnalyticsUtils.trackEvent(this, "psc_stpHelp_num");
    }

    private void openOxhorn() {
        // The only argument sent to the oxhorn page is the flag intentParam set to true.
        Map<String, Object> oxhornParams = new HashMap<String, Object>();
        oxhornParams.put("intentParam", true);
        PersonalOxhornActivity.start(this, 9002, oxhornParams);
    }


    private void openDiscussion() {
        // Builds the discussion page arguments from the current expert's id and name and the user
        // pin; the remaining string values are fixed.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("expertId", UserInfoManager.getInstance().getExpertId());
        params.put("key", "3");
        params.put("type", "1");
        params.put("pin", UserManager.getUserPin());
        params.put("name", UserInfoManager.getInstance().getExpertName());
        params.put("stock_type", "1");
        ExpertDiscussionActivity.start(this, 9015, params);
    }

    private void openArticleList() {
    	// Opening is skipped when the stored expert id is empty, so the article list is never
    	// started without one.
    	if(!StringUtils.isEmpty(UserInfoManager.getInstance().getExpertId())) {
    		Map<String, Object> params = new HashMap<String, Object>();
    		params.put("expertId", UserInfoManager.getInstance().getExpertId());
            ExpertLiveArticleListActivity.start(this, 9002, params);
    	}
    }

    private void openOxhornHome() {
        PersonalOxhornHomeActivity.start(this, 9002, new HashMap<String, Object>());
        AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|95");
    }

    private void openFans() {
        // Callers in onClick already require a logged-in expert. This method adds the approval
        // check and reuses the same toast for unapproved experts.
        if (UserInfoManager.getInstance().isExpertApproved()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("expertId", UserInfoManager.getInstance().getExpertId());
            ExpertLiveFansActivity.start(this, 9002, params);
        } else {
            ToastUtils.showToast(this, R.string.personal_tips_empty_cang);
        }
    }

    private void openExpertDetail() {
        // The expert id is passed as returned by UserInfoManager, with no emptiness check.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("expertId", UserInfoManager.getInstance().getExpertId());
        ExpertNewDetailActivity.start(this, 9002, params);
    }

    /**
     * 空的页面切换监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * All three callbacks are empty; the class only supplies the interface that
         * addOnPageChangeListener takes.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public static void start(Context ctx, int requestCode) {
        // The code is stored in the static field before launching, because onBackPressed reads it
        // later. A code of 0 (RESULT_CANCELED) starts the page with startActivity, so no result is
        // returned. Any other code uses startActivityForResult, which needs ctx to be an Activity;
        // otherwise the cast throws ClassCastException.
        PersonalHomeActivity.requestCode = requestCode;
        Intent intent = new Intent(ctx, PersonalHomeActivity.class);
        if (requestCode == Activity.RESULT_CANCELED) {
            ctx.startActivity(intent);
        } else {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        }
    }
}

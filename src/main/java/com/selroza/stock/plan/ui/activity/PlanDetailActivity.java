/*
 * Shows one plan's detail page. A recycler list is filled by several independent network requests,
 * a bottom subscribe bar takes its label and action from the plan's status pair, and a bottom
 * popup menu is built on first use. Each resume runs the base-info, value-curve and history
 * requests side by side. Only after base info arrives and sets the shared plan field does the page
 * start the conversion and count requests, because the count request reads plan.sku. Every
 * response writes into the one shared adapter, and the buttonAction field, set while drawing the
 * bar, decides what a tap on the bar does after login.
 */
package com.selroza.stock.plan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.request.LiveRoomStatusRequest;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.plan.adapter.PlanDetailAdapter;
import com.selroza.stock.plan.bean.PlanBaseInfoBean;
import com.selroza.stock.plan.bean.PlanBean;
import com.selroza.stock.plan.bean.PlanConvertBean;
import com.selroza.stock.plan.bean.PlanHistoryBean;
import com.selroza.stock.plan.bean.PlanTkNumBean;
import com.selroza.stock.plan.bean.PlanValueCurveBean;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.plan.task.PlanBaseInfoTask;
import com.selroza.stock.plan.task.ValueCurveTask;
import com.selroza.stock.plan.task.PlanHistoryTask;
import com.selroza.stock.plan.task.TkNumTask;
import com.selroza.stock.plan.task.ConvertHistoryTask;
import com.selroza.stock.utils.OrderPayManager;
import com.selroza.stock.vip.request.OrderJumpInfoRequest;

/**
 * 功能：计划详情
 */
@Route(path = "/jdRouterGroupStock/plan_detail")
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener, HttpTask2.ExecStateListener, EmptyView2.ReloadListener {
    /**
     * Middle title text; empty until base info loads, then set to the plan title on every load.
     */
    private TitleBarTemplateText titleText;
    private TkNumTask tkNumTask;
    /**
     * Plan from the latest complete base-info response; null until then, and openHelpPage,
     * updateStatusViews, the bar's click handler and loadTkNum all read it.
     */
    private PlanBean plan;
    private View backgroundView;
    /**
     * planId and pin come from the skip parameter (see start and parseSkipParam) and go into every
     * request.
     */
    private String planId;
    private String pin;
    private LinearLayout subsLayout;
    private View shadowView;
    private TextView costText;
    private TextView dayText;
    private LinearLayout subscribeButton;
    private TextView subscribeButtonText;
    private TextView secondButtonText;
    private View dividerLine;
    /**
     * What a tap on the subscribe bar does: -1 means nothing, 0 means log in and then open payment
     * for this plan; updateStatusViews resets and sets it.
     */
    private int buttonAction = -1;
    /**
     * Its spinner is stopped by onExecStateChanged when the base-info request stops running.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Each request field keeps the last started task so that a newer load can ask an unfinished
     * one to cancel.
     */
    private PlanBaseInfoTask baseInfoTask;//基本信息
    private ValueCurveTask valueCurveTask;//价值曲线
    private PlanHistoryTask historyTask;
    private ConvertHistoryTask convertTask;//兑换信息
    private LiveRoomStatusRequest liveRoomTask;
    private RecyclerView recyclerView;
    /**
     * One adapter shared by all responses; each handler stores its data here and then refreshes
     * the rows it affects.
     */
    private PlanDetailAdapter planAdapter;
    /**
     * Error/empty view over the refresh layout, attached only to the base-info request; its reload
     * runs loadData.
     */
    private EmptyView2 emptyView;

    /** Opens a plan's detail page: the plan id and its expert's pin travel as the page's skip parameter. */
    public static void start(Context context, String planId, String pin) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        // The plan id goes in the param slot and the pin in the channel slot; parseSkipParam reads
        // them back from pageParam and pageChannel.
        intent.putExtra("key_skip_param", RouterBuilder.create().setParam(planId).setChannel(pin).build());
        context.startActivity(intent);
    }

    /**
     * Builds views and listeners once; loading waits for onResume so it also runs each time the
     * page comes back to the front, for example after a payment screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_detail_activity_layout);
        initViews();
        bindListeners();
        skipArgs = "计划详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads with the progress indicator, unlike a pull-to-refresh.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes a showing menu before the activity goes away; Android reports a PopupWindow still
     * showing when its activity is destroyed as a leaked window.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Copies the routed values into planId and pin; an empty or null value leaves the field as it
     * was, so a missing pin stays null.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam))
            planId = pageParam;
        if (!StringUtils.isEmpty(pageChannel))
            pin = pageChannel;
    }

    private void initViews() {
        // The right-hand title button opens the help page, which does nothing until base info has
        // supplied a help URL.
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_plan_info_btn, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        }));

        //标题
        titleText = new TitleBarTemplateText(this, "", getResources().getDimension(R.dimen.actionbar_title_text));
        addTitleMiddle(titleText);
        if (titleLayout.getBackground() != null) {
        }
        setTitleHideLine(true);


        backgroundView = findViewById(R.id.iv_bg_id);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_id);
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        recyclerView.setItemAnimator(null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_id);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.holo_blue_light));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets pin and planId as they stand at this point, before any data has loaded.
        planAdapter = new PlanDetailAdapter(this, pin, planId, new OnConvertStockClickListener() {
            @Override
            public void onConvertStockClick(ConvertStockBean convertStockBean) {
                // Picks the quote screen's colour flag from the two proportions: equal or rising
                // counts as red, e.g. 1.5 to 2.0 gives true and 2.0 to 1.5 gives false.
                float proportionFrom = NumberUtils.toFloat(convertStockBean.proportionFrom);
                float proportionTo = NumberUtils.toFloat(convertStockBean.proportionTo);
                boolean isVisualRed = proportionTo >= proportionFrom;
                QuoteDispatcher.getInstance().dispatchToggle(PlanDetailActivity.this, isVisualRed, convertStockBean.stockCode, convertStockBean.stockName);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view must carry both the gift-room and show-refuse tags; if either
                // is missing the menu is not shown.
                if (v.getTag(R.id.is_gift_room) != null && v.getTag(R.id.is_show_refuse) != null) {
                    int giftRoom = (int) v.getTag(R.id.is_gift_room);
                    int showRefuse = (int) v.getTag(R.id.is_show_refuse);
                    showMenu(giftRoom, showRefuse);
                }
            }
        });
        recyclerView.setAdapter(planAdapter);


        subscribeButton = findViewById(R.id.ll_subscription_bt_id);
        costText = findViewById(R.id.tv_subscription_cost_id);
        dayText = findViewById(R.id.tv_subscription_day_id);
        dividerLine = findViewById(R.id.v_line_id);
        subscribeButtonText = findViewById(R.id.tv_subscription_bt_id);
        secondButtonText = findViewById(R.id.tv_subscription_bt2_id);
        subsLayout = findViewById(R.id.ll_subs_id);
        shadowView = findViewById(R.id.v_shadow_id);

        emptyView = new EmptyView2(this, refreshLayout);
        emptyView.setReloadListener(this);
    }

    /**
     * Created on the first showMenu call and reused afterwards; onBackPressed and onDestroy
     * dismiss it when it is showing.
     */
    PopupWindow popupWindow = null;

    /**
     * 弹出菜单
     */
    public void showMenu(int giftRoom, int showRefuse) {
        // The popup is built once and reused. The giftRoom and showRefuse values of each call
        // decide which rows are visible.
        if (popupWindow == null) {
            // Inflated without a parent because the PopupWindow supplies the container.
            View view = LayoutInflater.from(this).inflate(R.layout.pop_plan_detail_bottom_menu, null);
            RelativeLayout rlVip = view.findViewById(R.id.rl_vip);
            RelativeLayout rlRefuse = view.findViewById(R.id.rl_refuse);
            RelativeLayout rlOutside = view.findViewById(R.id.rl_outside);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            // Full-screen popup with clipping disabled, so it may extend over the system bar
            // areas; the rl_outside layer takes taps around the menu.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupWindow.setClippingEnabled(false);
            // The VIP row starts the live-room lookup and closes the menu at once, without waiting
            // for the answer.
            rlVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLiveRoom();
                    popupWindow.dismiss();
                }
            });

            // The close icon and the outside layer only dismiss; the popup object is kept for the
            // next showMenu.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            rlOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // Rows are looked up again from the content view on each call, because the references
        // found while building exist only in the first call.
        View menuView = popupWindow.getContentView();
        // Only the value 1 shows a row; any other value, such as 0, hides it.
        menuView.findViewById(R.id.rl_vip).setVisibility(giftRoom == 1 ? View.VISIBLE : View.GONE);
        menuView.findViewById(R.id.rl_refuse).setVisibility(showRefuse == 1 ? View.VISIBLE : View.GONE);
        // Anchored to the decor view at the bottom-left with zero offset, so the full-screen
        // content starts at the screen edge.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 接口-入综合直播间
     */
    protected void loadLiveRoom() {
        // An unfinished earlier room request is asked to cancel before a new one starts.
        if (liveRoomTask != null && liveRoomTask.getStatus() != AsyncTask.Status.FINISHED) {
            liveRoomTask.execCancel(true);
        }
        liveRoomTask = new LiveRoomStatusRequest(PlanDetailActivity.this, false, pin) {
            @Override
            protected void onExecSuccess(LiveRoomStatusBean result) {
                LiveRoomStatusBean liveRoomStatusBean = result;
                handleLiveRoom(liveRoomStatusBean);
            }

            protected void handleLiveRoom(LiveRoomStatusBean liveRoomStatusBean) {
                // Navigates only when the response holds a room, passing the expert pin and the
                // room id.
                if (liveRoomStatusBean != null && liveRoomStatusBean.data != null && liveRoomStatusBean.data.room != null) {
                    Navigator.getInstance().forwardNavigationByKey(PlanDetailActivity.this, pin, liveRoomStatusBean.data.room.id);

                }
            }

            // A failed lookup is ignored; the menu is already closed and nothing is shown.
            @Override
            protected void onExecFault(String code, String msg) {
            }
        };
        liveRoomTask.exec();
    }

    /**
     * 弹出计划帮助中心
     */
    public void openHelpPage() {
        // Needs a loaded plan with a non-empty help URL; otherwise the tap does nothing.
        if (plan != null && !TextUtils.isEmpty(plan.helpMsgUrl)) {
            // The web page gets its title and URL as one JSON string under the same skip-parameter
            // key that start uses.
            String skipParam = RouterBuilder.getInstance().newBuilder()
                    .setTitle("帮助中心")
                    .setUrl(plan.helpMsgUrl)
                    .toJsonString();
            Router.getInstance()
                    .build("/jdRouterGroupCore/w")
                    .withString("key_skip_param", skipParam)
                    .navigation();
        }
    }

    private void bindListeners() {
        subscribeButton.setOnClickListener(this);
        // Pull-to-refresh runs the same three requests as loadData, but without the progress
        // indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

        });
    }

    private void loadData() {
        // These three need only pin and planId; the conversion and count requests wait for base
        // info.
        loadBaseInfo(true);
        loadValueCurve();
        loadHistory();
    }

    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        loadBaseInfo(false);
        loadValueCurve();
        loadHistory();
    }

    /**
     * 基本信息
     */
    private void loadBaseInfo(boolean isShowProgress) {
        // An unfinished earlier request is asked to cancel, so loads from resume, reload and
        // refresh do not pile up.
        if (baseInfoTask != null && baseInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            baseInfoTask.execCancel(true);
        }

        // Only this request gets the empty view and the state listener, so its outcome alone
        // drives the error page and stops the refresh spinner.
        baseInfoTask = new PlanBaseInfoTask(PlanDetailActivity.this, isShowProgress, pin, planId) {

            @Override
            protected void onExecSuccess(Object result) {
                PlanBaseInfoBean planBaseInfoBean = (PlanBaseInfoBean) result;
                handleBaseInfo(planBaseInfoBean);
            }

            protected void handleBaseInfo(PlanBaseInfoBean planBaseInfoBean) {
                // All four parts must be present; a partial response changes nothing, and the
                // conversion and count requests are then not started.
                if (planBaseInfoBean != null && planBaseInfoBean.data != null && planBaseInfoBean.data.plan != null && planBaseInfoBean.data.expert != null) {
                    // plan must be set before updateStatusViews and loadTkNum, which both read it.
                    plan = planBaseInfoBean.data.plan;
                    planAdapter.setPlanBaseInfo(planBaseInfoBean.data, planBaseInfoBean.data.plan.userId);

                    // Full access when status is up to 3 with tradeStatus exactly 2, status above
                    // 3 with tradeStatus 2 or more, hasRight is 1, or the viewer owns the plan.
                    // E.g. status 2 with tradeStatus 2 gives true, status 5 with tradeStatus 3
                    // gives true, and status 2 with tradeStatus 3 gives false unless hasRight is 1
                    // or the viewer is the owner.
                    boolean isVipPlan = (plan.status <= 3 && plan.tradeStatus == 2)
                            || (plan.status > 3 && plan.tradeStatus >= 2)
                            || plan.hasRight == 1
                            || LoginUtils.isSameUser(pin);//添加对自己计划详情判断
                    planAdapter.setVip(isVipPlan);

                    // Unlike the other handlers, which refresh single rows, base info redraws the
                    // whole list.
                    planAdapter.notifyDataSetChanged();

                    updateStatusViews();
                    // Started only here, after a complete base-info response, because loadTkNum
                    // dereferences plan.
                    loadConvert();
                    loadTkNum();
                }
            }
        };
        baseInfoTask.setEmptyView(emptyView);
        baseInfoTask.setOnTaskExecStateListener(this);
        baseInfoTask.exec();
    }

    /**
     * 刷新状态
     */
    private void updateStatusViews() {
        // Does nothing before base info has loaded.
        if (plan != null) {
            // The plan's owner sees neither the subscribe bar nor its shadow; any other viewer
            // sees both.
            if (LoginUtils.isSameUser(pin)) {
                subsLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            } else {
                subsLayout.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
            }
            titleText.setBarTitle(StringUtils.defaultIfEmpty(plan.title, ""));
            // Price with two decimals, e.g. 9.9 shows as 9.90.
            costText.setText(NumberUtils.format(plan.pricePlan, "0.00"));
            // Actual over planned count, e.g. 3 and 10 show as 3/10.
            dayText.setText(plan.numberActual + "/" + plan.numberPlan);
            // Reset first, so a tap does nothing unless a branch below sets 0; 0 is the only value
            // set, so the bar either opens payment or does nothing.
            buttonAction = -1;
            backgroundView.setVisibility(View.VISIBLE);
            // 按计划状态和交易单状态设置底部按钮
            switch (plan.status) {
                case 0:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_success);
                    // A tradeStatus that matches no case leaves the bar as the previous load drew
                    // it, while buttonAction stays -1; the same holds in each branch below.
                    switch (plan.tradeStatus) {
                        // Only status 0 with tradeStatus -1 draws the filled buy button with the
                        // divider hidden; every other drawn state uses the plain background and a
                        // visible divider.
                        case -1:
                            subscribeButton.setBackgroundResource(R.drawable.stock_buy_bg);
                            dividerLine.setVisibility(View.INVISIBLE);
                            subscribeButtonText.setText("立即订购");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.common_color_white));
                            secondButtonText.setVisibility(View.GONE);
                            buttonAction = 0;
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("未运行");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.VISIBLE);
                            secondButtonText.setText("查看订单");
                            buttonAction = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_success);
                    switch (plan.tradeStatus) {
                        // Here the label shows but buttonAction stays -1, so the bar ignores taps;
                        // every branch without a second label follows this pattern.
                        case -1:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("未运行");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.GONE);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("未运行");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.VISIBLE);
                            secondButtonText.setText("查看订单");
                            buttonAction = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_success);
                    switch (plan.tradeStatus) {
                        case -1:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("已运行");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.GONE);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("已运行");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.VISIBLE);
                            secondButtonText.setText("查看订单");
                            buttonAction = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_success);
                    switch (plan.tradeStatus) {
                        // From status 3 on, tradeStatus 0 joins -1 in the label-only branch with
                        // no action.
                        case -1:
                        case 0:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("计划成功");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));

                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("计划成功");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.VISIBLE);
                            secondButtonText.setText("查看订单");
                            buttonAction = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                // Statuses 4, 5 and 6 share the fail background and the same buttons.
                case 4:
                case 5:
                case 6:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_fail);
                    switch (plan.tradeStatus) {
                        case -1:
                        case 0:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("计划失败");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                            dividerLine.setVisibility(View.VISIBLE);
                            subscribeButtonText.setText("计划失败");
                            subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                            secondButtonText.setVisibility(View.VISIBLE);
                            secondButtonText.setText("查看订单");
                            buttonAction = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                // A deleted plan ignores tradeStatus and leaves buttonAction at -1.
                case 7:
                    backgroundView.setBackgroundResource(R.mipmap.ic_plan_detail_status_bg_fail);
                    subscribeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transaction));
                    dividerLine.setVisibility(View.VISIBLE);
                    subscribeButtonText.setText("计划已删除");
                    subscribeButtonText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                    secondButtonText.setVisibility(View.GONE);
                    break;
                // An unknown status keeps the background visible but leaves its image and the bar
                // as before.
                default:
                    break;
            }
        }
    }


    /**
     * 价值曲线
     */
    private void loadValueCurve() {
        // Same cancel-then-restart pattern as the other loaders.
        if (valueCurveTask != null && valueCurveTask.getStatus() != AsyncTask.Status.FINISHED) {
            valueCurveTask.execCancel(true);
        }

        // Needs only planId, so it runs alongside base info.
        valueCurveTask = new ValueCurveTask(PlanDetailActivity.this, planId) {

            @Override
            protected void onExecSuccess(Object result) {
                PlanValueCurveBean planValueCurveBean = (PlanValueCurveBean) result;
                handleValueCurve(planValueCurveBean);
            }

            protected void handleValueCurve(PlanValueCurveBean planValueCurveBean) {
                if (planValueCurveBean != null && planValueCurveBean.data != null) {
                    planAdapter.setValueCurve(planValueCurveBean.data);
                    // Rows 1, 2 and 4 are fixed positions used by these handlers; this response
                    // refreshes row 2 only.
                    planAdapter.notifyItemChanged(2);

                }
            }
        };
        valueCurveTask.exec();
    }


    /**
     * 兑换历史
     */
    private void loadConvert() {
        if (convertTask != null && convertTask.getStatus() != AsyncTask.Status.FINISHED) {
            convertTask.execCancel(true);
        }

        convertTask = new ConvertHistoryTask(PlanDetailActivity.this, false, planId, "", 10) {
            @Override
            protected void onExecSuccess(Object result) {
                PlanConvertBean beans = (PlanConvertBean) result;
                handleConvert(beans);
            }

            protected void handleConvert(PlanConvertBean beans) {
                if (beans != null && beans.data != null) {
                    planAdapter.setPlanConvert(beans.data);
                    // Conversion and count responses both refresh row 1, in whichever order they
                    // arrive.
                    planAdapter.notifyItemChanged(1);
                }
            }
        };
        convertTask.exec();
    }

    /**
     * 历史记录
     */
    private void loadHistory() {
        if (historyTask != null && historyTask.getStatus() != AsyncTask.Status.FINISHED) {
            historyTask.execCancel(true);
        }

        historyTask = new PlanHistoryTask(PlanDetailActivity.this, false, pin, planId, "", 1, 10) {
            @Override
            protected void onExecSuccess(Object result) {
                PlanHistoryBean historyBean = (PlanHistoryBean) result;
                handleHistory(historyBean);
            }

            protected void handleHistory(PlanHistoryBean historyBean) {
                if (historyBean != null && historyBean.data != null) {
                    planAdapter.setPlanHistory(historyBean.data);
                    // History refreshes row 4 only.
                    planAdapter.notifyItemChanged(4);
                }
            }
        };
        historyTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean running) {
        // Only the end of a run matters; a run starting leaves the spinner as it is.
        if (!running) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_subscription_bt_id:
                // -1 ignores the tap; a set action first goes through login.
                if (buttonAction >= 0) {
                    if (plan != null) {
                        LoginHelper.login(this, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                // buttonAction is read when login succeeds, not when the bar was
                                // tapped, so a base-info reload in between can change the outcome.
                                if (buttonAction == 0) {
                                    OrderPayManager.getInstance().paySdk(PlanDetailActivity.this, String.valueOf(OrderJumpInfoRequest.BIZ_TYPE_0), planId);
                                }
                            }

                            // A failed login is ignored.
                            @Override
                            public void onLoginFail(String errMsg) {

                            }
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * reload
     */
    @Override
    public void reload(View view) {
        // Called from the empty view; runs the same load as onResume, with the progress indicator.
        loadData();
    }

    /**
     * Called only from the base-info handler after plan is set; plan.sku is read here, so a call
     * with a null plan would throw.
     */
    private void loadTkNum() {
        if (tkNumTask != null && tkNumTask.getStatus() != AsyncTask.Status.FINISHED) {
            tkNumTask.execCancel(true);
        }

        tkNumTask = new TkNumTask(PlanDetailActivity.this, false, plan.sku) {
            @Override
            protected void onExecSuccess(Object result) {
                PlanTkNumBean tkNumBean = (PlanTkNumBean) result;
                handleTkNum(tkNumBean);
            }

            protected void handleTkNum(PlanTkNumBean tkNumBean) {
                if (tkNumBean != null && tkNumBean.data != null) {
                    planAdapter.setTkNum(tkNumBean.data);
                    // Refreshes row 1, the same row the conversion response refreshes.
                    planAdapter.notifyItemChanged(1);
                }
            }
        };
        tkNumTask.exec();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; a second press leaves the page.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}

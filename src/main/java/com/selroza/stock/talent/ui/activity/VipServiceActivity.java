/*
 * Shows a VIP service page for the user named by pageParam: a room info card above a paged list of
 * plans, each filled by its own network request. loadPage clears four flags and starts both
 * requests; each first-load callback marks itself loaded and calls refreshVisibility, which acts
 * only after both have finished. It shows the full-page empty view when both failed, and otherwise
 * shows the plan container and shows the card only if the room request succeeded. Pull-to-refresh,
 * the empty views and the adapter's reload set the page number back to 1 before reloading, while
 * load-more appends further pages. Whether the current user matches pageParam decides whether
 * owner earnings links and a title button appear or the enter action is offered, and a
 * BuyVipServiceEvent with serviceType 1 reloads only the card.
 */
package com.selroza.stock.talent.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.BuyVipServiceEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.talent.adapter.VipPlanAdapter;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.AllPlanBean;
import com.selroza.stock.talent.bean.VipPlanInfoBean;
import com.selroza.stock.talent.bean.VipRoomInfo;
import com.selroza.stock.talent.bean.VipRoomInfoBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * VIP服务页面
 */
@Route(path = "/jdRouterGroupStock/vip_service")
public class VipServiceActivity extends BaseActivity {
    private VipPlanAdapter planAdapter;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EmptyNewView emptyView, bottomEmptyView;
    private LinearLayout cardContainer, planContainer;
    /**
     * Data of the last room response that carried data; it stays null until then, so the action
     * click and both enter methods check it before use.
     */
    private VipRoomInfo roomInfo;
    private VipRoomInfoBean roomInfoBean;
    /**
     * Holds only the most recent page returned, not the whole list the adapter shows.
     */
    private List<VipPlanInfoBean> plans;
    private LinearLayout mainContainer;
    private TextView roomNameText, certTypeText, fansNumText, weeksNumText, tipsText, monthMoneyText, lookMoneyText;
    private TextView planNameText, moneyDetailText;
    private ImageView headImage;
    private LinearLayout actionLayout, actionAboveLayout;
    /**
     * Set in bindRoomInfo; until a room response is bound it stays false, so click statistics
     * report "other".
     */
    private boolean isOwner;
    /**
     * Set when each first-page request finishes; refreshVisibility waits until both are true.
     */
    private boolean roomLoaded, planLoaded;
    /**
     * Failure or empty-response markers that refreshVisibility uses to choose which sections to
     * show.
     */
    private boolean roomError, planError;
    /**
     * noPlans picks the no-data rather than the exception empty view; hasRightTitle keeps a second
     * room refresh from adding another title button.
     */
    private boolean noPlans, hasRightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_sevice);
        // Registered before loading and unregistered in onDestroy, so purchase events reach only a
        // live page.
        EventBusUtils.register(this);
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(BuyVipServiceEvent serviceEvent) {
        // Reloads with isRefresh true, so only the card is rebound and the loaded, error and
        // visibility state is left unchanged.
        if (serviceEvent.serviceType == 1) {
            loadRoomInfo(true);
        }
    }

    /**
     * The flags are cleared first so that refreshVisibility waits for both new responses instead
     * of acting on stale ones; callers reset the page number to 1 beforehand.
     */
    private void loadPage() {
        roomError = false;
        planError = false;
        roomLoaded = false;
        planLoaded = false;
        loadRoomInfo(false);
        loadPlans(false);
    }

    /**
     * isMore false replaces the list with the first page and false also drives the page-level
     * empty handling; true appends the next page. The page number is read from the recycler view
     * and the request asks for 20 rows, matching setPageSize(20).
     */
    private void loadPlans(final boolean isMore) {
        RequestBuilder<TalentApi> builder = new RequestBuilder<TalentApi>();
        builder.createService(this, TalentApi.class)
                .execute(new ResponseCallback<AllPlanBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AllPlanBean allPlanBean) {
                        // A null response, null data, null list or empty list all count as no
                        // plans.
                        if (allPlanBean == null || allPlanBean.data == null || allPlanBean.data.plans == null || allPlanBean.data.plans.size() <= 0) {
                            noPlans = true;
                            // On a first load this marks the plans as failed, clears old rows and
                            // shows the bottom empty view, which can retry.
                            if (!isMore) {
                                planError = true;
                                planAdapter.clear();
                                bottomEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                // On a later page an empty result reports a count of 0, and the
                                // answer sets the adapter's more flag.
                                planAdapter.setHasMore(recyclerView.updateHasMore(0));
                                planAdapter.notifyDataSetChanged();
                            }
                        } else {
                            bottomEmptyView.setVisibility(View.GONE);
                            plans = allPlanBean.data.plans;
                            if (!isMore) {
                                planAdapter.refresh(plans);
                            } else {
                                planAdapter.appendToList(plans);
                            }
                            // The size of this page, for example 20 for a full page or 7 for a
                            // short one, is passed so the recycler view can decide whether paging
                            // goes on.
                            planAdapter.setHasMore(recyclerView.updateHasMore(plans.size()));
                        }
                        // Also set after load-more pages; refreshVisibility acts only when the
                        // room request has finished too.
                        planLoaded = true;
                        refreshVisibility();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failed later page only reports 0 more rows, keeping the rows already
                        // shown and leaving every flag alone.
                        if (isMore) {
                            planAdapter.setHasMore(recyclerView.updateHasMore(0));
                            planAdapter.notifyDataSetChanged();
                            return;
                        }
                        planError = true;
                        // Cleared so that showEmptyView shows the exception view rather than the
                        // no-data view after a request error.
                        noPlans = false;
                        // The bottom empty view's click handler retries only the plan request.
                        bottomEmptyView.setVisibility(View.VISIBLE);
                        planLoaded = true;
                        refreshVisibility();
                    }
                }, builder
                        .getService()
                        .getAllPlans(pageParam, String.valueOf(recyclerView.getPageNum()), 20)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Reached only when both requests failed; noPlans is true only if the plan response came back
     * empty rather than failing.
     */
    private void showEmptyView() {
        mainContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (noPlans) {
            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
        }
    }

    /**
     * Expects roomInfoBean to be non-null, which the success callback checks before calling.
     */
    private void bindRoomInfo() {
        roomInfo = roomInfoBean.data;
        if (roomInfo != null) {
            roomNameText.setText(roomInfo.title);
            ImageHelper.displayImageWithOptions(roomInfo.userHeadImage, headImage, ImageHelper.defaultHeadOptions);
            // Counts above 9999 are formatted with NumberUtils using the "0.0" pattern, while
            // smaller ones show as is, e.g. 512 gives "512". Chat counts are capped instead, e.g.
            // 12000 gives "9999+".
            fansNumText.setText(roomInfo.attentions > 9999 ? NumberUtils.formatNumber(roomInfo.attentions, "0.0") : (roomInfo.attentions + ""));
            weeksNumText.setText(roomInfo.chatCount > 9999 ? "9999+" : (roomInfo.chatCount + ""));

            // Recomputed on every bind, so the owner branch follows the logged-in user at the time
            // of each response.
            isOwner = LoginUtils.isCurrentUser(pageParam);
            if (isOwner) {
                moneyDetailText.setVisibility(View.VISIBLE);
                lookMoneyText.setVisibility(View.VISIBLE);
                tipsText.setText("开始直播");
                // The monthly price text is set only when priceM is non-empty, otherwise the
                // layout's text stays.
                if (!StringUtils.isEmpty(roomInfo.priceM)) {
                    monthMoneyText.setText(roomInfo.priceM + "元/月");
                }
                // the title button is only added once
                if (!hasRightTitle) {
                    addRightTitle();
                    hasRightTitle = true;
                }
            } else {
                // Visitors get the action layout; its text reads enter room if isPermited, else
                // the monthly price.
                actionLayout.setVisibility(View.VISIBLE);
                lookMoneyText.setVisibility(View.GONE);
                if (roomInfo.isPermited) {
                    tipsText.setText("进入房间");
                } else {
                    tipsText.setText(roomInfo.priceM + "元/月");
                }
            }
        }
    }

    /**
     * The title button enters the room as owner, passing pageParam, without the statistics report
     * the action layout sends.
     */
    private void addRightTitle() {
        addTitleRight(new TitleBarTemplateText(VipServiceActivity.this, "开始直播",
                getResources().getDimension(R.dimen.actionbar_title_text), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View view) {
                enterRoom();
            }
        }));
    }

    /**
     * isRefresh true comes from the purchase event: success rebinds the card, and failure is
     * ignored so the previous card stays.
     */
    private void loadRoomInfo(final boolean isRefresh) {
        RequestBuilder<TalentApi> builder = new RequestBuilder<TalentApi>();
        builder.createService(this, TalentApi.class)
                .execute(new ResponseCallback<VipRoomInfoBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(VipRoomInfoBean vipRoomInfoBean) {
                        // Stored before binding because bindRoomInfo reads the field, not the
                        // argument.
                        roomInfoBean = vipRoomInfoBean;
                        if (roomInfoBean != null && roomInfoBean.data != null) {
                            //显示房间信息和充值状态
                            bindRoomInfo();
                        } else {
                            // A response without data counts as a room failure.
                            roomError = true;
                        }
                        if (!isRefresh) {
                            roomLoaded = true;
                            refreshVisibility();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!isRefresh) {
                            roomError = true;
                            roomLoaded = true;
                            refreshVisibility();
                        }
                    }
                }, builder
                        .getService()
                        .getVipRoomInfo(pageParam, LoginUtils.getPin2())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Acts only once both requests have finished. Both failed gives the full-page empty view; only
     * the room failed gives the plans without the card; otherwise both the card and the plans
     * show.
     */
    private void refreshVisibility() {
        if (roomLoaded && planLoaded) {
            if (roomError && planError) {
                showEmptyView();
            } else {
                if (!roomError) {
                    cardContainer.setVisibility(View.VISIBLE);
                } else {
                    cardContainer.setVisibility(View.GONE);
                }
                planContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must run before loadPage, since both callbacks use the adapter, the recycler view and the
     * views found here.
     */
    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this,
                "VIP服务", getResources().getDimension(
                R.dimen.stock_title_bar_middle_font_size)));

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.vip_recy);
        emptyView = findViewById(R.id.vip_empty_layout);
        bottomEmptyView = findViewById(R.id.bottom_empty);
        cardContainer = findViewById(R.id.vip_card_container);
        planContainer = findViewById(R.id.plan_container);
        mainContainer = findViewById(R.id.ll_main_container);
        roomNameText = findViewById(R.id.tv_room_name);
        certTypeText = findViewById(R.id.tv_renzheng_type);
        fansNumText = findViewById(R.id.tv_vip_fans_num);
        weeksNumText = findViewById(R.id.tv_vip_weeks_num);
        headImage = findViewById(R.id.iv_vip_head);
        actionLayout = findViewById(R.id.ll_action);
        actionAboveLayout = findViewById(R.id.ll_action_above);
        tipsText = findViewById(R.id.tv_show_tips);
        monthMoneyText = findViewById(R.id.tv_month_money);
        lookMoneyText = findViewById(R.id.tv_look_money);
        planNameText = findViewById(R.id.vip_plan_mname);
        moneyDetailText = findViewById(R.id.tv_money_detail);

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        planAdapter = new VipPlanAdapter(this);
        recyclerView.setAdapter(planAdapter);
        // Paging starts at page 1 with 20 rows a page, the same size loadPlans requests.
        recyclerView.setPageSize(20);
        recyclerView.setPageNum(1);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the requests finish;
                // refreshVisibility governs what is shown afterwards.
                refreshLayout.setRefreshing(false);
                recyclerView.setPageNum(1);
                loadPage();
            }
        });

        // Tapping the full-page empty view reloads both the card and the plans from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setPageNum(1);
                loadPage();
            }
        });

        // Set once here, so the bottom empty view shows the no-data type whether the plans were
        // empty or failed.
        bottomEmptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);

        bottomEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads plans only; planLoaded stays true and the room flags keep their last
                // values, so refreshVisibility runs as soon as this response arrives.
                planError = false;
                noPlans = false;
                recyclerView.setPageNum(1);
                loadPlans(false);
            }
        });

        // The adapter's own empty-state reload restarts the whole page from page 1.
        planAdapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                recyclerView.setPageNum(1);
                loadPage();
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadPlans reads the page number from the recycler view, so this request follows
                // the paging state that view keeps.
                loadPlans(true);
            }
        });

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until room data is bound. Permitted users enter with pageParam
                // and report "payed"; others enter as guest and report "nopurchase", both under
                // the same click event.
                if (roomInfo != null) {
                    if (roomInfo.isPermited) {
                        enterRoom();
                        String myOrOther = isOwner ? "owner" : "other";
                        StatisticsBuilder.create().setOrder("", "", "0")
                                .putExtra("userid", pageParam)
                                .putExtra("status", "payed")
                                .setMaterial("", myOrOther)
                                .reportClick(VipServiceActivity.this, "jdgp_community_user_kol_combatmainpage_vip_room");
                    } else {
                        enterRoomAsGuest();
                        String myOrOther = isOwner ? "owner" : "other";
                        StatisticsBuilder.create().setOrder("", "", "0")
                                .putExtra("userid", pageParam)
                                .putExtra("status", "nopurchase")
                                .setMaterial("", myOrOther)
                                .reportClick(VipServiceActivity.this, "jdgp_community_user_kol_combatmainpage_vip_room");
                    }
                }
            }
        });

        lookMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToRoomEarnings();
            }
        });

        moneyDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToIncome();
            }
        });

        planAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position maps straight to an adapter item; planId is turned into a
                // string and portfolioId is passed as the trade code.
                VipPlanInfoBean infoBean = planAdapter.getItemAtPosition(position);
                jumpToPlanDetail(infoBean.planId + "", infoBean.portfolioId);

                StatisticsBuilder.create().setOrder("", "", position + "").setSku("" + infoBean.planId).reportClick(VipServiceActivity.this,
                        "jdgp_community_user_kol_combatmainpage_vip_plan");
            }
        });

    }

    /**
     * 跳转到组合详情页
     *
     * @param combination_id
     * @param tradeCode
     */
    private void jumpToPlanDetail(String combination_id, String tradeCode) {
        // Builds a JSON skip parameter holding type, id and code, and hands it under
        // key_skip_param to the route for "plan_detail".
        String skipParam = RouterBuilder.getInstance().create().setType("plan_detail").setId(combination_id).setCode(tradeCode).toJson();
        Router.getInstance().build(RouterPaths.getPath("plan_detail"))
                .withString("key_skip_param", skipParam)
                .navigation();
    }

    /**
     * 组合收益
     */
    private void jumpToIncome() {
        // Uses the same "my_income" route as jumpToRoomEarnings; only the id passed, "GJH" here,
        // tells the two apart. The click is reported with the logged-in user's id, not pageParam.
        String skipParam = RouterBuilder.getInstance().create().setType("my_income").setId("GJH").toJson();
        Router.getInstance().build(RouterPaths.getPath("my_income"))
                .withString("key_skip_param", skipParam)
                .navigation();
        StatisticsBuilder.create().setOrder("", "", "0")
                .putExtra("userid", LoginUtils.getUserId())
                .reportClick(VipServiceActivity.this, "jdgp_community_user_kol_combatmainpage_vip_planearnings");
    }

    /**
     * 房间收益
     */
    private void jumpToRoomEarnings() {
        // Same route and reporting as jumpToIncome but with the id "FFJ" and its own click event
        // name.
        String skipParam = RouterBuilder.getInstance().create().setType("my_income").setId("FFJ").toJson();
        Router.getInstance().build(RouterPaths.getPath("my_income"))
                .withString("key_skip_param", skipParam)
                .navigation();
        StatisticsBuilder.create().setOrder("", "", "0")
                .putExtra("userid", LoginUtils.getUserId())
                .reportClick(VipServiceActivity.this, "jdgp_community_user_kol_combatmainpage_vip_roomearnings");
    }

    private void enterRoomAsGuest() {
        if (roomInfo != null && !StringUtils.isEmpty(roomInfo.roomId)) {
            // Passes an empty string where enterRoom passes pageParam; both do nothing when roomId
            // is empty.
            Navigator.getInstance().forwardNavigationByKey(this, "", roomInfo.roomId);
        }
    }

    private void enterRoom() {
        if (roomInfo != null && !StringUtils.isEmpty(roomInfo.roomId)) {
            Navigator.getInstance().forwardNavigationByKey(this, pageParam, roomInfo.roomId);
        }
    }
}

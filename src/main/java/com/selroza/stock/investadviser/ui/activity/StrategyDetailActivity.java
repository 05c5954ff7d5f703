/*
 * Shows one strategy's details and lets the user subscribe or unsubscribe. The strategy id arrives
 * as the skip parameter and is copied in parseSkipParam. onCreate then builds the title bar and
 * list and starts two loads: the detail and the discussions. A successful detail load stores
 * detailInfo, redraws the subscribe bar, and chains the related-strategy load and, for some
 * statuses, the stock-line load; every result goes into one StrategyDetailAdapter. detailInfo and
 * canSubscribe are shared state read by the share icon, the subscribe button and the subscribe
 * callbacks, so sharing and subscribing only proceed once a detail load has set detailInfo.
 */
package com.selroza.stock.investadviser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.api.SubscriptionApi;
import com.selroza.stock.expertlive.request.HtStrategyListRequest;
import com.selroza.stock.expertlive.bean.SimpleBean;
import com.selroza.stock.expertlive.ui.listener.ResultCallback;
import com.selroza.stock.find.api.DiscussionLoadRequest;
import com.selroza.stock.find.bean.DiscussionLoadBean;
import com.selroza.stock.find.bean.HtStrategyBean;
import com.selroza.stock.investadviser.bean.StrategyDetailInfoBean;
import com.selroza.stock.investadviser.bean.StrategyStockLineBean;
import com.selroza.stock.investadviser.request.StrategyDetailRequest;
import com.selroza.stock.investadviser.request.StrategyStockLineRequest;
import com.selroza.stock.investadviser.ui.adapter.StrategyDetailAdapter;

import java.util.HashMap;

/**
 * 策略详情页
 */
@Deprecated
@Route(path = "/jdRouterGroupStock/clxq")
public class StrategyDetailActivity extends BaseActivity implements View.OnClickListener, HttpTask2.ExecStateListener {
    /**
     * 策略id
     */
    private String strategyId;

    /** Opens a strategy's page: its id travels as the page's skip parameter, as route clxq gives it. */
    public static void start(Context context, String strategyId) {
        Intent intent = new Intent(context, StrategyDetailActivity.class);
        // The id is stored under key_skip_param, the same key the strategy list adapter uses when
        // it routes to this page.
        intent.putExtra("key_skip_param", RouterBuilder.create().setParam(strategyId).build());
        context.startActivity(intent);
    }

    /**
     * 顶部标题
     */
    private TitleBarTemplateText titleBar6;
    /**
     * 刷新控件
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 列表控件
     */
    private RecyclerView recyclerView;
    /**
     * 列表适配器
     */
    private StrategyDetailAdapter adapter;
    /**
     * 详情请求接口
     */
    private StrategyDetailRequest detailTask;
    /**
     * 股票曲线请求接口
     */
    private StrategyStockLineRequest stockLineTask;
    /**
     * 股票策略请求接口
     */
    private HtStrategyListRequest strategyTask;
    /**
     * 股票策略评论请求接口
     */
    private DiscussionLoadRequest discussionTask;

    /**
     * 数据对象
     */
    private StrategyDetailInfoBean.DataBean detailInfo;

    /**
     * 是否可以订阅
     */
    private boolean canSubscribe;

    /**
     * 订阅花费
     */
    private TextView costText;
    /**
     * 分割线
     */
    private View divider;
    /**
     * 订阅按钮
     */
    private TextView subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategy_detail_activity_layout);
        // strategyId is assigned only in parseSkipParam. If it is still empty here, the page shows
        // a load-failure toast and sets up no title bar, list, listeners or requests.
        if (StringUtils.isEmpty(strategyId)) {
            ToastUtils2.showToast(this,"数据加载失败！");
        } else {
            initTitleBar();
            setListeners();
            loadData();
        }
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // An empty pageParam leaves strategyId unchanged.
        if (!StringUtils.isEmpty(pageParam)){
            // id不为空时跳转进去
            strategyId = pageParam;
        }
    }

    /**
     * 初始化视图
     */
    private void initTitleBar() {
        // 顶部右侧按钮
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_share_black, new TitleBarTemplateImage.ClickListener() {
            // The share icon calls shareStrategy, which shares the strategy.
            @Override
            public void onClick(View v) {
                shareStrategy();
            }
        }));
        // 顶部标题
        titleBar6 = new TitleBarTemplateText(this, "", getResources().getDimension(R.dimen.actionbar_title_text));
        // The title starts empty; updateSubscribeState fills it with the strategy name once the
        // details load.
        addTitleMiddle(titleBar6);

        // 列表控件
        recyclerView = (RecyclerView) findViewById(R.id.rcv_id);
        // Item animations are turned off, so the many notifyDataSetChanged and notifyItemChanged
        // calls below redraw rows without animating.
        recyclerView.setItemAnimator(null);
        // 刷新控件
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_id);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_light));
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // The adapter receives strategyId when it is built; onCreate only reaches this point when
        // strategyId is non-empty.
        adapter = new StrategyDetailAdapter(this,strategyId);
        recyclerView.setAdapter(adapter);

        // 订阅花费
        costText = (TextView) findViewById(R.id.tv_subscription_cost_id);
        divider = findViewById(R.id.v_line_id);
        subscribeButton = (TextView) findViewById(R.id.tv_subscription_bt_id);
    }

    /**
     * 分享策略
     */
    public void shareStrategy(){
        // detailInfo stays null until a detail load succeeds, so sharing before then only shows a
        // warning.
        if (detailInfo == null){
            ToastUtils2.showToastWarn(this,"参数异常，分享失败");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // With incomeDay 30 and rate "12%", the text reads 我发现一条股票策略，运行30天预期收益12%，有需要的小伙伴快来看.
            // Both values are appended as given, with no formatting.
            stringBuilder.append("我发现一条股票策略，运行")
                    .append(detailInfo.incomeDay)
                    .append("天预期收益")
                    .append(detailInfo.rate)
                    .append("，有需要的小伙伴快来看");

            // ShareManager receives the title, the text, lcsPhoto as the image and strH5Url as the
            // link, under these four keys.
            HashMap<String,String> map = new HashMap<>();
            map.put("share_title","我发现一条赚钱的靠谱策略");
            map.put("share_content",stringBuilder.toString());
            map.put("share_image_uri",detailInfo.lcsPhoto);
            map.put("share_url",detailInfo.strH5Url);
            ShareManager.share(this,map);
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        subscribeButton.setOnClickListener(this);
        // Pull-to-refresh repeats loadData's two requests, but with translucentFlag false.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // First load: the detail request with translucentFlag true, plus discussions. A successful
        // detail response then starts the related-strategy load and, depending on status, the
        // stock-line load.
        loadDetail(true);
        loadDiscussions();
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        loadDetail(false);
        loadDiscussions();
    }

    /**
     * 加载策略详情
     */
    private void loadDetail(boolean translucentFlag) {
        // A detail request that has not reached FINISHED is cancelled with execCancel(true) before
        // a new one replaces it. The other three loaders follow the same pattern.
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.execCancel(true);
        }
        detailTask = new StrategyDetailRequest(this, translucentFlag, strategyId) {
            @Override
            protected void onExecSuccess(Object o) {
                handleDetail((StrategyDetailInfoBean) o);
            }

            protected void handleDetail(StrategyDetailInfoBean bean) {
                // A null bean or null data leaves detailInfo and the page as they were.
                if (bean != null && bean.data != null) {
                    detailInfo = bean.data;
                    updateSubscribeState();

                    // 加载图表
                    if (bean.data.status == 0 || bean.data.status == 1
                            || (bean.data.status == 2 || bean.data.status == 3) && !"1".equals(bean.data.userState)) {
                        // 不加载曲线
                    } else {
                        loadStockLines();
                    }

                    // 加载相关策略
                    loadStrategies(bean.data.pkgId);
                    adapter.setDetailInfo(bean.data);
                    adapter.notifyDataSetChanged();
                }
            }

        };
        // Only the detail task reports its state to onExecStateChanged, so only it drives the
        // refresh spinner.
        detailTask.setOnTaskExecStateListener(this);
        detailTask.exec();
    }

    /**
     * 修改订阅按钮状态
     */
    private void updateSubscribeState() {
        // Each call first resets the bar to a locked look: cost 0.00, divider shown, grey
        // background and text, canSubscribe false. The switch then overrides this per status, so a
        // status outside 0 to 6 keeps the locked look and whatever button text was set before.
        if (detailInfo != null) {
            costText.setText("0.00");
            titleBar6.setBarTitle(StringUtils.defaultIfEmpty(detailInfo.strategyName, ""));
            divider.setVisibility(View.VISIBLE);
            subscribeButton.setBackgroundColor(getResources().getColor(R.color.transaction));
            subscribeButton.setTextColor(getResources().getColor(R.color.color_a5a5a5));
            canSubscribe = false;
            switch (detailInfo.status) {
                case 0:
                    // Status 0 is actionable either way. Unsubscribed users get a red 免费订阅 button
                    // with white text and the divider hidden; subscribed users get 取消订阅 in black.
                    if ("1".equals(detailInfo.userState)) { // 0 未订阅，1 已订阅
                        // 已订阅
                        subscribeButton.setText("取消订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        // 未订阅
                        divider.setVisibility(View.INVISIBLE);
                        subscribeButton.setText("免费订阅");
                        subscribeButton.setBackgroundColor(getResources().getColor(R.color.stock_detail_red_color));
                        subscribeButton.setTextColor(getResources().getColor(R.color.common_color_white));
                    }
                    canSubscribe = true;
                    break;
                case 1:
                    // Status 1: only a subscriber may act, to unsubscribe. Other users see 已满额,
                    // and canSubscribe stays false.
                    if ("1".equals(detailInfo.userState)) { // 0 未订阅，1 已订阅
                        // 已订阅
                        canSubscribe = true;
                        subscribeButton.setText("取消订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        // 未订阅
                        subscribeButton.setText("已满额");
                    }
                    break;
                // Statuses 2 to 6 change only the label and leave canSubscribe false, so clicking
                // the button does nothing.
                case 2:
                case 3:
                    subscribeButton.setText("运行中");
                    break;
                case 4:
                    subscribeButton.setText("已结束");
                    break;
                case 5:
                case 6:
                    // Only statuses 5 and 6 recolour the title bar, and nothing in this method
                    // sets it back for other statuses.
                    setTitleBarColor(getResources().getColor(R.color.common_color_black));
                    subscribeButton.setText("已结束");
                    break;
            }
        }
    }

    /**
     * 加载股票曲线
     */
    private void loadStockLines() {
        if (stockLineTask != null && stockLineTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockLineTask.execCancel(true);
        }
        // The stock-line request is keyed by strategyId, not by any field of the detail response.
        stockLineTask = new StrategyStockLineRequest(this, strategyId) {
            @Override
            protected void onExecSuccess(Object o) {
                handleStockLine((StrategyStockLineBean) o);
            }

            protected void handleStockLine(StrategyStockLineBean bean) {
                if (bean != null && bean.data != null) {
                    adapter.setLineData(bean.data);
                    // After the line data is set, only adapter positions 0 and 1 are told to
                    // rebind.
                    adapter.notifyItemChanged(0);
                    adapter.notifyItemChanged(1);
                }
            }
        };
        stockLineTask.exec();
    }

    /**
     * 加载相关策略
     */
    private void loadStrategies(String pkgId) {
        if (strategyTask != null && strategyTask.getStatus() != AsyncTask.Status.FINISHED) {
            strategyTask.execCancel(true);
        }
        strategyTask = new HtStrategyListRequest(this, pkgId, strategyId) {
            @Override
            protected void onExecSuccess(Object o) {
                handleStrategies((HtStrategyBean) o);
            }

            protected void handleStrategies(HtStrategyBean htStrategyBean) {
                // The related list is replaced only when the bean, its data and strategys are all
                // non-null; otherwise the previous list stays.
                if (htStrategyBean != null && htStrategyBean.data != null && htStrategyBean.data.strategys != null) {
                    adapter.setStrategyItems(htStrategyBean.data.strategys);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        strategyTask.exec();
    }

    /**
     * 加载策略评论
     */
    private void loadDiscussions() {
        // strategyId 为空不加载
        if (!StringUtils.isEmpty(strategyId)) {
            if (discussionTask != null && discussionTask.getStatus() != AsyncTask.Status.FINISHED) {
                discussionTask.execCancel(true);
            }
            discussionTask = new DiscussionLoadRequest(this, strategyId) {
                @Override
                protected void onExecSuccess(Object o) {
                    handleDiscussions((DiscussionLoadBean) o);
                }

                protected void handleDiscussions(DiscussionLoadBean bean) {
                    // An empty or missing discussion list is ignored, so a refresh that returns
                    // none keeps the comments already shown.
                    if (bean != null && bean.data != null && bean.data.datas != null && !bean.data.datas.isEmpty()) {
                        // The response's systime is given to the adapter as the current time
                        // before the discussions are set, so both are in place when the redraw
                        // runs.
                        adapter.setCurrentTime(bean.systime);
                        adapter.setDiscussions(bean.data.datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            discussionTask.exec();
        }
    }

    @Override
    public void onExecStateChanged(boolean isFinish) {
        // The spinner is cleared when the reported flag is false; a true flag leaves it as it is.
        if (!isFinish) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscription_bt_id:
                // The button acts only after a detail load has provided a non-empty id and
                // updateSubscribeState has set canSubscribe. Login runs first, and the action is
                // chosen from userState at the moment login succeeds.
                if (detailInfo != null && !StringUtils.isEmpty(detailInfo.id) && canSubscribe) {
                    LoginHelper.login(StrategyDetailActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if ("1".equals(detailInfo.userState)) {
                                // 已订阅
                                unsubscribe();
                            } else {
                                // 未订阅
                                subscribe();
                            }

                        }

                        // A failed login is dropped silently, and no subscription call is made.
                        @Override
                        public void onLoginFail(String msg) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * 订阅
     */
    private void subscribe() {
        // On success userState is set to "1" locally and the bar is redrawn without reloading the
        // detail. Errors are ignored, so the button stays unchanged.
        SubscriptionApi.subscribe(this, detailInfo.id, new ResultCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean bean) {
                ToastUtils2.showToast(StrategyDetailActivity.this, "成功订阅");
                detailInfo.userState = "1";
                updateSubscribeState();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 取消订阅
     */
    private void unsubscribe() {
        SubscriptionApi.unsubscribe(this, detailInfo.id, new ResultCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean bean) {
                ToastUtils2.showToast(StrategyDetailActivity.this, "成功取消订阅");
                // Mirrors subscribe: userState becomes "0" locally and the bar is redrawn. For
                // status 1 this shows 已满额 and leaves canSubscribe false, which blocks subscribing
                // again.
                detailInfo.userState = "0";
                updateSubscribeState();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

}

/*
 * Detail screen for an index or industry block: summary header, chart, analysis, related blocks
 * and footer fragments inside a pull-to-refresh scroll view. onCreate sets the layout, which reads
 * stockCode, stockUnicode and detailType from the intent. It then finds the fragments, binds
 * listeners, creates the chart controller and starts the first summary load. Each successful load
 * reaches onSummaryData, which tells the chart whether trading is on and passes one argument
 * Bundle to the summary and footer fragments. detailType 1, the default, loads related blocks; any
 * other value hides them and switches to a different set of analytics ids.
 */
package com.selroza.stock.industry.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.listener.ChartCallback;
import com.selroza.stock.chart.listener.ChartEventListener;
import com.selroza.stock.chart.presenter.StockChartController;
import com.selroza.stock.chart.ui.activity.IndustryChartLandscapeActivity;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;
import com.selroza.stock.fund.ui.fragment.StockDetailFooterFragment;
import com.selroza.stock.fund.ui.fragment.StockDetailSummaryTopFragment;
import com.selroza.stock.industry.ui.fragment.IndustryAnalyzeFragment;
import com.selroza.stock.industry.ui.fragment.IndustryRelatedFragment;
import com.selroza.stock.industry.ui.fragment.IndustrySummaryBotttomFragment;
import com.selroza.stock.industry.ui.listener.DetailTypeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:行情指数详情页
 */
public class IndustryIndexDetailActivity extends BaseDetailActivity implements ChartCallback, ChartEventListener, DetailTypeProvider {
    /**
     * Defaults to 1 when the extra is absent. It is compared with 1 in initViews, refreshData and
     * every tracking method.
     */
    private int detailType;//1：行业详情

    StockDetailSummaryTopFragment summaryTopFragment;
    private IndustrySummaryBotttomFragment summaryBottomFragment;
    private IndustryAnalyzeFragment analyzeFragment;
    private IndustryRelatedFragment relatedFragment;
    private StockDetailFooterFragment footerFragment;
    private StockChartController chartController;
    private StockChartTabLayout chartTabLayout;

    public IndustryIndexDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * params become Intent extras; readIntentExtras looks for block_code, stockUnicode and an int
     * detailType. A requestCode of 0 starts without a result; any other value needs context to be
     * an Activity.
     */
    public static void launch(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, IndustryIndexDetailActivity.class);
        IntentUtils.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void initViews() {
        ////////////////////////////二、查找对应Fragment///////////
        //顶部摘要Fragment
        summaryTopFragment = (StockDetailSummaryTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stock_summary_top_id);
        summaryTopFragment.prepareView();
        summaryTopFragment.setOnSummaryListener(this);
        //底部摘要Fragment
        summaryBottomFragment = (IndustrySummaryBotttomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stock_summary_bottom_id);
        //行业分析Fragment
        analyzeFragment = (IndustryAnalyzeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stock_detail_analyze_info_id);
        //业务关联Fragment
        relatedFragment = (IndustryRelatedFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stock_detail_related_analyze_id);
        //底部帮助Fragment
        footerFragment = (StockDetailFooterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stock_detail_footer_id);
        footerFragment.setStockType("7");
        if (detailType == 1) {//行业详情显示板块联动
            relatedFragment.loadRelatedData();
        } else {//其他详情收起板块联动
            // commitAllowingStateLoss lets the hide go through even after state is saved, though
            // the hide may then be lost on restore.
            this.getSupportFragmentManager().beginTransaction().hide(relatedFragment).commitAllowingStateLoss();
        }
        footerFragment.showFooter();


        //////////////////////三、详情页公用//////////////////////
        //定位图tab标签
        chartTabLayout = (StockChartTabLayout) findViewById(R.id.chartStockTabLayout);
        //下拉刷新
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_stock_detail_refresh_layout_id);
        // refreshLayout and scrollView are needed by bindListeners, which onCreate calls right
        // after initViews.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_light));
        //容器
        scrollView = (CustomDetailScrollView) findViewById(R.id.cns_stock_detail);
    }

    /**
     * 初始化图表控制器
     */
    private void initChart() {
        // chartTabLayout must already be found, so initChart must follow initViews.
        chartController = new StockChartController(this, stockUnicode,
                1, false, false, true, chartTabLayout);
        chartController.setChartCallback((ChartCallback) this);
        // Chart touches go to ChartTouchHandler, which opens the landscape chart only once summary
        // data exists.
        chartController.setChartTouchListener(new ChartTouchHandler());
        chartController.setChartEventListener((ChartEventListener) this);
    }

    /**
     * 图表标签点击埋点
     *
     * @param position 图表位置
     */
    @Override
    public void trackTabClick(int position) {
        // Only positions 0 and 1 are tracked. Each has two event ids, chosen by whether detailType
        // is 1; any other position sends nothing.
        switch (position) {
            case 0:
                if (detailType == 1) {
                    AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|29");
                } else {
                    AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|40");
                }
                break;
            case 1:
                if (detailType == 1) {
                    AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|30");
                } else {
                    AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|41");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUpdateTime(long systime) {
        // The chart's timestamp, formatted as yyyy-MM-dd HH:mm:ss, becomes the non-trading
        // subtitle. In trading mode updateSubTitle ignores it.
        updateSubTitle(FormatUtils.formatDate(systime, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void updateTopSummary(USStockDetailSummaryBean.DataBean data) {
        if (summaryTopFragment != null) {
            summaryTopFragment.bindData(data);
        }
    }

    @Override
    protected void onSummaryData(USStockDetailSummaryBean bean) {

        // 告诉图表当前是否是交易时间
        if (chartController != null) {
            // The chart's trading state follows each new summary's trade flag.
            chartController.setTrading(((USStockDetailSummaryBean) summaryBean).trade);
        }
        //第三步：传递详情页摘要数据给各Fragment
        //发送给Fragment的Bundle
        Bundle arguments = new Bundle();
        // One Bundle is shared by the top, bottom and footer fragments. stockCode carries
        // stockUnicode, while viewCode carries the summary's display code.
        arguments.putString("stockName", summaryBean.data.name);
        arguments.putString("stockCode", this.stockUnicode);
        arguments.putString("viewCode", summaryBean.data.code);//显示用
        arguments.putLong("mSystime", summaryBean.systime);
        arguments.putString("detailType", "行业详情");
        //单独的摘要数据
        arguments.putSerializable("data", summaryBean.data);
        //顶部摘要Fragment
        summaryTopFragment.setDisplayType(2);
        // The title-bar attention icon created in BaseDetailActivity is handed to the top
        // fragment.
        summaryTopFragment.bindAttentionIcon(this.attentionView);
        summaryTopFragment.restoreArguments(arguments);
        //底部摘要Fragment
        summaryBottomFragment.bindArguments(arguments);
        //底部帮助Fragment
        footerFragment.setFooterArguments(arguments);
    }

    @Override
    protected void onChartData(int[] location) {
        // Forwards the chart location array to the bottom summary fragment.
        summaryBottomFragment.fillLocationInWindow(location);
    }

    @Override
    protected void readIntentExtras() {
        //第一步：接受其他界面传来的各种候选参数 组
        //1.1外界可能传来的股票代码
        Intent intent = getIntent();
        if (null != intent) {
            // block_code fills stockCode, used for the result Intent and the attention click
            // guard. stockUnicode drives the load task and the chart.
            stockCode = intent.getStringExtra("block_code");
            stockUnicode = intent.getStringExtra("stockUnicode");
            detailType = intent.getIntExtra("detailType", 1);
        }
    }

    @Override
    public void trackRefresh(boolean isRefreshing) {
        // Only the end of a refresh is tracked, with the event id chosen by detailType.
        if (!isRefreshing) {
            if (detailType == 1) {
                AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|28");
            } else {
                AnalyticsUtils.trackEvent(this, "jdStock_7_201606202|39");
            }
        }
    }

    @Override
    public void onRefreshState(boolean isSuccess) {
    }

    /**
     * Swipe refresh reloads the summary without a progress dialog and refreshes the analysis page.
     * It retries related data only when detailType is 1, matching initViews, which hides that
     * fragment otherwise.
     */
    @Override
    protected void refreshData() {
        //第二步：核心数据获取
        //2.1.1 先获取请求一次整体详情摘要
        this.startTask(false);
        //行业分析Fragment
        if (this.analyzeFragment != null) {
            this.analyzeFragment.refreshCurrentPage();
        }
        //业务关联Fragment
        if (relatedFragment != null && detailType == 1) {
            this.relatedFragment.retryLoad();
        }
    }

    @Override
    protected boolean isAttention() {
        // Reports not followed while the top fragment is missing.
        return summaryTopFragment != null ? summaryTopFragment.isAttended() : false;
    }

    /**
     * 跳转到横屏图表界面
     */
    @Override
    protected void openLandscapeChart() {
        // Reached only through ChartTouchHandler after summary data exists. A missing tempVolume
        // is sent as "0", and tradeTime is the summary's systime formatted as HH:mm:ss.
        Map<String, Object> params = new HashMap<String, Object>();
        //图表先承载的pager的position
        params.put("pagerIndex", chartController.getPagerIndex());
        params.put("stockName", summaryBean.data.name);
        params.put("stockCode", this.stockCode);
        params.put("stockUnicode", this.stockUnicode);
        params.put("change", FormatUtils.formatValue(summaryBean.data.change));
        params.put("cur_price", FormatUtils.formatValue(summaryBean.data.current));
        params.put("changeRange", summaryBean.data.changeRange);
        String volume = summaryBean.data.tempVolume;
        params.put("volume", StringUtils.isNullOrEmpty(volume) ? "0" : volume);
        params.put("isShowAvg", true);
        params.put("tradeTime", FormatUtils.formatDate(summaryBean.systime, "HH:mm:ss"));
        params.put("detailStockType", 8);
        IndustryChartLandscapeActivity.open(this, 0, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (footerFragment != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView reads the extras and builds the title bar first, so stockUnicode and
        // attentionView exist before initViews and initChart use them.
        setContentView(R.layout.iid_activity_layout);
        pageName = "行情指数详情页";
        ////////////////执行屏幕视图结构渲染///////////
        initViews();
        ////////////////第四步：执行相关绑定//////////
        this.bindListeners();
        //实例化指数图表实例
        this.initChart();

        //第二步：进入界面启动异步任务统一处理数据加载
        this.startTask(true);

        // 关注按钮
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing without a block code. Otherwise the top fragment removes or
                // adds the follow, depending on the current state.
                if (TextUtils.isEmpty(stockCode)) {
                    return;
                }
                if (isAttention()) {
                    summaryTopFragment.deleteStockRequest();
                } else {
                    summaryTopFragment.addStockRequest();
                }
            }
        });
    }

    /**
     * 网络状态发送变化时候通知
     *
     * @param event
     */
    public void onEventMainThread(NetworkStateEvent event) {
        // Handlers here receive events only between onResume and onPause, where registration
        // happens.
        if (this.chartController != null) {
            chartController.onNetworkChanged();
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        // A login change redraws the chart only once a summary has loaded and reports trading.
        if (summaryBean == null) {
            return;
        }
        USStockDetailSummaryBean tempBean = (USStockDetailSummaryBean) summaryBean;
        if (tempBean.trade && chartController != null) {
            chartController.refreshChart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so no events arrive while paused.
        // Push updates pause and resume at the same points.
        EventBusUtil.unregister(this);
        // 清除行情推送模块回调
        com.selroza.frame.push.PushManager.getInstance().pausePush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        com.selroza.frame.push.PushManager.getInstance().resumePush();
    }

    public int getDetailType() {
        return detailType;
    }
}

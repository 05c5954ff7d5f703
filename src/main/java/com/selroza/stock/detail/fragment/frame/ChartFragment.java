/*
 * Hosts the detail page chart and forwards outside calls to a ChartController. The controller is
 * built in onCreateView from a chart type, which is mapped from the stock type code restored from
 * saved state or read from the StockDetailModel singleton in onCreate. Every public forwarding
 * method, including resume, pause and destroy, dereferences that controller, so callers may use
 * them only after the view exists. A touch on the chart gathers summary data from the model into a
 * map and opens the landscape chart activity.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.core.ChartController;
import com.selroza.stock.chart.core.FundChartController;
import com.selroza.stock.chart.core.StockChartCore;
import com.selroza.stock.chart.listener.ChartCallback;
import com.selroza.stock.chart.listener.ChartTouchListener2;
import com.selroza.stock.chart.ui.activity.StockChartLandscapeActivity;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.longconn.api.message.market.MarketMessage;
import com.selroza.stock.longconn.api.message.quote.QuoteMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情页面的图表视图
 */
public class ChartFragment extends BaseFragment implements DetailCallback {

    /**
     * Assigned in initViews through createChartCore. It is null until onCreateView has run.
     */
    protected ChartController chartCore;
    protected StockChartTabLayout tabLayout;

    // 详情页面的类型，例如沪深、基金等
    private String stockType;

    // 埋点使用的
    private String typeName;

    // 传给图表控制器的回调
    private ChartCallback chartCallback;

    private void initViews(View view) {
        // 布局的标签容器
        tabLayout = (StockChartTabLayout) view.findViewById(R.id.chartStockTabLayout);

        // 创建出图表控制器
        chartCore = createChartCore();
        // createChartCore is overridable, so a subclass that returns null aborts view creation
        // here.
        if (chartCore == null) {
            throw new IllegalArgumentException("BaseStockChartCore 没有被实例化");
        }

        // Only a callback stored through setChartCallback before onCreateView reaches the
        // controller. One set later is just stored.
        if (chartCallback != null) {
            chartCore.setChartCallback(chartCallback);
        }

        // 图表内部触摸事件的监听
        chartCore.setOnChartTouchListener(new TouchListener());

    }

    /**
     * Code 0 forces a refresh and code 1 schedules a chart update. Any other code is ignored.
     */
    @Override
    public void onEvent(int whatWhere, Object object) {
        switch (whatWhere) {
            case 0:
                // 强制刷新
                onRefresh();
                break;

            case 1:
                // 必须在主线程中执行
                getActivity().runOnUiThread(new ChartUpdateRunnable(this, object));
                break;
        }
    }

    /**
     * Must be called before onCreateView to have any effect, since initViews is the only place the
     * callback is handed to the controller.
     */
    public void setChartCallback(ChartCallback chartCallback) {
        this.chartCallback = chartCallback;
    }

    /**
     * 对外的方法，传递给 {@link ChartController}，
     *
     * @param bean 简要信息
     */
    public void updateSummary(USStockDetailSummaryBean.DataBean bean) {
        chartCore.updateSummary(bean);
    }

    /**
     * 对外的方法，传递给 {@link ChartController}，
     *
     * @param message 行情消息
     */
    public void onQuoteMessage(QuoteMessage message) {
        chartCore.onQuoteMessage(message);
    }

    /**
     * 对外的方法，传递给 {@link ChartController}，
     *
     * @param message 市场消息
     */
    public void onMarketMessage(MarketMessage message) {
        chartCore.onMarketMessage(message);
    }

    /**
     * 设置是否实时刷新数据，
     * 对外的接口
     *
     * @param realtimeEnabled 是否实时刷新
     */
    public void setRealtimeEnabled(boolean realtimeEnabled) {
        chartCore.setRealtimeEnabled(realtimeEnabled);
    }

    /**
     * 默认不做处理，子类可重写
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 布局文件的 ID
     *
     * @return 布局 ID
     */
    protected int getLayoutId() {
        return R.layout.fragment_chart_layout;
    }

    /**
     * This fragment's own lifecycle methods never call resumeChart, pauseChart or destroyChart, so
     * the owner has to drive them.
     */
    public void resumeChart() {
        chartCore.resume();
    }

    public void pauseChart() {
        chartCore.pause();
    }

    public void destroyChart() {
        chartCore.destroy();
    }

    /**
     * 根据详情页面的类型创建图表控制器
     *
     * @return {@link ChartController}
     */
    protected ChartController createChartCore() {

        // Chart type 3 gets a StockChartCore whose second flag is false, type 4 gets a
        // FundChartController, and every other type gets a StockChartCore with flags false, true,
        // true. For example, stock type "2" maps to chart type 4 and yields the fund controller.
        // The field is also assigned here as a side effect.
        int type = getChartType();
        switch (type) {
            case 3:
                chartCore = new StockChartCore(((BaseActivity) context), getStockCode(), 0, type, false, false, true, tabLayout);
                break;
            case 4:
                chartCore = new FundChartController(((BaseActivity) context), getStockCode(), 4,
                        false, true, true, tabLayout);
                break;
            default:
                chartCore = new StockChartCore(((BaseActivity) context), getStockCode(), 0, type,
                        false, true, true, tabLayout);
                break;
        }

        return chartCore;
    }

    protected int getChartType() {
        // Maps the stock type code to a chart type and sets typeName for analytics as a side
        // effect. For example, "6" gives type 7 with typeName 逆回购国债. An unmatched code, including
        // null, "" or "5", gives type 1 and leaves typeName unchanged.
        int type;
        if ("0".equals(stockType)) {
            // 沪深A股
            type = 1;
            typeName = "沪深A股";

        } else if ("1".equals(stockType)) {
            // 沪深B股
            type = 5;
            typeName = "沪深B股";

        } else if ("2".equals(stockType)) {
            // 沪深基金
            type = 4;
            typeName = "沪深基金";

        } else if ("3".equals(stockType)) {
            // 国债
            type = 6;
            typeName = "国债";

        } else if ("4".equals(stockType)) {
            // 沪深行情
            type = 3;
            typeName = "沪深行情";

        } else if ("6".equals(stockType)) {
            // 逆回购国债
            type = 7;
            typeName = "逆回购国债";

        } else if ("7".equals(stockType)) {
            // 数库指数
            type = 8;
            typeName = "数库指数";

        } else {
            type = 1;
        }

        return type;
    }

    protected String getStockCode() {
        // Read fresh from the StockDetailModel singleton on each call, not cached in this
        // fragment.
        return StockDetailModel.getInstance().getStockCode();
    }

    /**
     * 监听内部触摸接口，触摸时，启动横屏图
     */
    private class TouchListener implements ChartTouchListener2 {

        /**
         * Every touch reported by the chart opens the landscape view. No gesture filtering happens
         * here.
         */
        @Override
        public void onChartTouch(MotionEvent me) {
            openLandscapeChart();
        }
    }

    /**
     * 打开横屏图
     */
    protected void openLandscapeChart() {

        USStockDetailSummaryBean.DataBean summaryData = StockDetailModel.getInstance().getSummaryData();
        // Without summary data, neither the landscape chart nor the analytics event fires.
        if (summaryData == null) {
            return;
        }

        String eventEname;
        boolean isShowFive;

        // Checks the model's current stock type, not this fragment's saved stockType. Code "4"
        // selects the market event name and hides the five-level panel.
        if ("4".equals(StockDetailModel.getInstance().getStockType())) {
            // 行情详情页
            eventEname = "mkt_markdtlBtLde_num";
            isShowFive = false;
        } else {
            // 股票详情页
            eventEname = "opt_sokdtlBtLde_num";
            isShowFive = true;
        }

        // typeName holds whatever getChartType last set. For an unmatched type it is the restored
        // value, or null.
        AnalyticsUtils.trackEvent(context, eventEname, "type", typeName);

        Map<String, Object> extraData = new HashMap<>();
        extraData.put("pagerIndex", chartCore.getCurrentIndex());
        extraData.put("stockName", StockDetailModel.getInstance().getStockName());
        extraData.put("stockCode", StockDetailModel.getInstance().getStockCode());
        extraData.put("change", FormatUtils.formatPrice(summaryData.change));
        extraData.put("cur_price", FormatUtils.formatPrice(summaryData.current));
        extraData.put("changeRange", StringUtils2.formatPercent(summaryData.changeRange, "0.00%"));
        // tempVolume is converted to a double first and then formatted with two decimals.
        extraData.put("volume", FormatUtils.formatNumber(FormatUtils.toDouble(summaryData.tempVolume), "0.00"));

        extraData.put("isShowFive", isShowFive);
        extraData.put("isShowAvg", true);
        // The model's trade time is read as milliseconds since the epoch by Date(long) and shown
        // as hours and minutes.
        extraData.put("tradeTime", FormatUtils.formatDate(new Date(StockDetailModel.getInstance().getTradeTime()), "HH:mm"));
        // 详情页面的类型
        extraData.put("detailStockType", getChartType());

        StockChartLandscapeActivity.launch(context, 0, extraData);
    }

    /**
     * 用于支持不同的布局文件，
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A subclass overriding getLayoutId must return a real resource. Returning 0 fails fast
        // here.
        if (layoutId == 0) {
            throw new IllegalArgumentException("必须设置一个有效的布局ID");
        }

        View view = inflater.inflate(layoutId, null);
        initViews(view);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, the saved type and name are used, with "" as the default, and an empty
        // type falls back to chart type 1. On first creation the type comes from the model, and
        // typeName is filled later by getChartType.
        if (savedInstanceState != null) {
            stockType = savedInstanceState.getString("mType", "");
            typeName = savedInstanceState.getString("mTypeName", "");

        } else {
            stockType = StockDetailModel.getInstance().getStockType();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the type so that a recreated fragment does not depend on the model's state at that
        // time.
        outState.putString("mType", stockType);
        outState.putString("mTypeName", typeName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

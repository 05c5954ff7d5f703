/*
 * Hosts the chart area of a stock detail screen. onCreate restores type, typeName and detailModel
 * from saved state or reads detailModel from the arguments, and finishes the activity when no
 * model is found. onCreateView inflates the layout, runs initView to fetch the tab layout, then
 * createChartCore picks a chart factory by market and type; a missing layout or core throws. Push
 * messages arrive through onDataEvent and are passed on the UI thread to the core, and a touch on
 * the chart opens the landscape activity with the current quote and chart state. detailModel must
 * be set before the view is created, since initView and createChartCore dereference it.
 */
package com.jd.jr.stock.market.detail.custom.fragment.frame;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.config.ChartConfig;
import com.jd.jr.stock.market.chart.callback.ChartController;
import com.jd.jr.stock.market.chart.data.ChartTabController;
import com.jd.jr.stock.market.chart.data.ChartTabFactory;
import com.jd.jr.stock.market.chart.ui.activity.StockChartLandscapeActivity;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState.DetailViewState;
import com.selroza.stock.longconn.api.b.FiveDayPush.FiveDayPushMessage;
import com.selroza.stock.longconn.api.b.TimeSharePush.TimeSharePushMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChartFragment extends BaseFragment implements FundEventListener {

    /**
     * Created in onCreateView and null before that; most methods check for null, but reloadChart
     * needs it to exist.
     */
    protected ChartTabController chartCore;

    protected StockChartTabLayout tabLayout;

    private String type, typeName;
    /**
     * Saved into and restored from instance state under "detail_model".
     */
    StockDetailState detailModel;

    private ChartListener listener;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate when the fragment is recreated.
        outState.putString("mType", type);
        outState.putString("mTypeName", typeName);
        outState.putSerializable("detail_model", detailModel);
    }

    /**
     * Assigns detailModel only when the argument holds a StockDetailState; otherwise the field
     * keeps its value.
     */
    private void loadDetailModel() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("detail_model")) {
            Serializable serializable = bundle.getSerializable("detail_model");
            if (serializable != null && serializable instanceof StockDetailState) {
                detailModel = (StockDetailState) serializable;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation the saved model is cast directly; if it is null, the check below
            // finishes the activity.
            type = savedInstanceState.getString("mType", "");
            typeName = savedInstanceState.getString("mTypeName", "");
            detailModel = (StockDetailState) savedInstanceState.getSerializable("detail_model");
        } else {
            loadDetailModel();
            if (detailModel != null) {
                // type holds what dismissPopup returns; the same call supplies the type given to
                // ColorUtils2 and to the chart factories.
                type = detailModel.dismissPopup();
            }
        }

        // With no model there is nothing to chart, so the host activity is finished when one is
        // attached.
        if (detailModel == null) {
            if (activity != null) {
                activity.finish();
            }
        }

    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutId();
        // Subclasses may override getLayoutId; 0 is rejected before inflating.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("必须设置一个有效的布局ID");
        }
        View view = inflater.inflate(layoutResId, null);

        // initView runs first so tabLayout is already set when createChartCore passes it to the
        // factory.
        initView(view);

        chartCore = createChartCore();
        if (chartCore == null) {
            throw new IllegalArgumentException("BaseStockChartCore 没有被实例化");
        }
        // Chart touches and visibility changes come back through ChartEventListener.
        chartCore.setChartListener(new ChartEventListener());
        return view;
    }

    public void setChartUserVisible(boolean visible) {
        // Passes the visibility hint to the chart's current child fragment, if one exists.
        if (chartCore != null && chartCore.getCurrentFragment() != null) {
            chartCore.getCurrentFragment().setUserVisibleHint(visible);
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_chart_layout;
    }

    @Override
    public void onDataEvent(final int type, final Object data) {
        // Type 0 runs onFirstVisible and type 1 delivers a push message; any other type is
        // ignored.
        switch (type) {
            case 0:
                onFirstVisible();
                break;
            case 1:
                // A push that arrives while no activity is attached is dropped; otherwise it is
                // handled on the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only time-share and five-day messages are handled; data of any other
                            // class is ignored.
                            if (data instanceof TimeSharePushMessage) {
                                onQuoteUpdate((TimeSharePushMessage) data);
                            } else if (data instanceof FiveDayPushMessage) {
                                onFiveDayUpdate((FiveDayPushMessage) data);
                            }
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void onFirstVisible() {
        if (chartCore != null) {
            // Calls getPeriod on the core and then stopChart, skipping both core calls when no
            // core exists.
            chartCore.getPeriod();
        }
        stopChart();
    }

    /**
     * 更新个股详情数据并同步到图表
     */
    public void setDetailModel(StockDetailState detailViewState) {
        // The model is replaced even before the chart exists; once a core exists the new view
        // state is applied to it at once.
        this.detailModel = detailViewState;
        if (chartCore != null) {
            chartCore.applySettings(detailModel.getViewState());
        }
    }

    public void stopChart() {
        if (chartCore != null) {
            chartCore.getDateKey();
        }
    }

    public void startChart() {
        if (chartCore != null) {
            chartCore.getKlineType();
        }
    }

    /**
     * 美股实时行情
     *
     * @param summaryBean 数据解析后的data
     */
    public void updateSummary(USStockDetailSummaryBean.DataBean summaryBean) {
        if (chartCore != null) {
            chartCore.setData(summaryBean);
        }
    }

    public void reloadChart() {
        // Needs onCreateView to have run, since chartCore is used without a null check.
        chartCore.getMarket();
    }

    // 实时行情刷新
    public void onQuoteUpdate(TimeSharePushMessage timeShareRedisReceiver) {
        if (chartCore != null) {
            chartCore.onTimeSharePush(timeShareRedisReceiver);
        }
    }

    public void onFiveDayUpdate(FiveDayPushMessage fiveDayRedisReceiver) {
        if (chartCore != null) {
            chartCore.onFiveDayPush(fiveDayRedisReceiver);
        }
    }

    private void initView(View view) {
        // typeName comes from the market and the type and is saved with the instance state.
        typeName = ColorUtils2.getTypeName(detailModel.getMarket(), detailModel.dismissPopup());

        tabLayout = view.findViewById(R.id.chartStockTabLayout);
    }

    protected ChartTabController createChartCore() {

        // CN with type "2" builds a fund chart, CN with "7" an industry chart, any other CN type a
        // stock chart; US and HK each have their own factory. For any other market no branch runs
        // and the field is returned as it stands, which is null the first time and makes
        // onCreateView throw.
        DetailViewState viewState = detailModel.getViewState();

        String market = detailModel.getMarket();
        String type = detailModel.dismissPopup();
        if ("CN".equals(market)) {
            if ("2".equals(type)) {
                chartCore = ChartTabFactory.createFundChart((BaseActivity) activity, getStockCode(), 0, "2", false, true, tabLayout, new ChartStateListener(), viewState);
            } else if ("7".equals(type)) {
                chartCore = ChartTabFactory.createIndustryChart((BaseActivity) activity, getStockCode(), 0, "7", false, true, tabLayout, viewState);
            } else {
                chartCore = ChartTabFactory.createStockChart((BaseActivity) activity, getStockCode(), 0, -1, type, false, true, tabLayout, new ChartStateListener(), viewState);
            }
        } else if ("US".equals(market)) {
            chartCore = ChartTabFactory.createUsChart((BaseActivity) activity, getStockCode(), 0, type, false, true, tabLayout, viewState);
        } else if ("HK".equals(market)) {
            chartCore = ChartTabFactory.createHkChart((BaseActivity) activity, getStockCode(), 0, type, false, true, tabLayout, viewState);
        }
        return chartCore;
    }

    protected String getStockCode() {
        // The stock code given to every factory is detailModel.getCurrentIndex().
        return detailModel.getCurrentIndex();
    }

    protected void openLandscape() {
        // Without settings data the landscape screen is not opened.
        USStockDetailSummaryBean.DataBean summaryBean = detailModel.getSettings();
        if (summaryBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("pagerIndex", chartCore.getCurrentIndex());
            map.put("stockName", detailModel.getSelectedIndex());
            map.put("stockUnicode", detailModel.getCurrentIndex());
            map.put("change", NumberUtils.formatNumber(summaryBean.change));
            map.put("cur_price", NumberUtils.formatNumber(summaryBean.current));
            // A missing changeRange is shown as "0.00%".
            map.put("changeRange", StringUtils.valueOrDefault(summaryBean.changeRange, "0.00%"));
            // tempVolume is parsed to a double and formatted with two decimals.
            map.put("volume", NumberUtils.formatNumber(NumberUtils.toDouble(summaryBean.tempVolume), "0.00"));
            map.put("isShowAvg", true);
            // getChartStyle is treated as a millisecond timestamp and shown as hours and minutes.
            map.put("tradeTime", NumberUtils.formatDate(new Date(detailModel.getChartStyle()), "HH:mm"));
            map.put("type", chartCore.getMinPeriod());
            map.put("stockArea", detailModel.getMarket());
            map.put("stockType", detailModel.dismissPopup());
            map.put("listType", detailModel.getDateKey());
            map.put("listParam1", detailModel.getPeriod());
            map.put("listParam2", detailModel.getKlineType());

            // 保存当前图表状态
            DetailViewState viewState = new DetailViewState();
            // Each setter is fed by the getter on its line; this pairing is what the landscape
            // screen receives under "savedState".
            viewState.setChartType(getChartIndex());
            viewState.setSubIndex(getChartPeriod());
            viewState.setFqType(getChartType());
            viewState.setTimeRange(getChartTimeSpan());
            viewState.setIndicatorType(getChartSubIndex());
            map.put("savedState", viewState);

            StockChartLandscapeActivity.launch(activity, 9051, map);
        }
    }

    public int getChartIndex() {
        // With no core each chart getter returns 0, except getChartType, which returns 2.
        return chartCore == null ? 0 : chartCore.getSelectedIndex();
    }

    public int getChartSubIndex() {
        return chartCore == null ? 0 : chartCore.getSubChartType();
    }

    public int getChartPeriod() {
        return chartCore == null ? 0 : chartCore.getCandleType();
    }

    public int getChartType() {
        return chartCore == null ? 2 : chartCore.getVolumeType();
    }

    public int getChartTimeSpan() {
        return chartCore == null ? 0 : chartCore.getChartStyle();
    }

    /**
     * Any touch on the chart opens the landscape screen; visibility changes go to the host
     * listener when one is set.
     */
    private class ChartEventListener implements ChartController {

        @Override
        public void onTouch(MotionEvent event) {
            openLandscape();
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            if (listener != null)
                listener.onVisibilityChanged(isVisible);
        }
    }

    /**
     * Given only to the fund and CN stock chart factories, and passes their visibility changes to
     * the host listener.
     */
    class ChartStateListener implements ChartConfig {

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            if (listener != null)
                listener.onVisibilityChanged(isVisible);
        }

    }

    /**
     * Set by the host through setListener; both inner listeners call it.
     */
    public interface ChartListener {

        void onVisibilityChanged(boolean isVisible);

    }

}

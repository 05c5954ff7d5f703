/*
 * Hosts a stock chart on a detail page. It picks a chart core from the stock's area and type in
 * the detail model, forwards refresh, summary and push data to that core, and opens a landscape
 * chart screen when the core reports a chart event. The detail model comes from the "detail_model"
 * argument on a fresh start and from the saved-instance bundle after recreation. onCreate must
 * fill it before onCreateView, because bindViews and createChartCore read it directly. Detail
 * event 0 reloads the chart, event 1 carries push messages that are moved onto the UI thread, and
 * many forwarding methods skip the call or return a default while chartCore is null.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.util.TouchUtils;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.core.BaseStockChartCore;
import com.selroza.market.chart.core.ChartFactory;
import com.selroza.market.chart.listener.ChartEventListener;
import com.selroza.market.chart.ui.activity.StockChartLandscapeActivity;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.longconn.api.push.FiveDayPush.FiveDayPushMessage;
import com.selroza.stock.longconn.api.push.TimeDivPush.TimeDivPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChartFragment extends BaseFragment implements DetailCallback {

    /**
     * Checked at the top of the methods below. When it reports support for a method id, PatchProxy
     * dispatches the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the stock code, name, area, type, summary and chart state. bindViews, createChartCore,
     * getStockCode and openLandscape dereference it directly, so it must be non-null by the time
     * the view is built.
     */
    StockDetailModel detailModel;

    protected StockChartTabLayout tabLayout;
    //缓存机制:图表的模式
    private String chartType;
    /**
     * Display name for the stock type. It is restored from "mTypeName" in onCreate but recomputed
     * in bindViews each time the view is created.
     */
    private String chartTypeName;

    /**
     * Assigned inside createChartCore during onCreateView and shared by all forwarding methods,
     * whose null checks cover calls made before the view exists.
     */
    protected BaseStockChartCore chartCore;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 3735, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 3735, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate. The whole model is saved, so a
        // recreated fragment restores it from this bundle instead of from its arguments.
        outState.putString("mType", chartType);
        outState.putString("mTypeName", chartTypeName);
        outState.putSerializable("detail_model", detailModel);
    }


    /**
     * Leaves detailModel unchanged when no arguments bundle was set. A bundle without
     * "detail_model" sets it to null.
     */
    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Void.TYPE);
            return;
        }
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3737, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3737, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A fresh start takes the model from the arguments and seeds chartType from it only when a
        // model was found. A recreation restores all three fields from the bundle written by
        // onSaveInstanceState, and the two strings default to empty.
        if (savedInstanceState == null) {
            readArguments();
            if (detailModel != null) {
                chartType = detailModel.getStockType();
            }
        } else {
            chartType = savedInstanceState.getString("mType", "");
            chartTypeName = savedInstanceState.getString("mTypeName", "");
            detailModel = (StockDetailModel) savedInstanceState.getSerializable("detail_model");
        }
        // Without a model nothing can be charted, so the host activity is finished. The inherited
        // activity field is checked because it can be null at this point.
        if (detailModel == null) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3738, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3738, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        int layoutId = getLayoutId();
        // getLayoutId is public and can be overridden. A result of 0 fails here with a clear
        // message instead of failing inside the inflater.
        if (layoutId == 0) {
            throw new IllegalArgumentException("必须设置一个有效的布局ID");
        }
        // Inflating with a null parent means the root tag's layout params are not resolved against
        // container.
        View view = inflater.inflate(layoutId, null);
        // bindViews must run before createChartCore because every factory call receives tabLayout.
        bindViews(view);
        chartCore = createChartCore();
        // For an area other than CN, US or HK, createChartCore returns whatever chartCore already
        // held. On first creation that is null, which ends up here as an exception.
        if (chartCore == null) {
            throw new IllegalArgumentException("BaseStockChartCore 没有被实例化");
        }
        // Any chart event the core reports is routed to openLandscape.
        chartCore.setChartEventListener(new LandscapeClickListener());

        return view;
    }

    public int getLayoutId() {
        return MarketResources.Layout2.fragment_chart_layout;
    }

    @Override
    public void onDetailEvent(int eventType, final Object payload) {
        if (PatchProxy.isSupport(new Object[]{eventType, payload}, this, changeQuickRedirect, false, 3739, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType, payload}, this, changeQuickRedirect, false, 3739, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Event 0 re-initialises and refreshes the chart. Event 1 wraps its payload in a Runnable
        // posted to the UI thread, so the chart core is only touched there. Other codes are
        // ignored.
        switch (eventType) {
            case 0:
                initData();
                break;
            case 1:
                getActivity().runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], Void.TYPE);
                            return;
                        }
                        // Payloads of any other type are dropped without notice.
                        if (payload instanceof TimeDivPushMessage) {
                            onTimeDivPush((TimeDivPushMessage) payload);
                        } else if (payload instanceof FiveDayPushMessage) {
                            onFiveDayPush((FiveDayPushMessage) payload);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3740, new Class[0], Void.TYPE);
            return;
        }
        // init is called before refresh on each initData call. refreshChart repeats the null
        // check, so a missing core makes both steps no-ops.
        if (chartCore != null) {
            chartCore.init();
        }
        refreshChart();
    }

    public void setDetailModel(StockDetailModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3741, new Class[]{StockDetailModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3741, new Class[]{StockDetailModel.class}, Void.TYPE);
            return;
        }
        // Later calls such as getStockCode and openLandscape read the new model. An existing core
        // only receives its chart state, and model must be non-null whenever a core exists because
        // getChartState is called on it.
        this.detailModel = model;
        if (chartCore != null) {
            chartCore.setChartState(model.getChartState());
        }
    }

    public void refreshChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3742, new Class[0], Void.TYPE);
            return;
        }
        if (chartCore != null) {
            chartCore.refresh();
        }
    }

    public void updateChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3743, new Class[0], Void.TYPE);
            return;
        }
        if (chartCore != null) {
            chartCore.update();
        }
    }

    public void setSummary(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3744, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3744, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE);
            return;
        }
        // Summaries that arrive before the core exists are dropped, not queued.
        if (chartCore == null) {
            return;
        }
        chartCore.setSummary(summary);
    }

    public void resetChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3745, new Class[0], Void.TYPE);
        } else {
            chartCore.reset();
        }
    }

    public void setChartEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3746, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3746, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            chartCore.setEnabled(enabled);
        }
    }

    public void onTimeDivPush(TimeDivPushMessage pushData) {
        if (PatchProxy.isSupport(new Object[]{pushData}, this, changeQuickRedirect, false, 3747, new Class[]{TimeDivPushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pushData}, this, changeQuickRedirect, false, 3747, new Class[]{TimeDivPushMessage.class}, Void.TYPE);
            return;
        }
        if (chartCore == null) {
            return;
        }
        if (chartCore != null) {
            chartCore.onTimeDivPush(pushData);
        }
    }

    public void onFiveDayPush(FiveDayPushMessage pushData) {
        if (PatchProxy.isSupport(new Object[]{pushData}, this, changeQuickRedirect, false, 3748, new Class[]{FiveDayPushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pushData}, this, changeQuickRedirect, false, 3748, new Class[]{FiveDayPushMessage.class}, Void.TYPE);
            return;
        }
        if (chartCore == null) {
            return;
        }
        if (chartCore != null) {
            chartCore.onFiveDayPush(pushData);
        }
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3749, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3749, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The name is derived from the model's area and type and overwrites any value restored in
        // onCreate.
        chartTypeName = MarketUtils.getStockTypeName(detailModel.getStockArea(), detailModel.getStockType());
        // findViewById returns null when the layout has no view with this id, which
        // isInsideContent allows for.
        tabLayout = (StockChartTabLayout) view.findViewById(MarketResources.Id.chartStockTabLayout);
    }

    public BaseStockChartCore createChartCore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3750, new Class[0], BaseStockChartCore.class)) {
            return (BaseStockChartCore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3750, new Class[0], BaseStockChartCore.class);
        }
        // The factory is chosen by area and then by type. For example, area "CN" with type "7"
        // uses createCnChartWithDetail and also passes the model's detail type, and "CN" with a
        // type other than "2" or "7" uses createCnStockChart with -1 as an extra argument. "US"
        // and "HK" pass the type straight through. The chosen core is stored in chartCore as well
        // as returned.
        StockDetailModel.ChartState chartState = detailModel.getChartState();
        String area = detailModel.getStockArea();
        String stockType = detailModel.getStockType();

        if ("CN".equals(area)) {
            if ("2".equals(stockType)) {
                chartCore = ChartFactory.createCnChart((BaseActivity) activity, getStockCode(), 0,
                        "2", false, true, tabLayout, chartState);
            } else if ("7".equals(stockType)) {
                chartCore = ChartFactory.createCnChartWithDetail((BaseActivity) activity, getStockCode(), 0,
                        "7", detailModel.getDetailType(), false, true, tabLayout, chartState);
            } else {
                chartCore = ChartFactory.createCnStockChart((BaseActivity) activity, getStockCode(), 0, -1, stockType,
                        false, true, tabLayout, chartState);
            }
        } else if ("US".equals(area)) {
            chartCore = ChartFactory.createUsChart((BaseActivity) activity, getStockCode(), 0,
                    stockType, false, true, tabLayout, chartState);
        } else if ("HK".equals(area)) {
            chartCore = ChartFactory.createHkChart((BaseActivity) activity, getStockCode(), 0,
                    stockType, false, true, tabLayout, chartState);
        }
        return chartCore;
    }

    public String getStockCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3751, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3751, new Class[0], String.class);
        }
        // Reads the current model, so after setDetailModel it reflects the new stock.
        return detailModel.getStockCode();
    }

    public void openLandscape() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0], Void.TYPE);
            return;
        }
        // Nothing happens until the model carries a summary, because the price, change, range and
        // volume entries are taken from it.
        USStockDetailSummaryBean.DataBean mDetailSummary = detailModel.getSummary();
        if (mDetailSummary != null) {
            String stockType = detailModel.getStockType();
            Map<String, Object> params = new HashMap<>();
            // The map keys are handed unchanged to StockChartLandscapeActivity.start, so renaming
            // one here changes what that screen receives.
            params.put("pagerIndex", chartCore.getPagerIndex());
            params.put("stockName", detailModel.getStockName());
            params.put("stockUnicode", detailModel.getStockCode());
            params.put("change", NumberUtils.formatNumber(mDetailSummary.change));
            params.put("cur_price", NumberUtils.formatNumber(mDetailSummary.current));
            // changeRange has "0.00%" as its default. volume is parsed from the summary's
            // temporary volume value and reformatted with two decimals.
            params.put("changeRange", StringUtils2.valueOrDefault(mDetailSummary.changeRange, "0.00%"));
            params.put("volume", NumberUtils.formatDecimal(NumberUtils.parseNumber(mDetailSummary.tempVolume), "0.00"));
            params.put("isShowAvg", true);
            // The Date constructor treats getTradeTime as epoch milliseconds, and only the hour
            // and minute are shown.
            params.put("tradeTime", NumberUtils.formatDate(new Date(detailModel.getTradeTime()), "HH:mm"));
            params.put("type", chartCore.getChartType());

            params.put("stockArea", detailModel.getStockArea());
            params.put("stockType", stockType);
            params.put("detailType", detailModel.getDetailType());
            params.put("listType", detailModel.getListType());
            params.put("listParam1", detailModel.getListParam1());
            params.put("listParam2", detailModel.getListParam2());

            // The core's saved index, offset, mode, extra and scale are copied into a fresh
            // ChartState under "savedState". Each getter falls back to a default when chartCore is
            // null.
            StockDetailModel.ChartState chartState = new StockDetailModel.ChartState();
            chartState.setIndex(getSavedIndex());
            chartState.setOffset(getSavedOffset());
            chartState.setMode(getSavedMode());
            chartState.setExtra(getSavedExtra());
            chartState.setScale(getSavedScale());

            params.put("savedState", chartState);

            StockChartLandscapeActivity.start(activity, 9051, params);

        }
    }

    //触摸点落在图表内容区域且主图允许拦截时返回 true
    public boolean isInsideContent(MotionEvent event) {
        // Each condition must hold in turn: a tab layout, a content layout, a touch inside that
        // layout, a main helper, and touchEnabled on it. The first one that fails falls through to
        // false.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3753, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3753, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (tabLayout == null)
            return false;
        else if (tabLayout.getContentLayout() != null)
            if (TouchUtils.isTouchInView(tabLayout.getContentLayout(), event))
                if (chartCore.getMainHelper() != null)
                    if (chartCore.getMainHelper().touchEnabled)
                        return true;
        return false;
    }

    /**
     * Forwards to the main helper only when the core has one.
     */
    public void dismissPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Void.TYPE);
            return;
        } else if (chartCore.getMainHelper() != null)
            if (chartCore.getMainHelper() != null) {
                chartCore.getMainHelper().dismissPopup();
            }
    }

    /**
     * Without a core, the saved index, scale, offset and extra all default to 0.
     */
    public int getSavedIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3755, new Class[0], Integer.TYPE)).intValue();
        }
        if (chartCore != null) {
            return chartCore.getSavedIndex();
        }
        return 0;
    }

    public int getSavedScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3756, new Class[0], Integer.TYPE)).intValue();
        }
        if (chartCore != null) {
            return chartCore.getSavedScale();
        }
        return 0;
    }

    public int getSavedOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Integer.TYPE)).intValue();
        }
        if (chartCore != null) {
            return chartCore.getSavedOffset();
        }
        return 0;
    }

    public int getSavedMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Integer.TYPE)).intValue();
        }
        // The mode is the one saved value whose fallback is 2 rather than 0.
        if (chartCore == null) {
            return 2;
        }
        return chartCore.getSavedMode();
    }

    public int getSavedExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Integer.TYPE)).intValue();
        }
        if (chartCore != null) {
            return chartCore.getSavedExtra();
        }
        return 0;
    }

    /**
     * The MotionEvent itself is never inspected, so every event the core reports opens the
     * landscape screen.
     */
    private class LandscapeClickListener implements ChartEventListener {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChartEvent(MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3734, new Class[]{MotionEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3734, new Class[]{MotionEvent.class}, Void.TYPE);
            } else {
                openLandscape();
            }
        }
    }

}

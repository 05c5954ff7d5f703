/*
 * Abstract base for chart fragments that holds stock identity, market and subType, display modes,
 * and the chart tab state. The root view is built once, and the first loadData(false) is deferred
 * until the first global layout. Subclasses supply the content view, view setup, tab selection and
 * loading. Tab state is restored from the saved bundle, otherwise taken from the data source,
 * otherwise created fresh, so setDataSource must be called before onCreate for the source to be
 * used.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.config.ChartConfig;
import com.jd.jr.stock.market.chart.callback.ChartController;
import com.jd.jr.stock.market.chart.data.ChartTabManager;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;

/**
 * 图表Fragment基类
 */
public abstract class BaseChartFragment extends BaseFragment {
    public LinearLayout container;
    /**
     * Default period 0 paired with the minute unit until setPeriod and setUnit change them.
     */
    protected int period = 0;
    protected String unit = "分钟";
    public boolean fullScreen = false;
    protected String market = "CN";
    protected String subType = "0";
    protected String stockCode;
    protected String stockUnicode;
    protected String stockName;
    public ChartConfig chartConfig;
    protected boolean dataLoaded;
    protected ChartController controller;
    protected StockChartTabLayout tabLayout;
    protected boolean titleVisible;
    protected boolean scrollable = false;
    protected boolean compact = false;
    protected View rootView;
    protected ChartTabManager dataSource;
    protected ChartTabManager.ChartTabState chartData;
    /**
     * Runs loadData(false) once the view is laid out, then unregisters itself on API 16 and up. On
     * older versions it stays registered, so it runs on every layout pass.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            loadData(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };

    public void setChartConfig(ChartConfig config) {
        chartConfig = config;
    }

    public void setPeriod(int newPeriod) {
        period = newPeriod;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setModes(boolean scrollable, boolean compact) {
        this.scrollable = scrollable;
        this.compact = compact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The "dataBean" key matches the one written in onSaveInstanceState.
            chartData = (ChartTabManager.ChartTabState) savedInstanceState.getSerializable("dataBean");
        } else if (dataSource != null) {
            chartData = dataSource.getSettings();
        }
        // This guarantees chartData is non-null after onCreate.
        if (chartData == null)
            chartData = new ChartTabManager.ChartTabState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so createContentView and the layout
        // listener run only once per fragment instance.
        if (rootView == null) {
            this.rootView = createContentView(inflater, container);
            if (getActivity() != null)
                tabLayout = (StockChartTabLayout) getActivity().findViewById(R.id.chartStockTabLayout);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The data source's current settings are saved, not chartData, and nothing is saved when
        // there is no source.
        if (dataSource != null) {
            outState.putSerializable("dataBean", dataSource.getSettings());
        }
    }

    public void setDataSource(ChartTabManager tabManager) {
        dataSource = tabManager;
    }

    public void setStockCode(String code) {
        stockCode = code;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockUnicode() {
        return stockUnicode;
    }

    public void setStockUnicode(String code) {
        stockUnicode = code;
    }

    /**
     * Only the unicode field is set. The code goes into the arguments alone, leaving stockCode
     * unchanged, and both values are dropped when the fragment has no arguments.
     */
    public void setStock(String code, String unicode) {
        this.stockUnicode = unicode;
        Bundle args = this.getArguments();
        if (args != null) {
            args.putString("stockCode", code);
            args.putString("stockUnicode", unicode);
        }
    }

    public void applySpan(SpannableStringBuilder ssb, CharSequence text, Object span, int flag) {
        SpanUtils.appendSpan(ssb, text, span, flag);
    }

    protected abstract void initViews(View view);

    public abstract void selectTab(int index);

    public abstract void loadData(boolean force);

    protected void updateTitleVisibility(boolean visible) {
        if (tabLayout != null) {
            // visible=true passes (false, 0); visible=false passes (true, 1).
            tabLayout.setTitleVisibleSwitch(!visible, visible ? 0 : 1);
        }
    }

    protected String formatPrice(float price) {
        // CN prices are divided by 100 before two-decimal formatting, so 1234 gives "12.34"; other
        // markets are formatted as they are.
        return "CN".equals(market) ? NumberUtils.format(price / 100, "0.00") : NumberUtils.format(price, "0.00");
    }

    protected String volumeLabel(boolean fullLabel) {
        // fullLabel is ignored here. Only HK subType "4" gets the turnover label; every other case
        // gets the volume label.
        return "CN".equals(market) ? "成交量 " : ("HK".equals(market) && "4".equals(subType)) ? "成交额 " : "成交量 ";
    }
    protected String volumeTitle(boolean fullLabel) {
        return "CN".equals(market) ? (fullLabel ? "成交量 " : "量 ") : ("HK".equals(market) && "4".equals(subType)) ? (fullLabel ? "成交额 " : "额 ") : (fullLabel ? "成交量 " : "量 ");
    }

    protected String unitLabel() {
        // Units are 手 for CN, 元 for HK subType "4", and 股 otherwise.
        return "CN".equals(market) ? "手" : ("HK".equals(market) && "4".equals(subType)) ? "元" : "股";
    }

    public void setController(ChartController controller) {
        this.controller = controller;
    }

    protected void notifyController(boolean portrait) {
        // Visibility is forwarded only when a controller has been set.
        if (controller != null) {
            controller.onVisibilityChanged(portrait);
        }
    }
}

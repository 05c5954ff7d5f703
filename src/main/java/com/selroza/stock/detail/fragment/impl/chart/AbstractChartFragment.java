/*
 * Hosts a stock chart driven by a StockChartController. The view is inflated from getLayoutId,
 * then onViewCreated finds the tab layout and builds the controller with it. The fragment listens
 * on the event bus only between onResume and onPause and forwards each chart touch to the subclass
 * through onChartTouched.
 */
package com.selroza.stock.detail.fragment.impl.chart;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.EventBusUtil;
import com.selroza.stock.chart.controller.ChartController;
import com.selroza.stock.chart.controller.StockChartController;
import com.selroza.stock.chart.callback.ChartCallback;
import com.selroza.stock.chart.callback.ChartEventListener;
import com.selroza.stock.chart.callback.ChartTouchListener2;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.detail.custom.callback.DetailCallback;

/**
 * 行情图表相关父类
 */
@Deprecated
public abstract class AbstractChartFragment extends BaseFragment implements ChartEventListener,DetailCallback {
    private StockChartTabLayout tabLayout;

    private ChartController mChartController;//图表Controller【封装控制逻辑】
    private ChartCallback mChartSettings;

    public AbstractChartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Subclasses may supply another layout; initTabLayout looks up chartStockTabLayout in it.
     */
    protected int getLayoutId() {
        return R.layout.fragment_chart_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here and registered again in onResume, so bus events reach the fragment
        // only while it is resumed.
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab layout must be found first because setupChart passes it to the controller.
        initTabLayout(view);//初始化图标TabLayout
        setupChart();
    }

    /**
     * 初始化表格Tab
     */
    private void initTabLayout(View view) {
        tabLayout = (StockChartTabLayout) view.findViewById(R.id.chartStockTabLayout);
    }

    /**
     * 初始化图表
     */
    private void setupChart() {
        String stockCode = "";
        // context must be a BaseActivity or this cast throws ClassCastException. The controller is
        // built with an empty stock code.
        BaseActivity baseActivity = (BaseActivity) context;
        mChartController = new StockChartController(
                baseActivity,
                stockCode,
                1,
                false,
                false,
                true,
                tabLayout);

        // The chart callback is attached only when one has been set; the touch and event listeners
        // are always attached.
        if (mChartSettings != null) {
            mChartController.setChartCallback(mChartSettings);
        }
        mChartController.setTouchListener(new TouchListener());
        mChartController.setChartEventListener(this);
    }


    protected abstract void onChartTouched();

    /**
     * Relays every chart touch to onChartTouched of the enclosing fragment.
     */
    protected class TouchListener implements ChartTouchListener2 {

        protected TouchListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onTouch(MotionEvent event) {
            onChartTouched();
        }
    }
}

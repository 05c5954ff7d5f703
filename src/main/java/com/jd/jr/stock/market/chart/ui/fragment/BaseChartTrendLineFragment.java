/*
 * Shows an intraday trend line chart. initViews binds the chart view to a TrendLineAdapter, routes
 * touches, and on every layout pass pins the landscape button to the chart's bottom-right corner.
 * Long-pressed points go to the subclass's showPointDetail. Each mode change reaches
 * notifyController, which also updates title visibility. Data arrives through setTrendData, which
 * prepends each batch to the adapter.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.KChartDateFormatter;
import com.jd.jr.stock.kchart.inter.entity.ITrendLine;
import com.jd.jr.stock.kchart.listener.OnChartTouchEventListener;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.adapter.TrendLineAdapter;
import com.jd.jr.stock.market.chart.view.TrendLineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表分时Fragment基类
 */
public abstract class BaseChartTrendLineFragment extends BaseChartFragment {

    // 视图组件
    protected TrendLineChartView chartView;
    ImageView landscapeButton;

    // 数据和适配器
    protected TrendLineAdapter adapter;
    protected String currentDate;

    // 状态控制
    protected boolean enabled = true;
    protected List<String> dateList = new ArrayList<>();

    @Override
    protected View createContentView(
        LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_stock_detail_trend_line, null, false);
    }

    @Override
    protected void initViews(View view) {
        chartView = view.findViewById(R.id.linechart_view);

        adapter = new TrendLineAdapter();
        chartView.setAdapter(adapter);

        landscapeButton = view.findViewById(R.id.iv_landscape);
        // Hidden in landscape. A click first gives the controller a null touch, then calls the
        // overridable hook.
        landscapeButton.setVisibility(titleVisible ? View.GONE : View.VISIBLE);
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.onTouch(null);
                }
                onLandscapeClick(); // 横竖屏切换
            }
        });

        // 配置图表属性
        chartView.setDateTimeFormatter(new KChartDateFormatter());
        if (chartView.getChartAttr() != null) {
            // Four axis labels, set only when the attribute object exists.
            chartView.getChartAttr().setLabelCount(4);
        }

        // 设置触屏事件监听器
        chartView.setOnChartTouchEventListener(new OnChartTouchEventListener() {
            @Override
            public void onLift() {
            }

            @Override
            public void onLongPress() {
                if (chartView != null && AppContextUtils.isUsable(getContext())) {
                    // 长按中且已松手时，延迟隐藏长按信息
                    boolean isShowLongPointView = (chartView.isLongPress() && !chartView.isTouching());
                    // Same 3000 ms delayed hide as the candle chart, skipped if a touch is in
                    // progress; only the long-press marker is hidden here.
                    if (isShowLongPointView) {
                        ((Activity) (getContext())).getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppContextUtils.isUsable(getContext()) && !chartView.isTouching()) {
                                    chartView.hideLongPress();
                                }
                            }
                        }, 3000);
                    }
                    // 切换到长按模式
                    notifyController(false);
                }
            }

            @Override
            public void onLongPressCancel() {
                // 切换到整体模式
                notifyController(true);
            }

            @Override
            public boolean isLongPressEnabled() {
                return true;
            }

            @Override
            public boolean onSingleTap() {
                // Always returns true; no indicator switching happens on this chart.
                return true;
            }

            /**
             * 展示分时长按点的数据
             */
            @Override
            public void onPointSelected(AbstractChartView abstractChartView, Object data, int index) {
                if (data != null) {
                    ITrendLine trendLine = (ITrendLine) data;
                    // The day is shown only in landscape; numeric fields become strings by
                    // concatenation, so 1.5f gives "1.5".
                    showPointDetail(titleVisible ? trendLine.getDay() : "", trendLine.getCv() + "", trendLine.getChange() + "", trendLine.getChangeRange() + "");
                }
            }
        });

        // 监听布局变化，更新横竖屏按钮位置
        chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Refresh first so chartRight and chartBottom are current, then place the button
                // inside the bottom-right corner; the button's width is used for both offsets.
                chartView.refreshLayout();
                landscapeButton.setX(chartView.getChartAttr().getChartRight() - landscapeButton.getWidth());
                landscapeButton.setY(chartView.getChartAttr().getChartBottom() - landscapeButton.getWidth());
            }
        });
    }

    /**
     * 设置分时数据
     * @param datas 分时数据列表
     */

    public void setTrendData(List<ITrendLine> datas) {
        if (chartView != null) {
            // A non-null list is prepended even when it is empty, and load-more stays enabled only
            // while a batch has items. A null list or adapter shows the no-data text instead.
            if (adapter != null && datas != null) {
                adapter.prependData(datas);
                chartView.setLoadMoreEnabled(datas.size() > 0);
            } else {
                chartView.setNoDataText(); // 无数据时设置提示文本
            }
        }
    }

    /**
     * 横竖屏切换按钮点击事件，子类可重写
     */
    protected void onLandscapeClick() {
    }

    /**
     * 显示分时点详情，子类需要实现
     */
    protected abstract void showPointDetail(String day, String cv, String change, String changeRange);

    @Override
    protected void notifyController(boolean isAll) {
        super.notifyController(isAll);
        // The title follows the mode: updateTitleVisibility gets the same flag after the base
        // handling.
        updateTitleVisibility(isAll);
    }
}

/*
 * Fetches fund chart data through FundApi on the IO scheduler, reshapes each response in place,
 * then hands it to the attached FundChartView. Each load method pairs one request with one
 * formatter. The trend and period formatters turn FundNodeBean rows into chart Entry lists,
 * rewrite column 0 as a date label, and set y-axis bounds and a tick count on the container. The
 * real-value formatter also stores the unit NAV in fundNav. A failure shows the no-data empty
 * state, and all results are dropped while no view is attached.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.core.util.DateUtils;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundChartView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundChartContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNodeBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.PeriodType;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.RealValueContainer;

import java.util.ArrayList;
import java.util.Date;

public class FundChartPresenter extends MvpPresenter<FundChartView> {

    private Context context;

    /**
     * Overwritten on every real-value response that reaches formatting; it stays at the float
     * default 0 until the first one arrives.
     */
    public float fundNav;  //实时净值中的单位净值

    public FundChartPresenter(Context context) {
        this.context = context;
    }

    /**
     * reqTime is passed to fetchTrendChart unchanged. formatTrendData runs before showChart, so
     * the view gets the Entry list, the axis bounds and the date labels already filled in.
     */
    public void loadTrendChart(String fundCode, PeriodType type, String reqTime) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundChartContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundChartContainer data) {
                        // A success whose row list is null shows neither a chart nor an empty
                        // state, so the view keeps whatever it showed before.
                        if (isViewAttached() && data.data != null) {
                            formatTrendData(data);
                            getView().showChart(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
                        }
                    }
                }, builder.getService().fetchTrendChart(fundCode, type.getValue(), reqTime)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Same flow as loadTrendChart without a request time, but it goes through formatPeriodData,
     * which builds two lines and the expand texts.
     */
    public void loadPeriodChart(String fundCode, PeriodType type) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundChartContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundChartContainer data) {
                        if (isViewAttached() && data.data != null) {
                            formatPeriodData(data);
                            getView().showChart(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
                        }
                    }
                }, builder.getService().fetchPeriodChart(fundCode, type.getValue())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void loadRealValue(String fundCode) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<RealValueContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(RealValueContainer data) {
                        if (isViewAttached() && data.data != null) {
                            formatRealValueData(data);
                            // The view receives the inner payload rather than the container,
                            // because formatRealValueData writes its results onto data.data.
                            getView().showRealValue(data.data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
                        }
                    }
                }, builder.getService().fetchRealValue(fundCode)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Each row holds an epoch-millis timestamp in column 0 and the plotted value in column 1.
     * Every Entry uses the row's position as x, so rows with an empty value leave a gap and do not
     * shift later points.
     */
    private void formatTrendData(FundChartContainer data) {
        if (data == null || data.data == null) {
            return;
        }

        int nodeNum = data.data.size();
        data.lineOnePointList = new ArrayList<>();

        // Float.MIN_VALUE is the smallest positive float, not the most negative one. With no rows,
        // maxValue stays just above 0 and later becomes an axis top of 2, while minValue stays at
        // MAX_VALUE and becomes a bottom of 0.
        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;

        //直接获取第一个时间节点、最后一个时间节点的年，来判断是否同年及是否与接口返回的当前时间同年
        boolean showData = false;
        // This guard keeps get(nodeNum - 1) from running on an empty list; with no rows, showData
        // stays false.
        if (nodeNum > 0) {
            long dateFirst = NumberUtils.parseLong(data.data.get(0).get(0));
            long dateLast = NumberUtils.parseLong(data.data.get(nodeNum - 1).get(0));
            showData = !(DateUtils.isSameYear(dateFirst, dateLast) && DateUtils.isAfterYearStart(data.sysTime, dateFirst));
        }

        for (int index = 0; index < nodeNum; index++) {
            FundNodeBean item = data.data.get(index);
            //重置横纵坐标值
            if (!StringUtils.isEmpty(item.get(1))) {
                float chartPoint = NumberUtils.parseFloat(item.get(1));
                data.lineOnePointList.add(new Entry(chartPoint, index));
                maxValue = Math.max(maxValue, chartPoint);
                minValue = Math.min(minValue, chartPoint);
            }
            // The raw timestamp in column 0 is replaced by its label, so the same container must
            // not be formatted twice.
            if (showData) {
                //补全时间节点(预期格式为： 2017-04-09)
                item.set(0, NumberUtils.formatDate(new Date(NumberUtils.parseLong(item.get(0))), "yyyy-MM-dd"));
            } else {
                //补全时间节点(预期格式为： 04-09)
                item.set(0, NumberUtils.formatDate(new Date(NumberUtils.parseLong(item.get(0))), "MM-dd"));
            }
        }
        // 计算最大值y轴坐标（最大的偶数）
        if (maxValue > 0) {
            // The top is rounded up to an even number: a max of 5.3 gives ceil(2.65) * 2 = 6, and
            // a max of 4 stays 4.
            data.maxValue = (float) (Math.ceil(maxValue / 2) * 2);
        } else {
            data.maxValue = 0;
        }
        // 计算最小值y轴坐标（最小的偶数）
        if (minValue < 0) {
            // The bottom is rounded down to an even number: -3.1 gives floor(-1.55) * 2 = -4.
            data.minValue = (float) (Math.floor(minValue / 2) * 2);
        } else {
            data.minValue = 0;
        }

        // 刻度数量
        int scale = (int) ((data.maxValue - data.minValue) / 2);
        // Bounds of 6 and -4 give scale (6 + 4) / 2 = 5, so 6 ticks. A span of 20 gives scale 10,
        // which is above 6, so the count is capped at 3.
        if (scale > 6) {
            data.yScaleCount = 3;
        } else {
            data.yScaleCount = scale + 1;
        }
    }

    /**
     * Period rows keep the timestamp in column 1, the first line's value in column 2 and the
     * second line's value in column 4. The label goes into column 0, so column 1 stays numeric.
     * Both lines share one min/max, so they are drawn on a common y-axis.
     */
    private void formatPeriodData(FundChartContainer data) {
        if (data == null || data.data == null) {
            return;
        }

        int nodeNum = data.data.size();
        data.lineOnePointList = new ArrayList<>();
        data.lineTwoPointList = new ArrayList<>();

        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;

        //直接获取第一个时间节点、最后一个时间节点的年，来判断是否同年及是否与接口返回的当前时间同年
        boolean showData = false;
        if (nodeNum > 0) {
            long dateFirst = NumberUtils.parseLong(data.data.get(0).get(1));
            long dateLast = NumberUtils.parseLong(data.data.get(nodeNum - 1).get(1));
            // Like the trend chart, the full yyyy-MM-dd form is chosen unless both ends share a
            // year and the isAfterYearStart check against sysTime holds.
            showData = !(DateUtils.isSameYear(dateFirst, dateLast)
                    && DateUtils.isAfterYearStart(data.sysTime, dateFirst));
        }

        //第一条线
        for (int index = 0; index < nodeNum; index++) {
            FundNodeBean item = data.data.get(index);
            //重置横纵坐标值
            if (!StringUtils.isEmpty(item.get(2))) {
                float chartPoint = NumberUtils.parseFloat(item.get(2));
                data.lineOnePointList.add(new Entry(chartPoint, index));
                maxValue = Math.max(maxValue, chartPoint);
                minValue = Math.min(minValue, chartPoint);
            }

            if (showData) {
                //补全时间节点(预期格式为： 2017-04-09)
                item.set(0, NumberUtils.formatDate(new Date(NumberUtils.parseLong(item.get(1))), "yyyy-MM-dd"));
            } else {
                //补全时间节点(预期格式为： 04-09)
                item.set(0, NumberUtils.formatDate(new Date(NumberUtils.parseLong(item.get(1))), "MM-dd"));
            }
        }

        //第二条线
        for (int index = 0; index < nodeNum; index++) {
            FundNodeBean item = data.data.get(index);
            //重置横纵坐标值
            if (!StringUtils.isEmpty(item.get(4))) {
                float chartPoint = NumberUtils.parseFloat(item.get(4));
                data.lineTwoPointList.add(new Entry(chartPoint, index));

                maxValue = Math.max(maxValue, chartPoint);
                minValue = Math.min(minValue, chartPoint);
            }
        }

        // 计算最大值y轴坐标
        if (maxValue <= Float.MIN_VALUE && minValue < 0) {
            maxValue = 0;
        }
        // 计算最小值y轴坐标
        if (minValue >= 0) {
            minValue = 0;
        }

        // y轴刻度之间的间隔（全为0时取1）
        float gap = Math.max(1, (float) Math.ceil((maxValue - minValue) / 3));
        // y轴最大刻度
        if (maxValue > 0) {
            data.maxValue = (float) Math.ceil(maxValue / gap) * gap;
        } else {
            data.maxValue = 0;
        }
        // y轴最小刻度
        if (minValue < 0) {
            data.minValue = (float) Math.floor(minValue / gap) * gap;
        } else {
            data.minValue = 0;
        }
        //刻度下标
        data.yScaleCount = (int) ((data.maxValue - data.minValue) / gap) + 1;

        //重新补充浮动文案
        if (nodeNum > 0) {
            // The last row's two values become the floating labels. A positive value without a
            // sign gets "+": "1.25" becomes "+1.25", while "-0.3" and "0" are kept as they are.
            String expandText2 = data.data.get(nodeNum - 1).get(2);
            String expandText3 = data.data.get(nodeNum - 1).get(4);
            if (!expandText2.contains("+") && NumberUtils.parseDouble(expandText2) > 0) {
                expandText2 = "+" + expandText2;
            }
            if (!expandText3.contains("+") && NumberUtils.parseDouble(expandText3) > 0) {
                expandText3 = "+" + expandText3;
            }
            data.expand2 = expandText2;
            data.expand3 = expandText3;
        }

    }

    /**
     * The rows sit one level deeper, in data.data.data. Column 2 is plotted, and column 0 is
     * relabelled by NumberUtils.formatDateTime relative to sysTime.
     */
    private void formatRealValueData(RealValueContainer data) {
        if (data == null || data.data == null || data.data.data == null) {
            return;
        }

        int nodeNum = data.data.data.size();
        data.data.lineOnePointList = new ArrayList<>();

        float maxValue = Float.MIN_VALUE;
        // minValue starts at 0 rather than MAX_VALUE, so it never rises above 0.
        float minValue = 0;

        //初始化 单位净值
        this.fundNav = NumberUtils.parseFloat(data.data.fundNav);

        // There is no separate guard for an empty list here; this loop simply does not run, the
        // axis falls back to ±0.02, and fundNav and the expand texts are still set.
        for (int index = 0; index < nodeNum; index++) {
            FundNodeBean item = data.data.data.get(index);
            //重置横纵坐标值
            if (!StringUtils.isEmpty(item.get(2))) {
                float chartPoint = NumberUtils.parseFloat(item.get(2));
                data.data.lineOnePointList.add(new Entry(chartPoint, index));

                maxValue = Math.max(maxValue, chartPoint);
                minValue = Math.min(minValue, chartPoint);
            }

            //补全时间节点
            item.set(0, NumberUtils.formatDateTime(data.sysTime, NumberUtils.parseLong(item.get(0))));

        }

        // 计算最大值y轴坐标
        if (Math.abs(maxValue) > Math.abs(minValue)) {
            // The axis is symmetric around 0 and sized by the larger magnitude: points of 0.015
            // and -0.031 give ±0.031.
            data.data.maxValue = Math.abs(maxValue);
        } else {
            data.data.maxValue = Math.abs(minValue);
        }
        // y轴范围至少为 ±0.02
        if (data.data.maxValue <= 0.02f) {
            // Points of 0.01 and -0.005 would give ±0.01, so the range is raised to ±0.02 here.
            data.data.maxValue = 0.02f;
        }
        // 计算最小值y轴坐标
        data.data.minValue = -data.data.maxValue;

        //刻度下标
        data.data.yScaleCount = 5;

        //取接口返回的值
        data.data.expand1 = data.data.currentDate;
        data.data.expand2 = data.data.currentNav;
        data.data.expand3 = data.data.currentRating;
    }

}

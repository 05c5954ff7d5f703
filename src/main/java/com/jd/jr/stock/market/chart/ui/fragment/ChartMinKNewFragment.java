/*
 * Polls the newest K-line bars for a US stock chart and merges them into the bars already loaded.
 * loadLatestData asks UsStockKLineTask for bars and passes the timestamp of the last loaded bar.
 * applyFirstBar then refreshes the still-forming last bar or appends the new bars, and it leaves
 * the list alone while the user touches the chart. Polling goes on only while dataLoaded stays
 * true, and each response resets that flag from the market-open check.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.task.UsStockKLineTask;

import java.util.List;

/**
 * @description 美股K线界面
 */
public class ChartMinKNewFragment extends ChartKNewFragment
{

    private UsStockKLineTask kLineTask;

    /**
     * @param arguments 参数Bundle
     * @param subType 股票类别
     */
    public static ChartMinKNewFragment newMinKInstance(Bundle arguments, String subType)
    {
        ChartMinKNewFragment minKFragment = new ChartMinKNewFragment();
        minKFragment.setArguments(arguments);
        minKFragment.setStockCode(subType);
        return minKFragment;
    }

    /**
     * Writes the shared chartType index, which readArguments returns unchanged.
     */
    public void setIndex(int index)
    {
        chartType = index;
    }

    public int readArguments()
    {
        return chartType;
    }


    @Override
    public void loadLatestData()
    {
        // Does nothing while dataLoaded is false; each response here resets that flag from the
        // market-open check.
        if (dataLoaded)
        {
            if (kLineTask != null && kLineTask.getStatus() != AsyncTask.Status.FINISHED)
            {
                kLineTask.execCancel(true);
            }
            // The period comes from the current K type. endDate stays empty, and timeStamp also
            // stays empty when no bars are loaded.
            int period = computeRange(chartData.getKType());
            String endDate = "";
            String timeStamp = "";
            if (chartManager.dataList != null && chartManager.dataList.size() > 0)
            {
                // The td of the last bar, the newest one, tells the task where the chart currently
                // ends.
                timeStamp = String.valueOf(chartManager.dataList.get(chartManager.dataList.size() - 1).td);
            }
            kLineTask = new UsStockKLineTask(activity, false, stockUnicode, period, timeStamp, endDate)
            {

                @Override
                protected void onExecSuccess(Object datas)
                {
                    onKLineResult((USStockDetailKBean) datas);
                }

                protected void onKLineResult(USStockDetailKBean result)
                {
                    if (result != null)
                    {
                        // A closed market sets dataLoaded to false, so later loadLatestData calls
                        // do nothing.
                        dataLoaded = ColorUtils2.isMarketOpen(activity, market);
                        applyFirstBar(result);
                    }
                }
            };
            kLineTask.exec();
        }
    }

    private void applyFirstBar(USStockDetailKBean result)
    {
        if (chartManager.dataList == null ||
                chartManager.dataList.isEmpty() ||
                !isAdded() ||
                result == null ||
                result.data == null ||
                result.data.size() <= 0)
        {
            return;
        }
        //最新的一条K线的Timestamp
        List<USStockDetailKBean.DataBean> dataBeans = result.data;
        int lastIndex = chartManager.dataList.size();
        // lastIndex is the list size, so lastIndex - 1 is the newest loaded bar; dataBeans.get(0)
        // is the first bar returned.
        long lastTimestamp = chartManager.dataList.get(lastIndex - 1).td;
        long newTimestamp = dataBeans.get(0).td;
        // Equal timestamps mean the newest bar is still forming. It is updated in place and,
        // when the chart is not being touched, dropped from the list so addKLineData can add it again.
        if (lastTimestamp == newTimestamp)
        {
            chartManager.updateLastItem(dataBeans.get(0));
            if (!chartManager.getChartView().isTouching())
            {
                chartManager.dataList.remove(chartManager.dataList.size() - 1);
            }
        }
        // While the chart is touched, the last bar is only updated in place and no returned bars
        // are added.
        if(!chartManager.getChartView().isTouching())
        {
            chartManager.addKLineData(result, false);
        }
    }
}

/*
 * Shows minute K-line bars by loading only the bars newer than the chart's last one and merging
 * them into chartView's existing list. loadBasicKLine cancels any unfinished KLineTask and
 * requests data after the last bar's td. The task's callback updates shouldRefresh from market
 * hours, then passes the response to applyStockDetail. applyStockDetail replaces a still-forming
 * last bar when the first new bar shares its td, appends the rest, and redraws only when no
 * gesture is in progress. Loading here only extends a chart that already holds data.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selroza.frame.utils.MarketUtils;
import com.selroza.market.chart.bean.USStockDetailKBean;
import com.selroza.market.chart.task.KLineTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 分钟K线
 */
public class ChartMinKFragment extends ChartKFragment {

    /**
     * Each guarded method below asks PatchProxy first; when changeQuickRedirect supports the call, it is
     * dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Most recent request, kept so that the next load can cancel it while it is still pending or
     * running.
     */
    private KLineTask kLineTask;

    /**
     * @param args      bundle存放的数据
     * @param stockCode 股票code
     * @return KFragment实例
     */
    public static ChartMinKFragment newInstance(Bundle args, String stockCode) {
        if (PatchProxy.isSupport(new Object[]{args, stockCode}, null, changeQuickRedirect, true, 3488, new Class[]{Bundle.class, String.class}, ChartMinKFragment.class)) {
            return (ChartMinKFragment) PatchProxy.accessDispatch(new Object[]{args, stockCode}, null,
                    changeQuickRedirect, true, 3488, new Class[]{Bundle.class, String.class}, ChartMinKFragment.class);
        } else {
            ChartMinKFragment fragment = new ChartMinKFragment();
            fragment.setArguments(args);
            fragment.setStockCode(stockCode);
            return fragment;
        }
    }

    /**
     * 设置chart类型
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getChartType() {
        return chartType;
    }

    /**
     * 加载分钟k线
     */
    @Override
    public void loadBasicKLine() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3489, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3489, new Class[]{}, Void.TYPE);
            return;
        }

        // Polling stops here once a response has found the market closed, as set in the callback
        // below.
        if (!shouldRefresh) {
            return;
        }

        // Cancelling an unfinished task keeps two responses from both being merged into the same
        // list.
        if (kLineTask != null && kLineTask.getStatus() != AsyncTask.Status.FINISHED)
            kLineTask.cancelTask(true);// 取消之前的任务

        int kLineType = resolveKLineType(chartDataBean.getPeriod()); // 请求K线的类型
        String lastTime = "";
        // With no bars yet, lastTime stays an empty string; otherwise it is the td of the newest
        // bar, the one at the end of dataList.
        if (chartView.dataList != null && chartView.dataList.size() > 0) {
            lastTime = String.valueOf(chartView.dataList.get(chartView.dataList.size() - 1).td); // 最后一条的td
        }
        kLineTask = new KLineTask(activity, false, stockUnicode, kLineType, lastTime, "") {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKLineLoaded(USStockDetailKBean stockDetailKBean) {
                if (PatchProxy.isSupport(new Object[]{stockDetailKBean}, this, changeQuickRedirect, false, 3487, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{stockDetailKBean}, this, changeQuickRedirect, false, 3487, new Class[]{USStockDetailKBean.class}, Void.TYPE);
                    return;
                }

                if (stockDetailKBean != null) {
                    // This is recomputed on each non-null response, so the first response received
                    // after the market closes makes later loadBasicKLine calls return early.
                    shouldRefresh = MarketUtils.isMarketOpen(activity, marketCode);
                    applyStockDetail(stockDetailKBean);
                }
            }
        };
        kLineTask.startTask();
    }


    /**
     * 将数据转到UI显示出来
     */
    private void applyStockDetail(USStockDetailKBean model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 3490, new Class[]{USStockDetailKBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 3490, new Class[]{USStockDetailKBean.class}, Void.TYPE);
            return;
        }

        // Nothing is merged into an empty chart; this path only extends bars that another load
        // already put in dataList.
        if (chartView.dataList == null || chartView.dataList.isEmpty() || !isAdded() || model == null)// 还没有数据
            return;

        List<USStockDetailKBean.DataBean> newData = model.data;

        if (newData == null || newData.size() <= 0)
            return;

        int newSize = newData.size();
        int oldSize = chartView.dataList.size();
        // For example, existing bars t1, t2, t3 and a response t3', t4 give t1, t2, t3', t4; the
        // stale t3 is removed so that the refreshed bar appears only once.
        if (chartView.dataList.get(oldSize - 1).td == newData.get(0).td) {// 更新未成型的k线
            chartView.updateLastItem(newData.get(0), gestureInProgress);
            oldSize--;
            chartView.dataList.remove(oldSize);
            newSize--;
        }
        chartView.dataList.addAll(newData);

        // While a gesture is in progress, the list is still extended, but the cache reset,
        // setData, layout refresh and both invalidations are skipped.
        if (!gestureInProgress) {

            chartView.clearCache();// 清除缓存
            chartView.setData(chartView.dataList); // 数据源变化
            chartView.refreshLayout();// 大小变化
            chartView.priceChartView.invalidate(); // 重绘价格图
            chartView.volumeChartView.invalidate(); // 重绘成交量图
        }
    }

}

/*
 * Runs the landscape chart screen for one stock and refreshes its data on event-bus messages,
 * using the inherited stockArea, stockType and chartPresenter. Which event causes a refresh
 * depends on the area. For CN it is a long-connection connect event, and for HK and US a
 * market-change event, both only during trading time. A network-state event reloads unless the
 * area is CN and the long connection is up. When a summary arrives, the volume and turnover
 * headers are filled in per area, and for CN stocks of any type but "7" the summary is passed to
 * chartPresenter.
 */
package com.selroza.market.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.event.LongConnConnectedEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.selroza.frame.event.MarketChangeEvent;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 股票行情指数详情，横屏
 *
 */

public class StockChartLandscapeActivity extends BaseChartLandscapeActivity {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void start(Context from, final int requestCode, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{from, new Integer(requestCode), params}, null, changeQuickRedirect, true, 3293, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, new Integer(requestCode), params}, null, changeQuickRedirect, true, 3293, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(from, StockChartLandscapeActivity.class);
        IntentUtils.putParams(intent, params);
        // A requestCode of 0 means no result is expected; any other value casts from to Activity,
        // so a non-Activity context then throws ClassCastException.
        if (requestCode == 0) {
            from.startActivity(intent);
        } else {
            Activity activity = (Activity) from;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    //==========================================长连接=================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongConnConnectedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3294, new Class[]{LongConnConnectedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3294, new Class[]{LongConnConnectedEvent.class}, Void.TYPE);
            return;
        }
        //连接成功自动拉取一次最新数据
        if ("CN".equals(stockArea) && MarketUtils.isTradingTime(this, stockArea)) {
            refreshData();
        }
    }

    /**
     * 港股、美股涨跌轮询获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3295, new Class[]{MarketChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3295, new Class[]{MarketChangeEvent.class}, Void.TYPE);
            return;
        }
        // HK and US are refreshed by market-change events instead, also only during trading time.
        if ("HK".equals(stockArea) || "US".equals(stockArea)) {
            if (MarketUtils.isTradingTime(this, stockArea)) refreshData();
        }
    }

    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing until chartPresenter exists; type "7" reloads only the summary, not the
        // chart or latest data.
        if (chartPresenter != null) {
            loadSummary();
            if (!"7".equals(stockType)) {
                chartPresenter.loadChartData();
                chartPresenter.loadLatestData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3297, new Class[]{NetworkStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3297, new Class[]{NetworkStateEvent.class}, Void.TYPE);
            return;
        }
        //未使用长连接时主动加载
        if (!"CN".equals(stockArea) || !LongConnClient.getInstance().isConnected()) chartPresenter.reload();
    }

    @Override
    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3298, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3298, new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE);
            return;
        }
        if ("CN".equals(stockArea)) {
            // Values are formatted to two decimals; the texts pass through Html.fromHtml because
            // the formatted resource strings hold markup.
            String vol = NumberUtils.format(NumberUtils.toNumber(bean.tempVolume), "0.00");
            String volume = vol + "手";
            volumeView.setText(Html.fromHtml(getString(MarketResources.string.k_title_volume, volume)));
            String turn = NumberUtils.format(NumberUtils.toNumber(bean.turnover), "0.00");
            turnoverView.setText(Html.fromHtml(getString(MarketResources.string.k_title_turnover, turn)));

            if (!"7".equals(stockType)) {
                // The screen's stockCode is set on the bean before it is handed to the presenter.
                bean.stockCode = stockCode;
                chartPresenter.updateSummary(bean);
            }
        } else if ("US".equals(stockArea)) {
            // For US type "4" both headers keep their old text; otherwise an empty shareTrade
            // shows as "0", and the second view shows the P/E ratio, with "--" when it is empty.
            if (!stockType.equals("4")) {
                String volume = TextUtils.isEmpty(bean.shareTrade) ? "0" : bean.shareTrade;
                volume += "股";
                volumeView.setText(Html.fromHtml(getString(MarketResources.string.k_title_volume, volume)));

                String ration = TextUtils.isEmpty(bean.peRatio) ? "--" : bean.peRatio;
                turnoverView.setText(Html.fromHtml(getString(MarketResources.string.k_title_ratio, ration)));
            }

        } else {
            // For other areas, type "4" updates turnover only; all other types also show volume,
            // with "0" when shareTrade is empty.
            if (!stockType.equals("4")) {
                String volume = TextUtils.isEmpty(bean.shareTrade) ? "0" : bean.shareTrade;
                volume += "股";
                volumeView.setText(Html.fromHtml(getString(MarketResources.string.k_title_volume, volume)));
                String turn = NumberUtils.format(NumberUtils.toNumber(bean.turnover), "0.00");
                turnoverView.setText(Html.fromHtml(getString(MarketResources.string.k_title_turnover, turn)));
            } else {
                String turn = NumberUtils.format(NumberUtils.toNumber(bean.turnover), "0.00");
                turnoverView.setText(Html.fromHtml(getString(MarketResources.string.k_title_turnover, turn)));
            }
        }
    }
}

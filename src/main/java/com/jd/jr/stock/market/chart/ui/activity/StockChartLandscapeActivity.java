/*
 * Shows a landscape chart page for one security and keeps its summary strip current. Three
 * main-thread EventBus handlers decide when to reload the summary, based on market area together
 * with either trading time or push throttling. applySummary then fills numbered rows of the strip
 * according to market area and subType. For CN pages other than subType "7", it also passes the
 * bean to the chart controller. Rows are cached by position in itemViews, so later refreshes
 * rewrite the same views instead of adding new ones.
 */
package com.jd.jr.stock.market.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.OneMinuteRefreshEvent;
import com.jd.jr.stock.frame.event.USStockRefreshEvent;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 股票横屏图表页
 */
public class StockChartLandscapeActivity extends BaseChartLandscapeActivity {

    /**
     * Row views keyed by row position, created lazily by addItemWithColor and reused afterward, so
     * the container gets at most one view per position.
     */
    private Map<Integer, View> itemViews;

    /**
     * Params become intent extras. A requestCode of 0 starts the page without expecting a result.
     * Any other code starts it for a result, but only when the context is an Activity; otherwise
     * nothing is launched.
     */
    public static void launch(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, StockChartLandscapeActivity.class);
        IntentUtils2.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent event) {
        // Only A-share pages react to this event, and only during that market's trading time.
        if ("CN".equals(stockArea) && ColorUtils2.isTradingTime(this, stockArea)) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(USStockRefreshEvent event) {
        // HK and US pages share this event, and each checks the trading time of its own area.
        if (("HK".equals(stockArea) || "US".equals(stockArea)) && ColorUtils2.isTradingTime(this, stockArea)) {
            refreshData();
        }
    }

    /**
     * Does nothing until the chart exists. The summary is always reloaded. SubType "7" has no
     * chart refresh, matching applySummary, which never hands that subType's bean to the chart.
     */
    private void refreshData() {
        if (chartController != null) {
            loadSummary();
            if (!"7".equals(stockType)) {
                chartController.getPeriod();
                chartController.getKlineType();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneMinuteRefreshEvent event) {
        // 沪深行情在长连接可用时最多每30秒刷新一次
        if (!"CN".equals(stockArea) || !LongConnClient.getInstance().isConnected()
                || System.currentTimeMillis() - lastPushTime >= 30000L) {
            loadSummary();
            // The timestamp is reset after every reload, including non-CN ones, so the 30 s window
            // restarts from this load.
            lastPushTime = System.currentTimeMillis();
        }
    }

    @Override
    public void applySummary(LinearLayout dataContainer, USStockDetailSummaryBean.DataBean dataBean) {
        //第一行的前后两项
        String todayopen = StringUtils.isEmpty(dataBean.Open) ? emptyPrice : NumberUtils.formatNumber(dataBean.Open, decimals, emptyPrice);
        String preClose = StringUtils.isEmpty(dataBean.preClose) ? emptyPrice : NumberUtils.formatNumber(dataBean.preClose, decimals, emptyPrice);
        //第二行的前后两项
        String dayHigh = StringUtils.isEmpty(dataBean.high) ? emptyPrice : NumberUtils.formatNumber(dataBean.high, decimals, emptyPrice);
        String dayLow = StringUtils.isEmpty(dataBean.low) ? emptyPrice : NumberUtils.formatNumber(dataBean.low, decimals, emptyPrice);
        //计算颜色
        int colorHigh = NumberUtils.getChangeColor(this, NumberUtils.toFloat(dataBean.high) - NumberUtils.toFloat(dataBean.preClose));
        int colorOpen = NumberUtils.getChangeColor(this, NumberUtils.toFloat(dataBean.Open) - NumberUtils.toFloat(dataBean.preClose));
        int colorLow = NumberUtils.getChangeColor(this, NumberUtils.toFloat(dataBean.low) - NumberUtils.toFloat(dataBean.preClose));

        if ("CN".equals(stockArea)) {
            // The previous close gets color 0, so its text color is never set here and keeps
            // whatever the layout or an earlier call gave it.
            addItemWithColor(dataContainer, 1, "今开", todayopen, colorOpen, "昨收", preClose, 0);
            addItemWithColor(dataContainer, 2, "最高", dayHigh, colorHigh, "最低", dayLow, colorLow);
            // Volume is shown with two decimals and the suffix 手; turnover is shown with two
            // decimals and no unit.
            addItem(dataContainer, 3, "成交量", NumberUtils.format(NumberUtils.toDouble(dataBean.tempVolume), "0.00") + "手", "成交额", NumberUtils.format(NumberUtils.toDouble(dataBean.turnover), "0.00"));
            // The subType chooses row 4 (and row 5 for some subTypes). A subType matching none of
            // the branches gets only rows 1 to 3.
            if ("0".equals(stockType)) {//A股股票需要显示不同信息
                if (dataBean.isKcb) {//科创板A股需要显示盘后信息
                    // Empty after-hours fields show "- -" instead of a formatted zero.
                    addItem(dataContainer, 4, "盘后买单", StringUtils.isEmpty(dataBean.buyVolume1Ph) ? "- -" : NumberUtils.format(NumberUtils.toFloat(dataBean.buyVolume1Ph), "0.00"),
                            "盘后卖单", StringUtils.isEmpty(dataBean.sellVolume1Ph) ? "- -" : NumberUtils.format(NumberUtils.toFloat(dataBean.sellVolume1Ph), "0.00"));
                    addItem(dataContainer, 5, "盘后量", StringUtils.isEmpty(dataBean.tempVolumePh) ? "- -" : NumberUtils.format(NumberUtils.toFloat(dataBean.tempVolumePh), "0.00") + "手",
                            "盘后额", StringUtils.isEmpty(dataBean.turnoverPh) ? "- -" : NumberUtils.format(NumberUtils.toFloat(dataBean.turnoverPh), "0.00"));
                } else {
                    addItem(dataContainer, 4, "总市值  ", StringUtils.orDefault(dataBean.marketCaptilization, "- -")
                            , "流通市值", NumberUtils.formatAmount(dataBean.currencyCapital, 2, "- -"));
                }
            } else if ("1".equals(stockType)) {
                addItem(dataContainer, 4, "量比", NumberUtils.format(dataBean.volomeRatio, "0.00"), "振幅", StringUtils.isEmpty(dataBean.amplitude) ? "- -" : dataBean.amplitude + "%");
            } else if ("2".equals(stockType)) {
                // Only the text before the first space of foundDate is kept, so "2015-06-01
                // 00:00:00" shows as "2015-06-01".
                addItem(dataContainer, 4, "单位净值", NumberUtils.formatNumber(dataBean.unitNet, 4, "- -"), "成立日期", StringUtils.isEmpty(dataBean.foundDate) ? "- -" : dataBean.foundDate.split(" ")[0]);
            } else if ("3".equals(stockType)) {
                //起息日 = interestStartDate 到期日 = interestEndDate
                addItem(dataContainer, 4, "起息日", NumberUtils.formatDate(dataBean.interestStartDate, "yyyy-MM-dd", "- -"), "到期日", NumberUtils.formatDate(dataBean.interestEndDate, "yyyy-MM-dd", "- -"));
            } else if ("4".equals(stockType)) {
                // Up, down and unchanged counts are shown exactly as received, with no formatting
                // or empty fallback.
                addItem(dataContainer, 4, "涨家", dataBean.increaseNum, "跌家", dataBean.decreaseNum);
                addItem(dataContainer, 5, "平家", dataBean.equalNum, "", "");
            } else if ("6".equals(stockType)) {
                addItem(dataContainer, 4, "振幅", StringUtils.isEmpty(dataBean.amplitude) ? "- -" : dataBean.amplitude + "%", "", "");
            } else if ("7".equals(stockType)) {
                addItem(dataContainer, 4, "涨家数", dataBean.increaseNum, "跌家数", dataBean.decreaseNum);
            }

            if (!"7".equals(stockType)) {
                // The bean is stamped with this page's code before the chart receives it.
                dataBean.stockCode = this.stockUnicode;
                chartController.setData(dataBean);
            }

        } else {
            // Outside CN, stockType "4" shows one value per row and leaves the lower half of each
            // row empty.
            if ("4".equals(stockType)) {
                // Empty bottom labels and values leave the lower half of the row blank while
                // keeping the row view.
                addItemWithColor(dataContainer, 1, "今开", todayopen, colorOpen, "", "", 0);
                addItem(dataContainer, 2, "昨收", preClose, "", "");
                addItemWithColor(dataContainer, 3, "最高", dayHigh, colorHigh, "", "", 0);
                addItemWithColor(dataContainer, 4, "最低", dayLow, colorLow, "", "", 0);
            } else {
                addItemWithColor(dataContainer, 1, "今开", todayopen, colorOpen, "昨收", preClose, 0);
                addItemWithColor(dataContainer, 2, "最高", dayHigh, colorHigh, "最低", dayLow, colorLow);
                // US pages replace turnover with the 25-day average volume; other non-CN areas
                // show turnover.
                if ("US".equals(stockArea)) {//美股增加特殊单项
                    addItem(dataContainer, 3, "成交量    ", dataBean.shareTrade + "股", "25日均量", valueOrDash(dataBean.maVol25));
                } else {
                    addItem(dataContainer, 3, "成交量", dataBean.shareTrade + "股", "成交额", NumberUtils.format(NumberUtils.toDouble(dataBean.turnover), "0.00"));
                }
                // The 52-week values are shown as received, or as dashes when empty.
                addItem(dataContainer, 4, "52周最高", valueOrDash(dataBean.highWeek52), "52周最低", valueOrDash(dataBean.lowWeek52));
            }
        }

    }

    /**
     * Null or empty input yields "- -".
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "- -" : value;
    }

    /**
     * Both colors are 0, so neither value's text color is changed.
     */
    private void addItem(LinearLayout dataContainer, int position, String topleft, String topright, String bottomleft, String bottomright) {
        addItemWithColor(dataContainer, position, topleft, topright, 0, bottomleft, bottomright, 0);
    }

    /**
     * The first call for a position inflates a row, fills its four texts, appends it to the
     * container and caches it; later calls only rewrite the cached row. A color of 0 means the
     * color is not touched, so a value keeps its earlier color when a refresh passes 0. Rows
     * appear in the order they were first added, not in order of their position numbers.
     */
    private void addItemWithColor(LinearLayout dataContainer, int position, String topleft, String topright, int topcolor, String bottomleft, String bottomright, int bottomcolor) {
        if (this.itemViews == null) {
            this.itemViews = new HashMap<Integer, View>();
        }
        View itemView;
        if (this.itemViews.containsKey(position)) {
            itemView = this.itemViews.get(position);
            ((TextView) itemView.findViewById(R.id.tv_top_title)).setText(topleft);
            ((TextView) itemView.findViewById(R.id.tv_top_value)).setText(topright);
            ((TextView) itemView.findViewById(R.id.tv_bottom_title)).setText(bottomleft);
            ((TextView) itemView.findViewById(R.id.tv_bottom_value)).setText(bottomright);

            if (topcolor != 0) {
                ((TextView) itemView.findViewById(R.id.tv_top_value)).setTextColor(topcolor);
            }
            if (bottomcolor != 0) {
                ((TextView) itemView.findViewById(R.id.tv_bottom_value)).setTextColor(bottomcolor);
            }

        } else {
            // The row is inflated without a parent, so its layout params come from the later
            // addView into the container.
            itemView = this.getLayoutInflater().inflate(R.layout.layout_chart_landscape_title_item, null);
            ((TextView) itemView.findViewById(R.id.tv_top_title)).setText(topleft);
            ((TextView) itemView.findViewById(R.id.tv_top_value)).setText(topright);
            ((TextView) itemView.findViewById(R.id.tv_bottom_title)).setText(bottomleft);
            ((TextView) itemView.findViewById(R.id.tv_bottom_value)).setText(bottomright);

            if (topcolor != 0) {
                ((TextView) itemView.findViewById(R.id.tv_top_value)).setTextColor(topcolor);
            }
            if (bottomcolor != 0) {
                ((TextView) itemView.findViewById(R.id.tv_bottom_value)).setTextColor(bottomcolor);
            }

            dataContainer.addView(itemView);
            this.itemViews.put(position, itemView);
        }
    }


}

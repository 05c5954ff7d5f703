/*
 * Shows the details of one fund position. It reads a fund id and an optional JSON extra
 * (distinctCode, extInfo) from the skip parameters and fetches the position detail. The result
 * fills the title, the three header figures, an info list, a collapsible two-column grid and a row
 * of action buttons. The fund type then picks one follow-up request: type "8" loads daily profits
 * into a bar chart, and any other type loads up to four dividend records. Chart gestures hide the
 * daily-profit header, and a Handler message sent 2 seconds after the last gesture ends shows it
 * again and moves the marker to the last bar.
 */
package com.selroza.stock.fundposition.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.chart.mp.formatter.DecimalValueFormatter;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.adapter.FenhongAdapter;
import com.selroza.stock.fundposition.adapter.FundPositionDetailMiddleAdapter;
import com.selroza.stock.fundposition.adapter.FundPositionDetailTopAdapter;
import com.selroza.stock.fundposition.service.FundPositionApi;
import com.selroza.stock.fundposition.bean.FundPositionDetailCommonBean;
import com.selroza.stock.fundposition.bean.FundPositionDetailDayProfit;
import com.selroza.stock.fundposition.bean.FundPositionDetailFenhong;
import com.selroza.stock.fundposition.chart.DayProfitDetailMarkerView;
import com.selroza.stock.fundposition.chart.MarkerTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the screen under this ARouter path so other screens can navigate to it by route.
 */
@Route(path = "/jdRouterGroupStock/fund_position_detail")
public class FundPositionDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleMain;
    private TextView titleSub;

    private CustomRecyclerView buttonList;
    private CustomRecyclerView topList;
    private CustomRecyclerView fenhongList;
    private BarChart profitChart;
    private LinearLayout fenhongDetailsLayout;
    private LinearLayout profitLookMoreLayout;
    private LinearLayout fenhongLookMoreLayout;
    private LinearLayout statusLayout3;
    private LinearLayout profitDayLayout;
    private RelativeLayout profitDayContainer;
    private LinearLayout timeLayout;
    private TextView allAmount;
    private TextView yesterdayProfit;
    private TextView totalProfit;
    private TextView labelLeft;
    private TextView labelCenter;
    private TextView labelRight;
    private TextView allAmountText;
    private TextView yesterdayProfitText;
    private TextView totalProfitText;
    private ImageView profitQuestion;
    private TextView profitLookMore;
    private ImageView arrowDown;
    private TextView fenhongLookMore;
    private TextView noDividend;

    /**
     * Taken from pageParam in parseSkipParam and passed to every request and to both "more"
     * routes.
     */
    private String fundId = "";
    /**
     * Read from the extraParam JSON with optString, which gives an empty string when the key is
     * absent, so this stays non-null.
     */
    private String distinctCode = "";


    private FundPositionDetailTopAdapter topAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private FenhongAdapter fenhongAdapter;
    private FundPositionDetailMiddleAdapter infoAdapter;
    /**
     * The last day-profit response that had a non-null list; its list has already been reversed in
     * place, and updateChartData reads it from here.
     */
    private FundPositionDetailDayProfit dayProfit;
    /**
     * Whether the top grid is shown; it is saved per user id in prefs on each toggle and read
     * back, defaulting to true, whenever the detail binds.
     */
    private boolean expanded;
    /**
     * Created in onCreate and used from the chart gesture callbacks to delay restoring the header;
     * onDestroy clears its queue.
     */
    private HighlightHandler handler;
    /**
     * The same instance that setupChart installs on the chart; the handler calls it to jump the
     * highlight to the last entry.
     */
    private DayProfitDetailMarkerView markerView;
    private String extInfo = "";
    /**
     * Saved from each detail response before bindData; "8" selects the chart layout and, at button
     * click time, the statistics label.
     */
    private String fundType;
    /**
     * Set in bindData and used as the statistics sku and the info adapter's stat prefix, so it is
     * null until the first detail response binds.
     */
    private String fundCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equit_fund_position_activity);
        // The handler must exist before any chart gesture can reach the listener that setupChart
        // installs.
        handler = new HighlightHandler(this);
        // Views must be found before initListeners attaches to them and before any request
        // callback writes to them.
        initViews();
        initListeners();
        // The first load passes true, which loadFundDetail turns into an enabled response cache.
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending restore message so it cannot touch views after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initListeners() {
        // Each tap flips the state, reports open/fold, saves it under a key that includes the user
        // id, and redraws the arrow and grid.
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                StatisticsBuilder.create().setSku(fundCode).putExtra("act", expanded ? "open" : "fold").reportClick(FundPositionDetailsActivity.this,
                        "jdgp_fundpositiondetail_moreinfo");
                PrefsStore.getInstance(FundPositionDetailsActivity.this).putBoolean2("fund_position_details_isexpan-" + LoginUtils.getUserId(), expanded);
                showExpandedState();
            }
        });
        // Set here so the row is clickable from the start; loadDividends later detaches it when no
        // records come back and reattaches it when some do.
        fenhongDetailsLayout.setOnClickListener(this);
    }

    /**
     * Applies the expanded flag by swapping the arrow icon and toggling the top grid between
     * VISIBLE and GONE.
     */
    private void showExpandedState() {
        if (expanded) {
            arrowDown.setImageResource(R.mipmap.icon_fund_arrow_up);
            topList.setVisibility(View.VISIBLE);
        } else {
            arrowDown.setImageResource(R.mipmap.icon_fund_arrow_down);
            topList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            // 基金详情跳转基金ID
            fundId = pageParam;
        }

        if (!StringUtils.isEmpty(extraParam)) {
            // Malformed JSON leaves distinctCode and extInfo at their earlier values, and the
            // stack trace is printed only in debug builds.
            try {
                JSONObject object = new JSONObject(extraParam);
                distinctCode = object.optString("distinctCode");
                extInfo = object.optString("extInfo");
            } catch (JSONException e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initSystemBar() {
        // Turns off the translucent status bar for this screen.
        setTranslucentStatus(false);
    }

    private void initViews() {
        // 返回
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_white, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        }));
        // A custom two-line title view replaces the default middle title: the fund name goes in
        // the main line and the built subtitle in the second.
        View titleView = View.inflate(this, R.layout.stock_detail_title, null);
        titleMain = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_main);
        titleSub = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_sub);
        addTitleMiddle(titleView);
        setTitleHideLine(true);
        setTitleBarColor(-10653790);
        allAmount = findViewById(R.id.tv_all_amount);
        allAmountText = findViewById(R.id.tv_all_amount_text);
        yesterdayProfit = findViewById(R.id.tv_profit_yestoday);
        yesterdayProfitText = findViewById(R.id.tv_yes_profit_text);
        totalProfit = findViewById(R.id.tv_profit_all);
        totalProfitText = findViewById(R.id.tv_profit_all_text);
        profitQuestion = findViewById(R.id.iv_profit_question);
        profitLookMore = findViewById(R.id.tv_profit_look_more);
        fenhongLookMore = findViewById(R.id.tv_fenhong_look_more);
        noDividend = findViewById(R.id.tv_no_dividend);
        arrowDown = findViewById(R.id.iv_arrow_down);
        topList = findViewById(R.id.middle_list);
        profitChart = findViewById(R.id.barchart);
        fenhongList = findViewById(R.id.fenhong_list);
        fenhongDetailsLayout = findViewById(R.id.ll_fenhong_details_layout);
        profitLookMoreLayout = findViewById(R.id.ll_profit_look_more);
        fenhongLookMoreLayout = findViewById(R.id.ll_fenhong_look_more);
        statusLayout3 = findViewById(R.id.ll_my_fund_status);
        profitDayLayout = findViewById(R.id.ll_profit_day_layout);
        profitDayContainer= findViewById(R.id.rl_profit_day_layout);
        timeLayout = findViewById(R.id.ll_time_layout);
        labelLeft = findViewById(R.id.tv_label_left_id);
        labelCenter = findViewById(R.id.tv_label_center_id);
        labelRight = findViewById(R.id.tv_label_right_id);
        // This list shows the detail's middleList rows through infoAdapter; the action buttons go
        // into statusLayout3 instead.
        buttonList = (CustomRecyclerView) findViewById(R.id.button_list);

        LinearLayoutManager listManagerBig = new CustomLinearLayoutManager(this);
        listManagerBig.setOrientation(LinearLayoutManager.VERTICAL);
        buttonList.setLayoutManager(listManagerBig);
        infoAdapter = new FundPositionDetailMiddleAdapter(this);
        buttonList.setAdapter(infoAdapter);
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off here, so the listener below runs only if the layout gets
        // enabled somewhere else.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes false, so the detail request bypasses the cache, unlike the
                // first load.
                loadData(false);
            }
        });
        // Two columns for the detail's topList items, shown or hidden by the expanded state.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        topList.setLayoutManager(gridLayoutManager);
        topAdapter = new FundPositionDetailTopAdapter(this);
        topList.setAdapter(topAdapter);

        LinearLayoutManager listManagerSmall = new CustomLinearLayoutManager(this);
        listManagerSmall.setOrientation(LinearLayoutManager.VERTICAL);
        fenhongList.setLayoutManager(listManagerSmall);
        fenhongAdapter = new FenhongAdapter(this);
        fenhongList.setAdapter(fenhongAdapter);

        // Runs after profitChart is found, because the chart setup needs the view.
        setupChart();
    }

    /**
     * Only the detail request starts here; the day-profit or dividend request follows from its
     * success callback.
     */
    private void loadData(boolean isRefresh) {
        loadFundDetail(isRefresh);
    }

    // 分红
    private void loadDividends() {
        RequestBuilder builder = new RequestBuilder<>();
        HashMap<String, String> params = new HashMap<>();
        // Asks for the first page of four records, which matches the number shown here.
        params.put("pageNo", "1");
        params.put("pageSize", "4");
        builder.createService(this, FundPositionApi.class).setCacheEnabled(false).execute(new ResponseCallback<FundPositionDetailFenhong>() {
            @Override
            public void onSuccess(FundPositionDetailFenhong result) {
                // A null result, data or list changes nothing, so the views keep their earlier
                // state.
                if (result != null && result.data != null && result.data.list != null) {
                    // If the server still returns more than four records, only the first four are
                    // shown; subList is a view over the response list.
                    fenhongAdapter.refresh(result.data.list.size() > 4 ? result.data.list.subList(0, 4) : result.data.list);
                    if (result.data.list.size() > 0) {
                        // Reserves 58dp per shown record, up to four. For example, 3 records give
                        // a minimum height of 174dp.
                        fenhongList.setMinimumHeight(NumberUtils.dipToPx(FundPositionDetailsActivity.this, Math.min(result.data.list.size(), 4) * 58));
                        noDividend.setVisibility(View.GONE);
                        fenhongLookMoreLayout.setVisibility(View.VISIBLE);
                        fenhongLookMore.setText("查看更多");
                        // Reattached because an earlier empty response may have set the listener
                        // to null.
                        fenhongDetailsLayout.setOnClickListener(FundPositionDetailsActivity.this);
                    } else {
                        // With no records the placeholder is shown and the row stops being
                        // clickable, so it cannot open an empty dividend page.
                        noDividend.setVisibility(View.VISIBLE);
                        fenhongLookMoreLayout.setVisibility(View.GONE);
                        fenhongLookMore.setText("");
                        fenhongDetailsLayout.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                // A failure only stops the refresh spinner; the list keeps what it showed before.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onStart() {
                // The spinner is also stopped when the request starts, so it is never shown while
                // this request runs.
                swipeRefresh.setRefreshing(false);
            }
        }, ((FundPositionApi) builder.getService()).fetchDividendList(fundId, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    // 日收益
    private void loadDayProfit() {
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(this, FundPositionApi.class).setCacheEnabled(false).execute(new ResponseCallback<FundPositionDetailDayProfit>() {
            @Override
            public void onSuccess(FundPositionDetailDayProfit result) {
                // Stored before the reverse below; because the reverse is in place, the stored
                // response ends up holding the reversed order too.
                if (result != null && result.data != null && result.data.list != null) {
                    dayProfit = result;
                    if (result.data.list.size() > 0) {
                        profitLookMoreLayout.setVisibility(View.VISIBLE);
                        // Reverses the order in place, so the response's last row becomes bar
                        // index 0.
                        Collections.reverse(result.data.list);
                        profitLookMore.setText("查看更多");
                        // Only a non-empty series makes the row open the full daily-profit page.
                        profitDayLayout.setOnClickListener(FundPositionDetailsActivity.this);
                    } else {
                        profitLookMoreLayout.setVisibility(View.GONE);
                        profitLookMore.setText("");
                        profitDayLayout.setOnClickListener(null);
                    }
                    // Gives the marker the same reversed list, so a bar's index matches the row
                    // the marker reads.
                    MarkerView markerView = profitChart.getMarkerView();
                    if (markerView instanceof DayProfitDetailMarkerView) {
                        ((DayProfitDetailMarkerView) markerView).setLineCharXData(result.data.list);
                    }
                    // Runs even for an empty list, which shows the "no profit" text instead of
                    // bars.
                    updateChartData();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onStart() {
                swipeRefresh.setRefreshing(false);
            }
        }, ((FundPositionApi) builder.getService()).fetchDayProfit(fundId, "", distinctCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void setupChart() {
        // Only the left axis is used; the right one is hidden so labels appear on one side.
        profitChart.getAxisRight().setEnabled(false);

        YAxis yAxisLeft = profitChart.getAxisLeft();
        yAxisLeft.setDrawLimitLinesBehindData(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawAxisLine(false);
        // Forces exactly five evenly spaced labels over the symmetric range that updateChartData
        // sets.
        yAxisLeft.setLabelCount(5, true);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setTextSize(12f);
        yAxisLeft.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
        yAxisLeft.setGridColor(Color.parseColor("#EEEEEE"));
        // The zero line marks the split between positive and negative bars, which is why the axis
        // range is kept symmetric around zero.
        yAxisLeft.setDrawZeroLine(true);
        yAxisLeft.setZeroLineColor(Color.parseColor("#ADCCFF"));
        yAxisLeft.setYOffset(0f);
        yAxisLeft.setSpaceTop(0f);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        XAxis xAxis = profitChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));
        // Built-in x labels are off; updateChartData writes the first, middle and last dates into
        // separate TextViews under the chart.
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#999999"));
        xAxis.setGridLineWidth(15f);
        xAxis.setAvoidFirstLastClipping(true);

        // Drops the default minimum offset and adds fixed extra margins above, below and at both
        // sides of the plot area.
        profitChart.setMinOffset(0);
        profitChart.setExtraTopOffset(72f);
        profitChart.setExtraBottomOffset(20f);
        profitChart.setDrawBorders(false);
        profitChart.setDrawGridBackground(false);
        profitChart.setDrawValueAboveBar(false);
        profitChart.setDescription("");
        Paint paint = profitChart.getPaint(7);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(16f));
        // This text shows until data arrives; updateChartData replaces it when the series is
        // empty.
        profitChart.setNoDataText("数据加载中");
        profitChart.setScaleEnabled(false);
        profitChart.setExtraLeftOffset(10);
        profitChart.setExtraRightOffset(10);
        // The marker draws a circle and a vertical line and is set to follow the last entry.
        markerView = new DayProfitDetailMarkerView(this, R.layout.custom_marker_view, null, profitChart);
        markerView.setDrawCircle(true);
        markerView.setIsDrawVerticalLine(true);
        markerView.followLast = true;
        profitChart.setMarkerView(markerView);
        // The custom touch listener gets the chart's touch matrix and the marker, so touches move
        // the marker rather than the chart's default gesture handling.
        profitChart.setOnTouchListener(new MarkerTouchListener(profitChart, profitChart.getViewPortHandler().getMatrixTouch(), markerView));
        profitChart.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
                // A new gesture cancels any pending restore and hides the daily-profit header
                // while the user scrubs.
                handler.removeMessages(0);
                if (profitDayLayout != null) {
                    profitDayLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
                StatisticsBuilder.create().reportClick(FundPositionDetailsActivity.this,
                        "jdgp_fundpositiondetail_dailyincome");
                // Restarts the 2-second timer, so the header comes back 2 seconds after the last
                // gesture ends, not the first.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 2000);

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }
        });
        // One data set needs no legend.
        profitChart.getLegend().setEnabled(false);
    }

    /**
     * Builds one bar per day from dayProfit. Each row is a list of strings: index 0 is a timestamp
     * parsed as a long and formatted "MM-dd", and index 1 is the value.
     */
    private void updateChartData() {
        ArrayList<String> xIndex = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        // Any missing part, or an empty list, takes the no-data branch below.
        if (dayProfit != null && dayProfit.data != null && dayProfit.data.list != null && dayProfit.data.list.size() > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            int size = dayProfit.data.list.size();
            for (int i = 0; i < dayProfit.data.list.size(); i++) {
                if (i < size) {
                    List<String> item = dayProfit.data.list.get(i);
                    float value = 0;
                    // A null row still adds a bar of 0, so bar indexes stay in step with the
                    // marker's list.
                    if (item != null) {
                        value = NumberUtils.parseFloat(item.get(1));
                    }
                    values.add(new BarEntry(value, i, value));
                    // An unparsable timestamp gives an empty label, so xIndex stays the same
                    // length as values.
                    try {
                        xIndex.add(NumberUtils.formatDate(Long.parseLong(dayProfit.data.list.get(i).get(0)), "MM-dd"));
                    } catch (Exception e) {
                        xIndex.add("");
                    }
                } else {
                    xIndex.add(" ");
                }
            }
            if (!xIndex.isEmpty()) {
                // Padding is the viewport offset plus 10dp. For example, with a 40px left offset
                // at density 3, the left label is padded 40 + 30 = 70px.
                int paddingLeft = (int) profitChart.getViewPortHandler().offsetLeft();
                int xLabelLeft = paddingLeft + DensityUtils.dipToPx(this, 10f);
                int paddingRight = (int) profitChart.getViewPortHandler().offsetRight();
                int xLabelRight = paddingRight + DensityUtils.dipToPx(this, 10f);

                labelLeft.setPadding(xLabelLeft, 0, 0, 0);
                labelLeft.setText(StringUtils.defaultIfEmpty(xIndex.get(0), ""));
                // With one or two dates the middle index equals an end index, so the centre label
                // is hidden. For example, two entries give index 2/2 = 1, which is the same as the
                // right label.
                if (xIndex.size() <= 2) {
                    labelCenter.setVisibility(View.INVISIBLE);
                } else {
                    labelCenter.setVisibility(View.VISIBLE);
                    // The centre label gets the average of the left and right paddings as its left
                    // padding.
                    labelCenter.setPadding((xLabelLeft + xLabelRight) / 2, 0, 0, 0);
                }
                // The middle label uses index size/2; for example, seven days show the date at
                // index 3.
                labelCenter.setText(StringUtils.defaultIfEmpty(xIndex.get(xIndex.size() / 2), ""));
                labelRight.setText(StringUtils.defaultIfEmpty(xIndex.get(xIndex.size() - 1), ""));
                labelRight.setPadding(0, 0, xLabelRight, 0);
            }
            YAxis yAxisLeft = profitChart.getAxisLeft();
            // The axis is made symmetric around zero from the larger of |max| and |min|. For
            // example, max 1.5 and min -3.2 give a range of -3.2 to 3.2.
            Float yMax = NumberUtils.parseFloat(dayProfit.data.maxValue);
            Float yMin = NumberUtils.parseFloat(dayProfit.data.minValue);
            yMax = Math.max(Math.abs(yMax), Math.abs(yMin));
            // A range of at most 0.01, such as an all-zero series, is widened to ±0.02, so the
            // axis never collapses to zero height.
            yMax = yMax <= 0.01f ? 0.02f : yMax;
            yAxisLeft.setAxisMaxValue(yMax);
            yAxisLeft.setAxisMinValue(-yMax);

            com.github.mikephil.stock.jdjr.a.SignedBarDataSet dataSet = new com.github.mikephil.stock.jdjr.a.SignedBarDataSet(values, "资金");
            // Formats values to one decimal place, though drawing of values is turned off below.
            dataSet.setValueFormatter(new DecimalValueFormatter(1));
            // Bars take 40% of each slot, leaving 60% as space.
            dataSet.setBarSpacePercent(60f);
            dataSet.setValueTextSize(12f);
            dataSet.setColors(new int[]{-5052463, -409404});
            com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(xIndex, dataSet);
            barData.setValueTextSize(12f);
            barData.setDrawValues(false);
            // Highlighting is off at the data level.
            barData.setHighlightEnabled(false);
            profitChart.setData(barData);

        } else {
            // With no series the date row is hidden and the chart shows "暂无收益" in place of the
            // loading text.
            timeLayout.setVisibility(View.GONE);
            profitChart.setNoDataText("暂无收益");
        }
        // Redraws in both branches so the new data or the no-data text appears.
        profitChart.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_profit_day_layout:
                // The daily-profit page gets fundId as its page param and distinctCode in a JSON
                // extra; if put throws, the JSON is sent without the key.
                JSONObject object = new JSONObject();
                try {
                    object.put("distinctCode", distinctCode);
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
                StatisticsBuilder.create().reportClick(this,
                        "jdgp_fundpositiondetail_dailyincomemore");
                String skipParam = RouterBuilder.getInstance().newBuilder().setPageParam(fundId).setExtraParam(object.toString()).build();
                Router.getInstance().build(RouterPaths.getPath("fund_day_profit"))
                        .withString("key_skip_param", skipParam)
                        .navigation();
                break;
            case R.id.ll_fenhong_details_layout:
                StatisticsBuilder.create().reportClick(this,
                        "jdgp_fundpositiondetail_bonusmore");
                // The dividend page only needs fundId.
                String skipParam2 = RouterBuilder.getInstance().newBuilder().setPageParam(fundId).build();
                Router.getInstance().build(RouterPaths.getPath("dividend_records"))
                        .withString("key_skip_param", skipParam2)
                        .navigation();
                break;
        }
    }

    /**
     * Fetches the position detail; isRefresh decides whether the response cache is used. Each
     * successful response starts exactly one follow-up request, chosen by fund type, so a refresh
     * reloads both parts.
     */
    public void loadFundDetail(boolean isRefresh) {
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(this, FundPositionApi.class).setCacheEnabled(isRefresh).execute(new ResponseCallback<FundPositionDetailCommonBean>() {
            @Override
            public void onSuccess(FundPositionDetailCommonBean result) {
                // A null result or data leaves the screen as it was and starts no follow-up
                // request.
                if (result != null && result.data != null) {
                    // Saved before binding because the action buttons read it later, when they are
                    // clicked.
                    fundType = result.data.fundType;
                    bindData(result.data);
                    // Type "8" shows the daily-profit section and chart and hides the dividends;
                    // every other type does the opposite and also hides the date row.
                    if("8".equals(result.data.fundType)){
                        profitDayContainer.setVisibility(View.VISIBLE);
                        profitDayLayout.setVisibility(View.VISIBLE);
                        profitChart.setVisibility(View.VISIBLE);
                        fenhongDetailsLayout.setVisibility(View.GONE);
                        fenhongList.setVisibility(View.GONE);
                        loadDayProfit();
                    }else{
                        fenhongDetailsLayout.setVisibility(View.VISIBLE);
                        profitDayContainer.setVisibility(View.GONE);
                        fenhongList.setVisibility(View.VISIBLE);
                        profitDayLayout.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.GONE);
                        profitChart.setVisibility(View.GONE);
                        loadDividends();
                    }
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                // A failure only stops the spinner; no follow-up request is made.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onStart() {
                swipeRefresh.setRefreshing(false);
            }
        }, ((FundPositionApi) builder.getService()).fetchPositionDetail(fundId, distinctCode, extInfo).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void bindData(FundPositionDetailCommonBean.Data data) {
        // Set first because the info adapter's stat prefix and later statistics reports use it.
        fundCode = data.fundCode;
        titleMain.setTextColor(Color.WHITE);
        titleSub.setTextColor(0xccffffff);
        titleMain.setText(data.fundName);
        titleSub.setText(ColorUtils2.buildSubTitle(data.fundType, "",data.fundCode));
        // Each header figure comes from its own title/value map and is skipped when the map is
        // absent, so an earlier value stays in place.
        if(data.topMap != null){
            allAmount.setText("" + data.topMap.value);
            allAmountText.setText("" + data.topMap.title);
        }
        if(data.leftMap != null){
            yesterdayProfitText.setText(data.leftMap.title);
            yesterdayProfit.setText("" + data.leftMap.value);
        }
        if(data.rightMap != null){
            totalProfitText.setText("" + data.rightMap.title);
            totalProfit.setText("" + data.rightMap.value);
        }
        // The question icon is hidden whatever the data.
        profitQuestion.setVisibility(View.GONE);
        if(data.middleList != null){
            // Reserves 49dp per info row; for example, five rows give a minimum height of 245dp.
            buttonList.setMinimumHeight(NumberUtils.dipToPx(this, data.middleList.size() * 49));
            infoAdapter.refresh(data.middleList);
            infoAdapter.setStatPrefix(fundCode);
        }

        if (data.topList != null && data.topList.size() > 0) {
            // showExpandedState right below may hide topList again, depending on the stored state.
            topList.setVisibility(View.VISIBLE);
            // The arrow is only offered when there are grid items to fold.
            arrowDown.setVisibility(View.VISIBLE);
            // On a first visit the stored flag is missing, so the grid starts expanded.
            expanded = PrefsStore.getInstance(this).getBoolean("fund_position_details_isexpan-" + LoginUtils.getUserId(), true);
            showExpandedState();
            topAdapter.refresh(data.topList);
        }else{
            topList.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
        }

        if(data.buttonList != null){
            // Clears buttons from any earlier bind so a refresh does not add a second row.
            statusLayout3.removeAllViews();
            for (final FundPositionDetailCommonBean.Data.ButtonListBean button : data.buttonList) {
                TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                // Weight 1 with full size gives every button an equal share of the row's width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(layoutParams);
                view.setText(button.buttonTitle);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so buttonColor and, below, fontColor must be valid colour strings.
                view.setBackgroundColor(Color.parseColor(button.buttonColor));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A button with no jumpInfo does nothing when tapped.
                        if (button.jumpInfo != null) {
                            StatisticsBuilder.create().setMaterial("", button.buttonTitle).putExtra("type", "8".equals(fundType) ? "权益" : "非权益").reportClick(FundPositionDetailsActivity.this,
                                    "jdgp_fundpositiondetail_operatebar");
                            // getT(), getEx() and getP() become the route type, extra param and
                            // page param; getT() also picks the route path.
                            String skipParam2 = RouterBuilder.getInstance().newBuilder().setType(button.jumpInfo.getT()).setExtraParam(button.jumpInfo.getEx()).setPageParam(button.jumpInfo.getP()).build();
                            Router.getInstance().build(RouterPaths.getPath(button.jumpInfo.getT()))
                                    .withString("key_skip_param", skipParam2)
                                    .navigation();
                        }
                    }
                });
                statusLayout3.addView(view);
                // A 1px wide, full-height divider is added after every button.
                View line = new View(this);
                line.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
                view.setTextColor(Color.parseColor(button.fontColor));
                line.setBackgroundColor(0x33ffffff);
                statusLayout3.addView(line);
            }
            // Removes the trailing divider so dividers only sit between buttons. For example,
            // three buttons give six children, which become five.
            if (statusLayout3.getChildCount() > 0) {
                statusLayout3.removeViewAt(statusLayout3.getChildCount() - 1);
            }
        }
    }

    /**
     * Restores the daily-profit header after chart gestures; only onChartGestureEnd sends it
     * message 0, with a 2000 ms delay.
     */
    class HighlightHandler extends Handler {
        WeakReference<Activity> activityRef;

        HighlightHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (activityRef.get() != null) {//判断引用是否存在
                        if (profitDayLayout != null) {
                            profitDayLayout.setVisibility(View.VISIBLE);
                        }
                        // Moves the marker's highlight back to the last entry once the header is
                        // visible again.
                        markerView.setHighlistToLast();
                    }
                    break;
            }
        }
    }
}

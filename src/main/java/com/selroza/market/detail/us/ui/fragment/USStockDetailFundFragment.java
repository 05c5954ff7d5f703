/*
 * Shows a US stock's fund breakdown as a stack of donut pie charts plus a top-holdings list, with
 * an empty state when the fund request returns nothing. onCreate reads the arguments that supply
 * the stock key, and onViewCreated binds the views and the adapter. initData or loadData reach
 * startRequest through fetchData. The request's success callback passes the response to
 * showFundData, which sets the update date, builds one pie view per distribution entry through
 * createPieView, stylePieChart and fillPieChart, and then fills the holdings list. The view fields
 * set in initViews must exist before a response arrives.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.stock.animation.Easing;
import com.github.mikephil.stock.b.f;
import com.github.mikephil.stock.charts.PieChart;
import com.github.mikephil.stock.components.Legend;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.p;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.us.adapter.USStockTopHoldingAdapter;
import com.selroza.market.detail.us.task.USStockDetailFundTask;
import com.selroza.market.detail.us.bean.USStockDetailFundBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class USStockDetailFundFragment extends BasePagerFragment {

    /**
     * Patch redirect checked at the top of each method: when PatchProxy reports support for a
     * method's id, the call is handed to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout wrapped by emptyView, so the empty and content states are switched over this
     * container.
     */
    private LinearLayout fundContainer;
    private LinearLayout fundLayout;
    private USStockTopHoldingAdapter topAdapter;
    private TextView updateTimeText;
    private USStockDetailFundTask fundTask;
    private RefreshHelper emptyView;
    /**
     * Unique code from the detail model argument; it is sent with the fund request and the
     * visibility tracking event, and stays null when no arguments were given.
     */
    private String stockKey;
    private String titleName;
    /**
     * Holds one inflated pie view per distribution entry and is cleared before each rebuild.
     */
    private LinearLayout pieContainer;
    private SimpleListView topList;
    /**
     * Wraps the top-holdings list and is hidden when there are no holdings.
     */
    private LinearLayout topContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4536, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4536, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);

        // Without arguments, titleName and stockKey both stay null, so the request and tracking
        // then carry a null key.
        if (null != getArguments()) {
            titleName = getArguments().getString("title_name");
            // Once arguments exist, the detail_model entry is required, because its unique code
            // becomes the key for the fund request.
            StockDetailModel detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
            stockKey = detailModel.getUniqueCode();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, rootView, savedInstanceState}, this, changeQuickRedirect, false, 4537, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, rootView, savedInstanceState}, this, changeQuickRedirect, false, 4537, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // attachToRoot is false, so rootView only supplies layout parameters and the returned view
        // is not added to it here.
        return inflater.inflate(MarketResources.Layout2.fragment_us_stock_detail_fund, rootView, false);
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4538, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4538, new Class[0], void.class);
            return;
        }
        // Every load starts a fresh request, and startRequest cancels any unfinished earlier one.
        fetchData();
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4539, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4539, new Class[0], void.class);
            return;
        }
        // The first load goes through loadData, so the initial fetch and later reloads share one
        // path.
        loadData();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4540, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4540, new Class[0], void.class);
            return;
        }
        super.onUserVisible();

        // When the parent is an AdaptiveHeightSlidingFragment and the inherited loadOnceOnly flag
        // is set, the parent pager is laid out again each time this page becomes visible.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (loadOnceOnly) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
            }
        }
        // Visibility is tracked against the stock key, with -1 passed as the last argument.
        StatisticsUtils.trackEvent(activity, "opt_sokdtlCpl_num", stockKey, -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4541, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4541, new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because tryLoadData registers its listener on topList, which
        // initViews assigns.
        initViews(view);
        tryLoadData();
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4542, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4542, new Class[]{View.class}, void.class);
            return;
        }
        fundContainer = (LinearLayout) view.findViewById(MarketResources.Id.ll_us_stock_detail_fund);
        fundLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_us_stock_detail_fund_layout);
        pieContainer = (LinearLayout) view.findViewById(MarketResources.Id.ll_us_stock_detail_pie);
        topContainer = (LinearLayout) view.findViewById(MarketResources.Id.ll_us_stock_detail_top);
        updateTimeText = (TextView) view.findViewById(MarketResources.Id.tv_us_stock_detail_update_time);

        topList = (SimpleListView) view.findViewById(MarketResources.Id.rv_us_stock_detail_top_list);

        // The adapter is attached before any data arrives, so showTopHoldings only has to call
        // setData later.
        topAdapter = new USStockTopHoldingAdapter(activity);
        topList.setAdapter(topAdapter);
        // The same empty message set here is passed again by showEmptyState when it shows the
        // empty state.
        emptyView = new RefreshHelper(activity, fundContainer);
        emptyView.setEmptyText(activity.getResources().getString(MarketResources.Strings.etf_detail_empty));
    }

    /**
     * 添加listview的item的点击事件
     */
    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4543, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4543, new Class[0], void.class);
            return;
        }

        topList.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
            }
        });
    }

    private void fetchData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4544, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4544, new Class[0], void.class);
            return;
        }
        startRequest();
    }

    private void stylePieChart(PieChart chart) {
        if (PatchProxy.isSupport(new Object[]{chart}, this, changeQuickRedirect, false, 4545, new Class[]{PieChart.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{chart}, this, changeQuickRedirect, false, 4545, new Class[]{PieChart.class}, void.class);
            return;
        }

        // Percent values are turned on, so fillPieChart can pass raw parsed values as entries.
        chart.setUsePercentValues(true);
        // An empty description string means no description text is drawn on the chart.
        chart.setDescription("");

        chart.setExtraOffsets(5.f, 5.f, 5.f, 5.f);
        // enable drawing texts

        chart.setDrawCenterText(true);

        chart.setDragDecelerationFrictionCoef(0.95f);

        // The chart is display-only: touch is disabled here and rotation is turned off below.
        chart.setTouchEnabled(false);

        chart.setDrawHoleEnabled(true);

        // A hole radius of 70 with a transparent hole colour leaves a ring, and its centre holds
        // the text that fillPieChart sets.
        chart.setHoleRadius(70f);

        chart.setHoleColor(Color.TRANSPARENT);

        chart.setTransparentCircleColor(Color.WHITE);

        chart.setTransparentCircleAlpha(110);

        chart.setTransparentCircleRadius(58f);


        chart.setRotationAngle(0);

        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);
        chart.a(1400, Easing.EasingOption.EaseInOutQuad);

        // Slice labels are not drawn, so each item's name and percentage appear only in the legend
        // labels built in fillPieChart.
        chart.setDrawSliceText(false);

        // configure legend
        Legend l = chart.getLegend();
        l.a(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.c(12f);
        l.a(Legend.LegendForm.CIRCLE);
        l.d(0.4f);
        l.a(true);

        // This text shows until fillPieChart sets data; fillPieChart leaves it in place when it
        // gets an empty list.
        chart.setNoDataText("数据加载中...");
    }

    /**
     * 可适当抽取，做统一的饼形图设置
     *
     * @param chart
     */
    private void fillPieChart(PieChart chart, String centerName, List<KeyValueLabelBean> fundDataBeen) {
        if (PatchProxy.isSupport(new Object[]{chart, centerName, fundDataBeen}, this, changeQuickRedirect, false, 4546, new Class[]{PieChart.class, String.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{chart, centerName, fundDataBeen}, this, changeQuickRedirect, false, 4546, new Class[]{PieChart.class, String.class, List.class}, void.class);
            return;
        }

        // A null or empty list returns before anything is set, leaving only the no-data text;
        // createPieView already filters out these cases before calling.
        if (fundDataBeen == null || fundDataBeen.isEmpty()) {
            return;
        }

        // The three lists stay aligned, because entry i, legend label i and colour i all come from
        // item i, and i is also the entry's x index.
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> xvalues = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();


        int len = fundDataBeen.size();
        // 计算出图例文字最多绘制区域
        int width = (int) ((ScreenUtils.getInstance((Context) activity).getScreenWidth() - activity.getResources().getDimensionPixelOffset(MarketResources.Dimen.margin_10) * 2) * chart.getLegend().t() - chart.getLegend().l() - chart.getExtraRightOffset());
        // The Paint from the legend renderer gets the legend's text size before the labels are
        // measured with it in buildLegendLabel.
        Paint paint = chart.getLegendRenderer().a();
        paint.setTextSize(chart.getLegend().o());

        for (int i = 0; i < len; i++) {
            KeyValueLabelBean data = fundDataBeen.get(i);
            String format;
            // An empty value shows as " 0%" and produces a zero-valued entry below.
            if (TextUtils.isEmpty(data.getValue())) {
                format = " 0%";
            } else {
                format = "  " + NumberUtils.formatPercent(NumberUtils.parseDouble(data.getValue()) * 100);
                // Two spaces plus a four-character percent text gives length 6, so a third space
                // is added, making it 7 characters like a five-character percent with two spaces;
                // other lengths keep two spaces.
                if (format.length() == 6) {
                    format = " " + format;
                }
            }

            // The entry holds the raw parsed value, not the value times 100 used for the label: a
            // value of 0.25 gives entry 0.25, while the label formats 25.0.
            entries.add(new Entry(TextUtils.isEmpty(data.getValue()) ? 0 : NumberUtils.parseFloat(data.getValue()), i));

            // The legend labels are passed to the chart in place of x values, because slice text
            // is switched off.
            xvalues.add(NumberUtils.buildLegendLabel(activity, paint, width, format, data.getName()));

            // Without a label, colours cycle through the resource array by position: with 5
            // colours, item 7 takes index 7 % 5 = 2.
            if (TextUtils.isEmpty(data.getLable())) {
                int[] colorsArray = activity.getResources().getIntArray(MarketResources.IntArrays.us_stock_detail_pie);
                colors.add(colorsArray[i % colorsArray.length]);
            } else {
                // A non-empty label is parsed as a colour string, and Color.parseColor throws
                // IllegalArgumentException for text it cannot parse, which is not caught here.
                colors.add(Color.parseColor(data.getLable()));
            }
        }

        p dataSet = new p(entries, null);
        dataSet.a(0f);
        dataSet.c(5f);
        dataSet.b(false);
        dataSet.a(colors);
        com.github.mikephil.stock.data.o dataPie = new com.github.mikephil.stock.data.o(xvalues, dataSet);
        dataPie.a(new f());
        dataPie.a(11f);
        dataPie.b(Color.WHITE);
        // The centre text is set before setData, and invalidate then redraws the chart with both.
        chart.setCenterText(buildCenterText(centerName));
        chart.setData(dataPie);
        chart.invalidate();
    }

    private SpannableString buildCenterText(String centerName) {
        if (PatchProxy.isSupport(new Object[]{centerName}, this, changeQuickRedirect, false, 4547, new Class[]{String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{centerName}, this, changeQuickRedirect, false, 4547, new Class[]{String.class}, SpannableString.class);
        }

        // A null name becomes an empty string, so the span range 0 to length stays valid.
        if (centerName == null) {
            centerName = "";
        }
        SpannableString spannableString = new SpannableString(centerName);
        // 构建字号样式对象
        CharacterStyle charStyle = new RelativeSizeSpan(1.3f);
        // The 1.3x relative size covers the whole name, and the inclusive flags only matter if
        // text is later inserted at either edge.
        spannableString.setSpan(charStyle, 0, centerName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 获取数据
     */
    private void startRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4549, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4549, new Class[0], void.class);
            return;
        }
        // An unfinished earlier request is cancelled first, so two fund requests for this page are
        // not left running together.
        if (fundTask != null && fundTask.getStatus() != AsyncTask.Status.FINISHED) {
            fundTask.cancelTask(true);
        }
        // The anonymous subclass routes the response: a null bean or null data shows the empty
        // state, and anything else goes to showFundData.
        fundTask = new USStockDetailFundTask(activity, false, stockKey) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USStockDetailFundBean fundBean) {
                if (PatchProxy.isSupport(new Object[]{fundBean}, this, changeQuickRedirect, false, 4535, new Class[]{USStockDetailFundBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{fundBean}, this, changeQuickRedirect, false, 4535, new Class[]{USStockDetailFundBean.class}, void.class);
                    return;
                }

                if (fundBean == null || fundBean.data == null) {
                    showEmptyState();
                } else {
                    showFundData(fundBean.data);
                }
            }
        };
        // The task gets its empty view right after exec; it is the same RefreshHelper that
        // showEmptyState and showFundData switch.
        fundTask.exec();
        fundTask.setEmptyView(emptyView);
    }

    private void showEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4550, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4550, new Class[0], void.class);
            return;
        }

        // The null check covers calls made before initViews has created the helper.
        if (emptyView != null) {
            emptyView.showEmpty(activity.getResources().getString(MarketResources.Strings.etf_detail_empty));
        }
    }

    private void showTopHoldings(List<KeyValueLabelBean> fundBean) {
        if (PatchProxy.isSupport(new Object[]{fundBean}, this, changeQuickRedirect, false, 4551, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fundBean}, this, changeQuickRedirect, false, 4551, new Class[]{List.class}, void.class);
            return;
        }

        // With no holdings the whole section is hidden rather than shown empty.
        if (fundBean == null || fundBean.isEmpty()) {
            topContainer.setVisibility(View.GONE);
            return;
        }
        // If the adapter is missing, the section's visibility is left unchanged.
        if (topAdapter != null) {
            topContainer.setVisibility(View.VISIBLE);
            topAdapter.setData(fundBean);
        }
    }

    private void showFundData(USStockDetailFundBean fundBean) {
        if (PatchProxy.isSupport(new Object[]{fundBean}, this, changeQuickRedirect, false, 4552, new Class[]{USStockDetailFundBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fundBean}, this, changeQuickRedirect, false, 4552, new Class[]{USStockDetailFundBean.class}, void.class);
            return;
        }

        // Content is shown before info is checked, so an empty info list switches straight back to
        // the empty state, with the update time already set.
        if (emptyView != null) {
            emptyView.showContent();
        }

        // upt goes to new Date, which reads it as epoch milliseconds, and is printed as a
        // yyyy-MM-dd date inside the update-time string.
        updateTimeText.setText(activity.getResources().getString(MarketResources.Strings.etf_detail_update_time, NumberUtils.formatDate(new Date(fundBean.upt), "yyyy-MM-dd")));

        // Holdings are updated only when there is at least one distribution entry; otherwise the
        // holdings section keeps its previous state.
        if (fundBean.info == null || fundBean.info.isEmpty()) {
            showEmptyState();
        } else {
            pieContainer.setVisibility(View.VISIBLE);
            // Old pies are removed first, so a reload does not stack a second set of charts.
            pieContainer.removeAllViews();

            List<USStockDetailFundBean.DataBean> datas = fundBean.info;
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                View v = createPieView(datas.get(i));
                // Entries with no items yield null and are skipped, so there can be fewer pies
                // than entries.
                if (null != v) {
                    pieContainer.addView(v);
                }
            }
            showTopHoldings(fundBean.tptisList);
        }
    }

    private View createPieView(USStockDetailFundBean.DataBean fundDataBeen) {
        if (PatchProxy.isSupport(new Object[]{fundDataBeen}, this, changeQuickRedirect, false, 4553, new Class[]{USStockDetailFundBean.DataBean.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{fundDataBeen}, this, changeQuickRedirect, false, 4553, new Class[]{USStockDetailFundBean.DataBean.class}, View.class);
        }

        // A null entry, null items or an empty item list returns null instead of an empty chart.
        if (fundDataBeen == null || fundDataBeen.items == null || fundDataBeen.items.isEmpty()) {
            return null;
        }

        // The view is inflated with no parent, and the caller adds it to pieContainer.
        View v = View.inflate(activity, MarketResources.Layout2.view_us_stock_detail_fund_pie, null);

        TextView title = (TextView) v.findViewById(MarketResources.Id.tv_us_stock_detail_distribute);
        PieChart pieChart = (PieChart) v.findViewById(MarketResources.Id.pie_us_stock_detail_chart);
        title.setText(fundDataBeen.title);

        // Styling must run first, because fillPieChart reads the extra right offset set by
        // setExtraOffsets (5) and the legend settings when it sizes the labels.
        stylePieChart(pieChart);
        fillPieChart(pieChart, fundDataBeen.subTitle, fundDataBeen.items);
        return v;
    }
}

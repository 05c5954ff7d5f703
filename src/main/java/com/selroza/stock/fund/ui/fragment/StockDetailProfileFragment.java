/*
 * Shows a fund's profile: a collapsible details block, split and dividend histories in lists, and
 * a three-slice asset allocation pie with a hand-built legend. Each onResume and each reloadData
 * runs loadProfile. loadProfile cancels any unfinished fetch and starts a FundProfileTask for the
 * code held by StockDetailModel. A result with data goes to bindProfile, which fills the text rows
 * and adapters, sizes the legend, then calls renderPie. A missing result, or any exception in that
 * chain, goes to setPieVisible(false), which switches the chart's empty text to a no-data message
 * and hides the legend. initViews must run first, since every binder writes straight into its view
 * fields.
 */
package com.selroza.stock.fund.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.fund.bean.FundProfileBean;
import com.selroza.stock.fund.task.FundProfileTask;
import com.selroza.stock.fund.ui.adapter.BonusListAdapter;
import com.selroza.stock.fund.ui.adapter.SplitListAdapter;
import com.selroza.stock.selfselect.ui.view.StockItem1;
import com.selroza.stock.selfselect.ui.view.StockItem3;
import com.selroza.stock.selfselect.ui.view.StockItem4;
import com.selroza.stock.selfselect.ui.view.StockTitle;

import java.util.ArrayList;

public class StockDetailProfileFragment extends StockDetailBaseFragment {

    private final String TAG = "StockDetailProfileFragment";

    private StockTitle titleView;
    private LinearLayout legendLayout;

    private PieChart pieChart;
    private CircleImageView pointImage1;
    private CircleImageView pointImage2;
    private CircleImageView pointImage3;
    private TextView percentText1;
    private TextView percentText2;
    private TextView percentText3;
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;

    private StockTitle profileTitle;
    private StockItem1 styleItem;
    private StockItem1 shareItem;
    private StockItem1 netWorthItem;
    private StockItem1 managerItem;
    private StockItem1 custodianItem;

    private StockTitle splitTitle;
    private StockItem3 splitLabel;
    private SimpleListView splitListView;
    private StockTitle dividendTitle;
    private StockItem4 dividendLabel;
    private SimpleListView dividendListView;
    private SplitListAdapter splitAdapter;
    private BonusListAdapter dividendAdapter;

    private FundProfileTask profileTask;

    /**
     * True only after the latest fetch returned a result whose data is non-null; reloadData clears
     * it before fetching again.
     */
    boolean dataLoaded;
    /**
     * Report period code. bindProfile converts it with FormatUtils.toInt and passes it to
     * periodName to build the title suffix; nothing in this class changes it from "1".
     */
    String period = "1";
    /**
     * Last data that arrived with a successful fetch, kept after bindProfile has used it.
     */
    FundProfileBean.DataBean profileData;

    public StockDetailProfileFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs; the body only makes the
        // constructor reference the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_detail_profile_fragment_layout, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again on every resume. loadProfile's cancel step keeps an older, slower request
        // from binding after a newer one.
        loadProfile();
    }

    /**
     * 初始化 profile 相关的 views
     *
     * @param view 当前 view
     */
    protected void initViews(View view) {
        //基金概况
        profileTitle = (StockTitle) view.findViewById(R.id.st_fund_profiles_title);
        styleItem = (StockItem1) view.findViewById(R.id.si_fund_style_value);
        shareItem = (StockItem1) view.findViewById(R.id.si_fund_share_value);
        netWorthItem = (StockItem1) view.findViewById(R.id.si_fund_networth_value);
        managerItem = (StockItem1) view.findViewById(R.id.si_fund_manager_value);
        custodianItem = (StockItem1) view.findViewById(R.id.si_fund_custodian_value);
        //拆分详情及列表
        splitTitle = (StockTitle) view.findViewById(R.id.st_fund_split_title);
        splitLabel = (StockItem3) view.findViewById(R.id.si_fund_split_label);
        splitListView = (SimpleListView) view.findViewById(R.id.slv_fund_split_list);
        //分红详情及列表
        dividendTitle = (StockTitle) view.findViewById(R.id.st_fund_dividend_title);
        dividendLabel = (StockItem4) view.findViewById(R.id.si_fund_dividend_label);
        dividendListView = (SimpleListView) view.findViewById(R.id.slv_fund_dividend_list);
        //资产配置
        titleView = (StockTitle) view.findViewById(R.id.st_fund_asset_profile_title);
        //饼图相关视图
        pieChart = (PieChart) view.findViewById(R.id.stock_detail_pie_chart);
        pointImage1 = (CircleImageView) view.findViewById(R.id.civ_point_1);
        pointImage2 = (CircleImageView) view.findViewById(R.id.civ_point_2);
        pointImage3 = (CircleImageView) view.findViewById(R.id.civ_point_3);
        percentText1 = (TextView) view.findViewById(R.id.tv_pie_percent_1);
        percentText2 = (TextView) view.findViewById(R.id.tv_pie_percent_2);
        percentText3 = (TextView) view.findViewById(R.id.tv_pie_percent_3);
        labelText1 = (TextView) view.findViewById(R.id.tv_pie_percent_label_1);
        labelText2 = (TextView) view.findViewById(R.id.tv_pie_percent_label_2);
        labelText3 = (TextView) view.findViewById(R.id.tv_pie_percent_label_3);
        //图例
        legendLayout = (LinearLayout) view.findViewById(R.id.ll_pie_legend_id);

        // Adapters are attached once here; bindProfile later only hands them new lists through
        // setData.
        splitAdapter = new SplitListAdapter(activity, false);
        dividendAdapter = new BonusListAdapter(activity, false);
        splitListView.setAdapter(splitAdapter);
        dividendListView.setAdapter(dividendAdapter);

        // Must follow the findViewById for pieChart, since setupPieChart configures that field.
        setupPieChart();
    }

    /**
     * 绑定 view 的点击等监听事件
     */
    private void bindListeners() {
        // The split and dividend titles toggle only their list; the label row under each title
        // stays visible.
        splitTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitListView.setVisibility(splitListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        dividendTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dividendListView.setVisibility(dividendListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        profileTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state comes from styleItem alone and is applied to all five rows, so the
                // rows always end up with the same visibility.
                int visibility = styleItem.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                styleItem.setVisibility(visibility);
                shareItem.setVisibility(visibility);
                netWorthItem.setVisibility(visibility);
                managerItem.setVisibility(visibility);
                custodianItem.setVisibility(visibility);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides only the chart; the legend rows keep their current visibility.
                pieChart.setVisibility(pieChart.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(10f, 25f, 10f, 25f);

        pieChart.setDrawCenterText(true);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // Together with rotation being off, this leaves the chart static, so it takes no user
        // input.
        pieChart.setTouchEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(70f);
        pieChart.setHoleColor(Color.TRANSPARENT);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setTransparentCircleRadius(58f);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        pieChart.setDrawSliceText(false);

        pieChart.getLegend().setEnabled(false);
        // Loading text shows until data is set or setPieVisible(false) replaces it with the
        // no-data text.
        pieChart.setNoDataText("数据加载中...");
    }

    private void loadProfile() {

        // An unfinished earlier task is cancelled, so only the newest request's onPostExecute
        // should bind data.
        if (profileTask != null && profileTask.getStatus() != AsyncTask.Status.FINISHED) {
            profileTask.cancelTask(true);
        }
        // Code and name are read from the singleton when each load starts, so a different stock is
        // picked up on the next resume or reload.
        stockCode = StockDetailModel.getInstance().getCode();
        stockName = StockDetailModel.getInstance().getName();
        marketType = "0";
        profileTask = new FundProfileTask(activity, false, stockCode, marketType) {
            @Override
            protected void onPostExecute(FundProfileBean result) {
                super.onPostExecute(result);

                // Both the response and its data must be non-null; otherwise the pie and legend
                // switch to the no-data state.
                dataLoaded = result != null && result.data != null;
                if (dataLoaded) {
                    profileData = result.data;
                    bindProfile(result.data);
                } else {
                    setPieVisible(false);
                }
            }
        };

        profileTask.execTask();
    }

    @Override
    public void reloadData() {

        dataLoaded = false;
        loadProfile();
    }

    /**
     * true only shows the legend and leaves the chart alone. false changes the chart's empty text
     * and hides the legend, but does not clear data already set on the chart.
     */
    private void setPieVisible(boolean visible) {

        if (visible) {
            legendLayout.setVisibility(View.VISIBLE);
        } else {
            pieChart.setNoDataText("暂无数据");
            legendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title, label and list are hidden as one unit, so a fund with no dividends shows no empty
     * header.
     */
    private void setDividendVisible(boolean visible) {

        if (visible) {
            dividendTitle.setVisibility(View.VISIBLE);
            dividendLabel.setVisibility(View.VISIBLE);
            dividendListView.setVisibility(View.VISIBLE);
        } else {
            dividendTitle.setVisibility(View.GONE);
            dividendLabel.setVisibility(View.GONE);
            dividendListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setDividendVisible: no split entries means the whole split section is gone.
     */
    private void setSplitVisible(boolean visible) {

        if (visible) {
            splitTitle.setVisibility(View.VISIBLE);
            splitLabel.setVisibility(View.VISIBLE);
            splitListView.setVisibility(View.VISIBLE);
        } else {
            splitTitle.setVisibility(View.GONE);
            splitLabel.setVisibility(View.GONE);
            splitListView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 1 to first quarter, 2 to interim, 3 to third quarter and 4 to annual report. Any other
     * number falls back to the first-quarter label, so period "1" and an unparsable code both
     * produce it.
     */
    public String periodName(int type) {
        String reportTypeName;
        switch (type) {
            case 1:
                reportTypeName = "一季报";
                break;
            case 2:
                reportTypeName = "中报";
                break;
            case 3:
                reportTypeName = "三季报";
                break;
            case 4:
                reportTypeName = "年报";
                break;
            default:
                reportTypeName = "一季报";
        }

        return reportTypeName;
    }

    public void bindProfile(FundProfileBean.DataBean data) {

        try {
            // With a year, the heading gains a suffix in parentheses: the year, the year character
            // and the period name. toString keeps only the plain text of the parsed HTML.
            if (data == null || StringUtils2.isEmpty(data.year)) {
                titleView.setName(Html.fromHtml("<font style=\"font-weight:bold\">资产配置</font>" +
                        "<font>").toString());
            } else {
                titleView.setName(Html.fromHtml("<font style=\"font-weight:bold\">资产配置</font>" +
                        "<font>(" + data.year + "年" + periodName(FormatUtils.toInt(period)) + ")</font>").toString());
            }

            // A null data passes the title check above but throws here, which sends control to the
            // catch.
            styleItem.setValue(data.investTypeSzh);
            shareItem.setValue(data.share);
            netWorthItem.setValue(data.assetNet);
            managerItem.setValue(data.managerName);
            custodianItem.setValue(data.orgSzh);

            // A null or empty list hides the section; otherwise the adapter gets the list and the
            // section is shown.
            if (data.dividendList != null && !data.dividendList.isEmpty()) {
                dividendAdapter.setData(data.dividendList);
                setDividendVisible(true);
            } else {
                setDividendVisible(false);
            }

            if (data.splitList != null && !data.splitList.isEmpty()) {
                splitAdapter.setData(data.splitList);
                setSplitVisible(true);
            } else {
                setSplitVisible(false);
            }
            // The legend is shown before the slices are read. If reading them fails, the catch
            // hides it again.
            legendLayout.setVisibility(View.VISIBLE);

            // The widest ratioLabel is measured with percentText1's paint and applied to all three
            // percent views so the label column lines up. Widths of 40, 46 and 38 px give 46 for
            // each.
            int maxLength = 0;
            for (FundProfileBean.PiePartBean piePartBean : data.list) {
                maxLength = Math.max(maxLength, (int) percentText1.getPaint().measureText(piePartBean.ratioLabel));
            }
            percentText1.getLayoutParams().width = maxLength;
            percentText2.getLayoutParams().width = maxLength;
            percentText3.getLayoutParams().width = maxLength;

            ColorDrawable pointDrawable = new ColorDrawable();
            // data.list must have at least three entries. Fewer throw IndexOutOfBoundsException,
            // and an unparsable color string throws IllegalArgumentException; both end in the
            // catch.
            pointDrawable.setColor(Color.parseColor(data.list.get(0).color));
            pointImage1.setImageDrawable(pointDrawable);
            pointDrawable.setColor(Color.parseColor(data.list.get(1).color));
            pointImage2.setImageDrawable(pointDrawable);
            pointDrawable.setColor(Color.parseColor(data.list.get(2).color));
            pointImage3.setImageDrawable(pointDrawable);

            percentText1.setText(data.list.get(0).ratioLabel);
            percentText2.setText(data.list.get(1).ratioLabel);
            percentText3.setText(data.list.get(2).ratioLabel);

            labelText1.setText(data.list.get(0).label);
            labelText2.setText(data.list.get(1).label);
            labelText3.setText(data.list.get(2).label);

            // Measuring with UNSPECIFIED gives each label its natural one-pass height. That height
            // is then set on the parent LinearLayout of the matching dot.
            labelText1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            labelText2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            labelText3.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int Height1 = labelText1.getMeasuredHeight();
            int Height2 = labelText2.getMeasuredHeight();
            int Height3 = labelText3.getMeasuredHeight();
            ((LinearLayout) pointImage1.getParent()).getLayoutParams().height = Height1;
            ((LinearLayout) pointImage2.getParent()).getLayoutParams().height = Height2;
            ((LinearLayout) pointImage3.getParent()).getLayoutParams().height = Height3;
            // Runs last, so the chart is drawn only after every legend step above has succeeded.
            renderPie(data);

        } catch (Exception e) {
            // Any failure hides the legend and sets the no-data text. Rows, lists and title
            // already bound keep their new values.
            setPieVisible(false);
        }
    }

    /**
     * The span runs from character 0 to 4, so the string needs at least four characters or setSpan
     * throws. The text passed in has exactly four, so all of it is drawn at 1.5 times the size.
     */
    private SpannableString centerText(String str) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 17);
        return ss;
    }

    private void renderPie(FundProfileBean.DataBean data) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        ArrayList<String> xVals = new ArrayList<String>();
        pieChart.getLegendRenderer().getLabelPaint().setTextSize(pieChart.getLegend().getTextSize());

        ArrayList<Integer> colorList = new ArrayList<>();
        // Names are picked by slice position, so a list longer than three throws
        // ArrayIndexOutOfBoundsException inside the loop.
        String[] namePie = new String[]{"权益类投资", "银行存款与结算备付金", "其他"};

        for (int i = 0; i < data.list.size(); i++) {

            FundProfileBean.PiePartBean pie = data.list.get(i);
            // The x index i ties each entry to the xVals label and the color added at the same
            // position.
            yVals1.add(new Entry(pie.ratioValue, i));
            xVals.add(pie.ratioLabel + " " + namePie[i]);
            colorList.add(Color.parseColor(pie.color));
        }

        PieDataSet dataSet = new PieDataSet
                (yVals1, null);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        dataSet.setColors(colorList);

        PieData pieData = new PieData(xVals, dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        // The center text is set again on every bind, along with the new data.
        pieChart.setCenterText(centerText("资产总值"));
        pieChart.setData(pieData);
        pieChart.invalidate(); // refresh
    }

}

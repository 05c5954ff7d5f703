/*
 * Shows a fund's profile tab: basic fact rows, dividend and split tables, and a three-slice
 * asset-allocation pie with a matching legend. onCreate reads a StockDetailModel from the
 * arguments, and onCreateView inflates the layout and wires the views, adapters and chart. Each
 * onResume or initData call starts a FundProfileLoader for the fund's code. On success the loader
 * stores the data and quarter and passes them to bindProfile, which fills the rows, shows or hides
 * each table and builds the legend and pie; on failure sections are hidden only when nothing has
 * loaded before. Tapping a section title opens a detail screen for the same fund, and each method
 * first asks PatchProxy whether a redirect should run in place of its own body.
 */
package com.selroza.market.detail.fund.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.stock.animation.Easing;
import com.github.mikephil.stock.b.f;
import com.github.mikephil.stock.charts.PieChart;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.o;
import com.github.mikephil.stock.data.p;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.fund.task.FundProfileLoader;
import com.selroza.market.detail.fund.bean.FundProfileBean;
import com.selroza.market.detail.fund.ui.adapter.FundDividendAdapter;
import com.selroza.market.detail.fund.ui.adapter.FundSplitAdapter;
import com.selroza.market.detail.fund.ui.activity.FundAssetAllocationActivity;
import com.selroza.market.detail.fund.ui.activity.FundBonusSplitActivity;
import com.selroza.market.detail.fund.ui.activity.FundGeneralSituationActivity;
import com.selroza.market.view.StockItem1;
import com.selroza.market.view.StockItem3;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTitle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 基金详情页：档案
 */
public class StockDetailProfileFragment extends StockDetailBaseFragment implements View.OnClickListener {
    /**
     * Redirect slot passed to every PatchProxy.isSupport check in this class; the number given
     * with it (4268, 4269 and so on) differs per method.
     */
    public static ChangeQuickRedirect       changeQuickRedirect;
    private    StockTitle                   profilesTitle;
    private    StockItem1                   styleItem;
    private    StockItem1                   shareItem;
    private    StockItem1                   networthItem;
    private    StockItem1                   managerItem;
    private    StockItem1                   custodianItem;
    private    StockTitle                   splitTitle;
    private    SimpleListView               splitListView;
    private    SimpleListView               dividendListView;
    private    StockTitle                   dividendTitle;
    private    StockItem4                   dividendLabelItem;
    private    StockItem3                   splitLabelItem;
    private    StockTitle                   assetTitle;
    private    PieChart                     pieChart;

    private    CircleImageView              pointView1;
    private    CircleImageView              pointView2;
    private    CircleImageView              pointView3;
    private    TextView                     label1View;
    private    TextView                     label2View;
    private    TextView                     label3View;
    private    TextView                     percent1View;
    private    TextView                     percent2View;
    private    TextView                     percent3View;
    private    LinearLayout                 legendLayout;
    /**
     * The most recent loader, kept so that a request still running can be cancelled before
     * loadProfile starts another.
     */
    private    FundProfileLoader            profileLoader;
    private    FundSplitAdapter             splitAdapter;
    private    FundDividendAdapter          dividendAdapter;

    /**
     * Set false before each explicit reload and true once a response with a data body arrives.
     */
    private boolean dataLoaded;
    /**
     * Data from the last successful load; onExecFault reads it to decide whether a failure should
     * hide the sections.
     */
    private FundProfileBean.DataBean profileData;
    private final String profileTag = "StockDetailProfileFragment";
    /**
     * Fund identity passed in the "detail_model" argument; loadProfile and onClick both
     * dereference it, so the fragment needs that argument before it resumes.
     */
    StockDetailModel detailModel;
    /**
     * Report quarter as a string, "1" until a load supplies one; it feeds the asset title and the
     * asset allocation screen.
     */
    private  String quarter = "1";

    public StockDetailProfileFragment() {

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // When PatchProxy reports a redirect for this method, the dispatched code replaces the
        // whole body below, including the super call; every method here opens with the same check.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,4268,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,4268,new Class[]{Bundle.class},Void.TYPE);
        }else{
            super.onCreate(savedInstanceState);
            // Arguments are read here, before any view exists, so detailModel is set by the time
            // onResume starts a load.
            initArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4269, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4269, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(MarketResources.Layout2.stock_detail_profile_fragment_layout, container, false);
            // Views must be found first, because bindListeners calls setOnClickListener on the
            // title fields that initViews assigns.
            initViews(view);
            bindListeners();
            return view;
        }
    }

    private void initArguments(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,4270,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,4270,new Class[]{},Void.TYPE);
        }else{
            if(getArguments()!=null){
                // The value stored under this key must be a StockDetailModel, or the cast throws
                // ClassCastException.
                detailModel = (StockDetailModel)getArguments().getSerializable("detail_model");
            }
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,4271,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,4271,new Class[]{},Void.TYPE);
        }else{
            super.onResume();
            // Reloads on every resume, so returning to the tab refreshes the profile; a load still
            // running is cancelled inside loadProfile.
            loadProfile();
        }
    }

    private void bindListeners() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,4272,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,4272,new Class[]{},Void.TYPE);
        }else{
            // All four titles share this fragment as their listener; onClick tells them apart by
            // view id.
            splitTitle.setOnClickListener(this);
            dividendTitle.setOnClickListener(this);
            profilesTitle.setOnClickListener(this);
            assetTitle.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,4274,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,4274,new Class[]{},Void.TYPE);
        }else{
            // Clears the loaded flag before the reload; the success callback sets it back to true.
            dataLoaded = false;
            loadProfile();
        }
    }

    /**
     * 加载基金档案
     */
    private void loadProfile() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,4275,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,4275,new Class[]{},Void.TYPE);
        }else{
            // Only a loader that has not reached FINISHED is cancelled, so an older request cannot
            // overwrite newer results; a finished one is simply replaced.
            if (profileLoader != null && profileLoader.getStatus() != AsyncTask.Status.FINISHED) {
                profileLoader.execCancel(true);
            }
            stockCode = detailModel.getStockCode();
            stockName = detailModel.getStockName();
            // The market type is fixed at "0" for each request and is reused by onClick when it
            // opens the detail screens.
            marketType = "0";
            profileLoader = new FundProfileLoader(activity2, false, stockCode, marketType) {
                // This instance field shadows the outer static one, so the PatchProxy checks in
                // the two callbacks use the loader's own redirect slot.
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onExecSuccess( FundProfileBean bean ) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4266, new Class[]{FundProfileBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4266, new Class[]{FundProfileBean.class}, Void.TYPE);
                    } else {
                        // A response without a data body counts as no data: the legend and both
                        // tables are hidden, while the fact rows keep whatever they showed.
                        if (bean == null || bean.data == null) {
                            setProfileVisible(false);
                            setDividendVisible(false);
                            setSplitVisible(false);
                        } else {
                            profileData = bean.data;
                            dataLoaded = true;
                            // A null or empty quarter falls back to "1", the first-quarter report.
                            if (TextUtils.isEmpty(bean.data.quarter)) {
                                quarter = "1";
                            } else {
                                quarter = bean.data.quarter;
                            }
                            // The legend is shown before binding; if bindProfile then throws, its
                            // catch hides it again.
                            setProfileVisible(true);
                            bindProfile(bean.data);
                        }
                    }
                }
                @Override
                public void onExecFault( String message ) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 4267, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 4267, new Class[]{String.class}, Void.TYPE);
                    } else if (profileData == null) {
                        setProfileVisible(false);
                        setDividendVisible(false);
                        setSplitVisible(false);
                    }
                }
            };
            profileLoader.exec();
        }
    }

    /**
     * Maps a report quarter number to its report name: 1 first-quarter, 2 interim, 3
     * third-quarter, 4 annual. Any other number, including 0 or a negative one, falls back to the
     * first-quarter name.
     */
    public String getQuarterName(int quarter){
        String quarterName = "";
        switch (quarter) {
            case 1:
                quarterName = "一季报";
                break;
            case 2:
                quarterName = "中报";
                break;
            case 3:
                quarterName = "三季报";
                break;
            case 4:
                quarterName = "年报";
                break;
            default:
                quarterName = "一季报";
                break;
        }
        return quarterName;
    }

    private void setDividendVisible( boolean visible ) {
        // The flag reaches PatchProxy boxed as a Byte, 1 for true and 0 for false, with
        // boolean.class as its declared type.
        if(PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,4276,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,4276,new Class[]{boolean.class},Void.TYPE);
        }else{
            // Title, column header row and list are toggled together, so the dividend section is
            // either fully shown or fully gone.
            if (visible) {
                dividendTitle.setVisibility(View.VISIBLE);
                dividendLabelItem.setVisibility(View.VISIBLE);
                dividendListView.setVisibility(View.VISIBLE);
            } else {
                dividendTitle.setVisibility(View.GONE);
                dividendLabelItem.setVisibility(View.GONE);
                dividendListView.setVisibility(View.GONE);
            }
        }
    }

    private void setSplitVisible( boolean visible ) {
        if(PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,4277,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,4277,new Class[]{boolean.class},Void.TYPE);
        }else{
            // Same grouping as the dividend section: title, header row and list change together.
            if (visible) {
                splitTitle.setVisibility(View.VISIBLE);
                splitLabelItem.setVisibility(View.VISIBLE);
                splitListView.setVisibility(View.VISIBLE);
            } else {
                splitTitle.setVisibility(View.GONE);
                splitLabelItem.setVisibility(View.GONE);
                splitListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every part of the profile from one response. Any exception along the way, such as a
     * bad color string or a short pie list, is caught and hides the legend, leaving whatever was
     * set before the failure in place.
     */
    public void bindProfile( FundProfileBean.DataBean data ) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4278, new Class[]{FundProfileBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4278, new Class[]{FundProfileBean.DataBean.class}, Void.TYPE);
        } else {
            try {
                if (data == null || StringUtils2.isEmpty(data.year)) {
                    // Html.fromHtml followed by toString keeps only the text, so the name is the
                    // plain caption with no bold styling.
                    assetTitle.setName(Html.fromHtml("<font style=\"font-weight:bold\">" + "资产配置" + "</font>" + "<font>").toString());
                } else {
                    // With year Y and quarter "2" the title reads 资产配置(Y年中报): the asset allocation
                    // caption followed by the year and report name in parentheses.
                    assetTitle.setName(Html.fromHtml("<font style=\"font-weight:bold\">" + "资产配置" + "</font>" + "<font>" + "(" + data.year + "年" + getQuarterName(NumberUtils.toInt(quarter)) + ")" + "</font>").toString());
                }
                /* 基金档案数据 */
                styleItem.setValue(data.investTypeSzh);
                shareItem.setValue(data.share);
                networthItem.setValue(data.assetNet);
                managerItem.setValue(data.managerName);
                custodianItem.setValue(data.orgSzh);

                /* 分红数据 */
                if (data.dividendList == null || data.dividendList.isEmpty()) {
                    // A null or empty list hides the whole dividend section instead of showing
                    // empty headers.
                    setDividendVisible(false);
                } else {
                    // The adapter is refreshed before the section becomes visible, so the list
                    // already holds the new rows when it appears.
                    dividendAdapter.refresh(data.dividendList);
                    setDividendVisible(true);
                }

                /* 拆分数据 */
                if (data.splitList == null || data.splitList.isEmpty()) {
                    // Split data follows the same rule: hidden when null or empty, otherwise
                    // refreshed and then shown.
                    setSplitVisible(false);
                } else {
                    splitAdapter.refresh(data.splitList);
                    setSplitVisible(true);
                }

                /* 资产配置数据 */
                legendLayout.setVisibility(View.VISIBLE);

                // The widest ratio label sets one width for all three percent views so the label
                // column lines up. For labels measuring 72, 58 and 61 pixels, every percent view
                // becomes 72 pixels wide. All are measured with percent1View's paint.
                int paintWidth = 0;
                // data.list must not be null; a null list throws here and the catch hides the
                // legend.
                for (FundProfileBean.PiePartBean pieBean : data.list) {
                    paintWidth = Math.max(paintWidth, (int) percent1View.getPaint().measureText(pieBean.ratioLabel));
                }
                percent1View.getLayoutParams().width = paintWidth;
                percent2View.getLayoutParams().width = paintWidth;
                percent3View.getLayoutParams().width = paintWidth;
                ColorDrawable drawable = new ColorDrawable();
                // The legend reads entries 0, 1 and 2, so a list shorter than three throws
                // IndexOutOfBoundsException and lands in the catch. Each color must be a string
                // Color.parseColor accepts, such as "#RRGGBB", or it throws
                // IllegalArgumentException.
                drawable.setColor(Color.parseColor(data.list.get(0).color));
                pointView1.setImageDrawable(drawable);
                drawable.setColor(Color.parseColor(data.list.get(1).color));
                pointView2.setImageDrawable(drawable);
                drawable.setColor(Color.parseColor(data.list.get(2).color));
                pointView3.setImageDrawable(drawable);
                // Percent and label texts come from the same index as the dot colors, so legend
                // row n describes slice n of the pie.
                percent1View.setText(data.list.get(0).ratioLabel);
                percent2View.setText(data.list.get(1).ratioLabel);
                percent3View.setText(data.list.get(2).ratioLabel);
                label1View.setText(data.list.get(0).label);
                label2View.setText(data.list.get(1).label);
                label3View.setText(data.list.get(2).label);

                // Each label is measured within its laid-out width and an UNSPECIFIED height, so
                // it reports its wrapped height. Each dot's parent row is then sized to that
                // height, so a label that wraps to two lines gets a dot row just as tall. This
                // assumes each point view's parent is a LinearLayout.
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                label1View.measure(labelWidthSpec(label1View), height);
                label2View.measure(labelWidthSpec(label2View), height);
                label3View.measure(labelWidthSpec(label3View), height);
                int labelHeight1 = label1View.getMeasuredHeight();
                int labelHeight2 = label2View.getMeasuredHeight();
                int labelHeight3 = label3View.getMeasuredHeight();
                ((LinearLayout) pointView1.getParent()).getLayoutParams().height = labelHeight1;
                ((LinearLayout) pointView2.getParent()).getLayoutParams().height = labelHeight2;
                ((LinearLayout) pointView3.getParent()).getLayoutParams().height = labelHeight3;
                // The pie is built last, after the legend; a failure inside it still reaches the
                // catch and hides the legend.
                setPieData(data);
            } catch (Exception e) {
                // Only the legend is hidden and the pie gets its no-data text; fact rows and
                // tables keep what was set before the exception.
                setProfileVisible(false);
            }
        }
    }

    /**
     * Builds the width constraint for measuring a label. A label already laid out 300 pixels wide
     * gets AT_MOST 300, so long text wraps within it; a label with width 0, not laid out yet, gets
     * UNSPECIFIED and reports its single-line width.
     */
    private int labelWidthSpec( TextView label ) {
        int labelWidth = label.getWidth();
        return View.MeasureSpec.makeMeasureSpec(labelWidth, labelWidth > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Controls only the legend and the pie's empty-state text; the fact rows and the dividend and
     * split sections are toggled by their own methods.
     */
    private void setProfileVisible( boolean visible ) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4279, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4279, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (visible) {
            legendLayout.setVisibility(View.VISIBLE);
        } else {
            // The "no data" text replaces the loading text that initChart sets.
            pieChart.setNoDataText("暂无数据");
            legendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view by id, attaches the two adapters to their lists and configures the
     * chart. It must run before bindListeners and before any load result arrives, since both use
     * these fields.
     */
    public void initViews( View view ) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4280, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4280, new Class[]{View.class}, Void.TYPE);
        } else {
            profilesTitle = (StockTitle) view.findViewById(MarketResources.Id.st_fund_profiles_title);
            styleItem = (StockItem1) view.findViewById(MarketResources.Id.si_fund_style_value);
            shareItem = (StockItem1) view.findViewById(MarketResources.Id.si_fund_share_value);
            networthItem = (StockItem1) view.findViewById(MarketResources.Id.si_fund_networth_value);
            managerItem = (StockItem1) view.findViewById(MarketResources.Id.si_fund_manager_value);
            custodianItem = (StockItem1) view.findViewById(MarketResources.Id.si_fund_custodian_value);
            splitTitle = (StockTitle) view.findViewById(MarketResources.Id.st_fund_split_title);
            splitLabelItem = (StockItem3) view.findViewById(MarketResources.Id.si_fund_split_label);
            splitListView = (SimpleListView) view.findViewById(MarketResources.Id.slv_fund_split_list);
            dividendTitle = (StockTitle) view.findViewById(MarketResources.Id.st_fund_dividend_title);
            dividendLabelItem = (StockItem4) view.findViewById(MarketResources.Id.si_fund_dividend_label);
            dividendListView = (SimpleListView) view.findViewById(MarketResources.Id.slv_fund_dividend_list);

            assetTitle = (StockTitle) view.findViewById(MarketResources.Id.st_fund_asset_profile_title);
            pieChart = (PieChart) view.findViewById(MarketResources.Id.stock_detail_pie_chart);

            pointView1 = (CircleImageView) view.findViewById(MarketResources.Id.civ_point_1);
            pointView2 = (CircleImageView) view.findViewById(MarketResources.Id.civ_point_2);
            pointView3 = (CircleImageView) view.findViewById(MarketResources.Id.civ_point_3);
            percent1View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_1);
            percent2View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_2);
            percent3View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_3);
            label1View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_label_1);
            label2View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_label_2);
            label3View = (TextView) view.findViewById(MarketResources.Id.tv_pie_percent_label_3);
            legendLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_pie_legend_id);

            // Both adapters start empty and are filled later through refresh in bindProfile.
            splitAdapter = new FundSplitAdapter(activity2, false);
            dividendAdapter = new FundDividendAdapter(activity2, false);
            splitListView.setAdapter(splitAdapter);
            dividendListView.setAdapter(dividendAdapter);
            initChart();
        }
    }

    /**
     * Sets the pie's fixed appearance once: values as percentages, empty description, no touch or
     * rotation, a 70 percent hole with a transparent fill, and no slice text.
     */
    private void initChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4281, new Class[0], Void.TYPE);
        } else {
            this.pieChart.setUsePercentValues(true);
            this.pieChart.setDescription("");
            this.pieChart.setExtraOffsets(10.0F, 25.0F, 10.0F, 25.0F);
            this.pieChart.setDrawCenterText(true);
            this.pieChart.setDragDecelerationFrictionCoef(0.95F);
            this.pieChart.setTouchEnabled(false);
            this.pieChart.setDrawHoleEnabled(true);
            this.pieChart.setHoleRadius(70.0F);
            this.pieChart.setHoleColor(Color.TRANSPARENT);

            this.pieChart.setTransparentCircleColor(Color.WHITE);
            this.pieChart.setTransparentCircleAlpha(110);
            this.pieChart.setTransparentCircleRadius(58.0F);
            this.pieChart.setRotationAngle(0.0F);
            this.pieChart.setRotationEnabled(false);
            this.pieChart.a(1400, Easing.EasingOption.EaseInOutQuad);
            this.pieChart.setDrawSliceText(false);
            this.pieChart.getLegend().e(false);

            // This loading text stays until setPieData supplies data, or is replaced by the
            // no-data text when the profile cannot be shown.
            pieChart.setNoDataText("数据加载中...");
        }
    }


    /**
     * Turns the allocation list into the pie: entry i takes its ratio value at x index i, an x
     * label made of its ratio label and the i-th fixed category name, and its parsed color, all
     * kept in matching order.
     */
    private void setPieData( FundProfileBean.DataBean bean ) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4282, new Class[]{FundProfileBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4282, new Class[]{FundProfileBean.DataBean.class}, Void.TYPE);
        } else {
            ArrayList<Entry> yVals1 = new ArrayList();
            ArrayList<String> xVals = new ArrayList();
            this.pieChart.getLegendRenderer().a().setTextSize(this.pieChart.getLegend().o());
            ArrayList<Integer> colors = new ArrayList();
            // The fixed names are equity investments, bank deposits with settlement reserves, and
            // other. names[i] is read by position, so a list of more than three entries throws
            // here and the caller's catch hides the legend.
            String[] names = new String[]{"权益类投资", "银行存款与结算备付金", "其他"};

            for (int i = 0; i < bean.list.size(); ++i) {
                FundProfileBean.PiePartBean pieBean = bean.list.get(i);
                yVals1.add(new Entry(pieBean.ratioValue, i));
                // Example: an entry with ratio label "62.3%" at index 0 gives the x label "62.3%
                // 权益类投资".
                xVals.add(pieBean.ratioLabel + " " + names[i]);
                colors.add(Integer.valueOf(Color.parseColor(pieBean.color)));
            }

            p dataSet = new p(yVals1, (String) null);
            dataSet.a(0.0F);
            dataSet.c(5.0F);
            dataSet.b(false);
            dataSet.a(colors);
            o data = new o(xVals, dataSet);
            data.a(new f());
            data.a(11.0F);
            data.b(-1);
            // The center caption is the same fixed text for every fund, enlarged by
            // createCenterText.
            this.pieChart.setCenterText(this.createCenterText("资产总值"));
            this.pieChart.setData(data);
            // invalidate makes the chart redraw with the data just set.
            this.pieChart.invalidate();
        }
    }

    /**
     * When a redirect handles this method, its result is returned as the center text in place of
     * the span built below.
     */
    private SpannableString createCenterText( String text ) {
        SpannableString centerText;
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 4283, new Class[]{String.class}, SpannableString.class)) {
            centerText = (SpannableString) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 4283, new Class[]{String.class}, SpannableString.class);
        } else {
            centerText = new SpannableString(text);
            // The span covers characters 0 to 4, so the text must be at least four characters
            // long. "资产总值" is exactly four, so the whole center text is drawn at 1.5 times size.
            centerText.setSpan(new RelativeSizeSpan(1.5F), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return centerText;
    }

    @Override
    public void onClick( View v ) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,4284,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,4284,new Class[]{View.class},Void.TYPE);
        }else{
            // Code and name are re-read from detailModel on each tap, so the opened screen matches
            // the model even before any load finishes.
            stockCode = detailModel.getStockCode();
            stockName = detailModel.getStockName();
            int id = v.getId();
            // Each title records an analytics event first and then opens its screen. Split and
            // dividend share FundBonusSplitActivity and differ only in the last argument, 1 for
            // split and 0 for dividend.
            if (id == MarketResources.Id.st_fund_split_title) {
                StatisticsUtils.trackEvent(activity2, "jdStock_6_2016050410|12");
                FundBonusSplitActivity.start(activity2, stockCode, stockName, marketType, 1);
            } else if (id == MarketResources.Id.st_fund_dividend_title) {
                StatisticsUtils.trackEvent(activity2, "jdStock_6_2016050410|11");
                FundBonusSplitActivity.start(activity2, stockCode, stockName, marketType, 0);
            } else if (id == MarketResources.Id.st_fund_profiles_title) {
                StatisticsUtils.trackEvent(activity2, "jdStock_6_2016050410|9");
                FundGeneralSituationActivity.start(activity2, stockCode, stockName, marketType);
            } else if (id == MarketResources.Id.st_fund_asset_profile_title) {
                StatisticsUtils.trackEvent(activity2, "jdStock_6_2016050410|13");
                // The asset screen receives the current quarter, which stays "1" until a
                // successful load sets another.
                FundAssetAllocationActivity.start(activity2, stockCode, stockName, marketType, quarter);
            }
        }
    }
}

/*
 * Shows a stock's 分时 or five-day minute chart on top of BaseChartMinFragment. When showFiveData is
 * set, it adds a tabbed panel below the chart that swaps between FiveDataFragment and
 * TradeDetailFragment. initViews inflates the stub, binds the tabs and shows the five-data panel
 * first. Tab clicks, or taps on the panel itself, go through selectTab, which tracks an event and
 * replaces the child fragment in minDataFrame. onSummaryLoaded and refreshTradeDetail pass outside
 * updates to the child fragments and do nothing before those fragments exist. updateRange keeps
 * the y range symmetric around basePrice.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;

public class StockDetailMinFragment extends BaseChartMinFragment implements View.OnClickListener {
    /**
     * Stock code from the arguments; it sets the title when stockUnicode is empty and is passed on
     * to TradeDetailFragment.
     */
    protected String stockCode3;
    private ViewStub fiveDataStub;
    private TextView fiveDataTab;
    private TextView detailTab;
    private View minDataFrame;
    private FiveDataFragment fiveDataFragment;
    private TradeDetailFragment tradeDetailFragment;
    private FragmentManager fragmentManager;
    /**
     * Kept as a field, but showFragment starts a fresh transaction on every call.
     */
    private FragmentTransaction fragmentTransaction;

    public StockDetailMinFragment() {
        // 引用热修复的 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Type 0 gives 分时 and type 1 gives 五日; a missing key reads as 0, and any other value passes an
     * empty string.
     */
    public static StockDetailMinFragment newInstance(Bundle args) {
        StockDetailMinFragment fragment = new StockDetailMinFragment();
        fragment.setArguments(args);
        if (args != null) {
            int type = args.getInt("type");
            String stockCode = "";
            switch (type) {
                case 0:
                    stockCode = "分时";
                    break;
                case 1:
                    stockCode = "五日";
                    break;
            }
            fragment.setStockCode(stockCode);
        }
        return fragment;
    }

    private void showFragment(Fragment fragment) {
        // Returns early when the fragment is already added, attached and shown, so tapping the
        // current tab again does not replace it.
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.isHidden()) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.minDataFrame, fragment);
        // The transaction is built first but committed only while the activity is alive.
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved, at the cost that this change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Creates each child fragment only when it is still null, so repeated calls from selectTab
     * keep the existing instances. digitStr carries the chart's valueFormat.
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("digitStr", valueFormat);

        if (fiveDataFragment == null) {
            fiveDataFragment = FiveDataFragment.newInstance(bundle);
        }

        if (tradeDetailFragment == null) {
            bundle.putBoolean("isLandscape", this.fullScreen);
            bundle.putString("stockCode", stockCode3);
            tradeDetailFragment = TradeDetailFragment.newInstance(bundle);
        }
    }

    @Override
    protected float scaleValue(float val) {
        return val / 100;
    }

    public void onSummaryLoaded(USStockDetailSummaryBean.DataBean bean) {
        if (fiveDataFragment != null) {
            // Does nothing until initFragments has created the five-data fragment, for example
            // when showFiveData is off.
            fiveDataFragment.updateFiveData(bean, 100);
        }
    }

    @Override
    protected void updateRange(float maxDiff, float minDiff) {
        float range;
        // The larger distance of the max or the min from basePrice is spread evenly above and
        // below it. Example: basePrice 10, maxDiff 10.5 and minDiff 9.8 give distances 0.5 and
        // 0.2, so range is 0.5, the limits are 10.5 and 9.5, and percentRange is 0.05.
        if (Math.abs(maxDiff - basePrice) - Math.abs(minDiff - basePrice) > 0) {
            range = Math.abs(maxDiff - basePrice);
        } else {
            range = Math.abs(minDiff - basePrice);
        }
        this.upperLimit = basePrice + range;
        this.lowerLimit = basePrice - range;
        // A zero base price would divide by zero, so percentRange falls back to 1.
        if (basePrice == 0) {
            percentRange = 1;
        } else {
            percentRange = (this.upperLimit - basePrice) / basePrice;
        }
        lowerPercent = -percentRange;
        refreshYAxis();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        minChart.setAutoScaleTransY(false);

        fiveDataStub = (ViewStub) view.findViewById(R.id.fiveViewStub);
        // Without showFiveData the stub stays uninflated, and the tab views and fragmentManager
        // stay null, so selectTab and onClick rely on this branch having run.
        if (showFiveData) {
            fiveDataStub.inflate();
            fiveDataTab = (TextView) view.findViewById(R.id.fiveDataText);
            detailTab = (TextView) view.findViewById(R.id.detailText);
            minDataFrame = view.findViewById(R.id.minDataFrame);

            fiveDataTab.setOnClickListener(this);
            detailTab.setOnClickListener(this);
            minDataFrame.setOnClickListener(this);
            fiveDataTab.setSelected(true);

            fragmentManager = getActivity().getSupportFragmentManager();
            initFragments();
            showFragment(fiveDataFragment);
        }
    }

    void selectTab(int id) {
        // The selected state follows the id, so exactly one tab is marked when the id matches
        // either tab.
        fiveDataTab.setSelected(id == fiveDataTab.getId());
        detailTab.setSelected(id == detailTab.getId());
        initFragments();
        // Both tabs share one event code and differ only in the type value, 五档 or 明细.
        if (id == R.id.fiveDataText) {
            AnalyticsUtils.track(activity, "jdStock_7_201606202|2", "type", "五档");
            showFragment(fiveDataFragment);
        } else if (id == R.id.detailText) {
            AnalyticsUtils.track(activity, "jdStock_7_201606202|2", "type", "明细");
            showFragment(tradeDetailFragment);
        }
    }

    @Override
    protected void loadData() {
        requestChartData();
    }

    @Override
    protected void initArguments() {
        mode = 0;
        // getArguments() is dereferenced directly, so this fragment must be created with
        // arguments, as newInstance does.
        stockCode3 = getArguments().getString("stockCode");
        // stockUnicode is preferred as the title; an empty one falls back to the market name
        // derived from the code.
        title = getArguments().getString("stockUnicode");
        if (StringUtils2.isEmpty(title)) {
            title = PriceColorUtils.getMarketName(stockCode3);
        }
        // timeType 0 uses 242 points with one label. Any other value uses the five-day layout of
        // 26 points, with 10 labels spaced 5 apart.
        if (timeType == 0) {
            pointCount = 242;
            labelCount = 1;
            labelInterval = 1;
        } else {
            pointCount = 26;
            labelCount = 10;
            labelInterval = 5;
        }
    }

    /**
     * 跟踪用户查看的分时线类型
     */
    @Override
    protected void trackLineType() {
        String lineTypeTip = null;
        // Only timeType 0 and 1 are tracked. The event code comes from detailStockType with the
        // same mapping as the K-line fragment, and other types send nothing.
        switch (timeType) {
            case 0:
                lineTypeTip = "分时";
                break;
            case 1:
                lineTypeTip = "5日";
                break;
        }
        if (TextUtils.isEmpty(lineTypeTip)) {
            return;
        }
        String eventCode = "";
        if (detailStockType == 4 || detailStockType == 5) {
            eventCode = "jdStock_6_2016050410|10";
        } else if (detailStockType == 3) {
            eventCode = "mkt_markdtlGra_num";
        } else if (detailStockType == 6) {
            eventCode = "jdStock_7_201606202|49";
        } else if (detailStockType == 7) {
            eventCode = "jdStock_7_201606202|57";
        }
        if (!StringUtils2.isEmpty(eventCode)) {
            AnalyticsUtils.track(activity, eventCode, "lineType", lineTypeTip);
        }
    }

    @Override
    protected void updateTimeLabels() {
        // The 分时 view uses fixed session labels and hides the five-day axis texts and the side
        // labels.
        if (timeType == 0) {
            openTimeText.setText("09:30");
            middleTimeText.setText("11:30/13:00");
            closeTimeText.setText("15:00");
            openTimeText.setGravity(Gravity.LEFT);
            openTimeHint.setVisibility(View.GONE);
            middleTimeHint.setVisibility(View.GONE);
            closeTimeText.setGravity(Gravity.RIGHT);
            leftAxisText.setVisibility(View.GONE);
            rightAxisText.setVisibility(View.GONE);
            centerLabel.setVisibility(View.VISIBLE);
            leftLabel.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
        } else if (timeType == 1) {
            showFiveDayLabels();
            // labelOffset is computed once, as 1/52 of leftAxisText's x. leftAxisText then moves
            // left and rightLabel moves right, each by half of it. Example: x 520 gives an offset
            // of 10, so the left text moves to 515 and the right label moves 5 to the right. The
            // zero check keeps later calls from shifting them again.
            if (labelOffset == 0) {
                labelOffset = leftAxisText.getX() / 52;
                leftAxisText.setX(leftAxisText.getX() - labelOffset / 2);
                rightLabel.setX(rightLabel.getX() + labelOffset / 2);
            }
        }
    }

    /**
     * Has effect only after the trade detail fragment has been created.
     */
    public void refreshTradeDetail() {
        if (tradeDetailFragment != null) {
            tradeDetailFragment.refreshTrades();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the panel toggles to whichever tab is not selected.
        if (id == R.id.minDataFrame) {
            if (fiveDataTab.isSelected()) {
                selectTab(R.id.detailText);
            } else {
                selectTab(R.id.fiveDataText);
            }
        } else if (id == R.id.fiveDataText || id == R.id.detailText) {
            selectTab(id);
        }
    }
}

/*
 * Minute chart for the "CN" market in two layouts chosen by type: type 0 shows one day in one row,
 * and any other type shows five rows. When showFive holds, a side panel is inflated with two tabs,
 * five-level quotes and trade details. Clicking the tabs swaps a child fragment into minDataFrame,
 * and chartDataBean stores the chosen tab so that it is restored when the views are built again.
 * Incoming values are divided by 100, and setLimitRange makes the y range symmetric around the
 * previous close.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分时 & 五日 可切换Fragment
 */
public class ChartMinFragment extends BaseChartMinFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tab views, set only when showFive inflates the stub; otherwise they stay null, which onStart
     * checks.
     */
    private TextView fiveDataView;
    private TextView detailView;
    private View minFrameView;

    public static ChartMinFragment newInstance(Bundle bundle, String market) {
        if(PatchProxy.isSupport(new Object[]{bundle,market},null,changeQuickRedirect,true,3478,new Class[]{Bundle.class,String.class},ChartMinFragment.class)){
            return (ChartMinFragment) PatchProxy.accessDispatch(new Object[]{bundle,market},null,changeQuickRedirect,true,3478,new Class[]{Bundle.class,String.class},ChartMinFragment.class);
        }
        ChartMinFragment minFragment = new ChartMinFragment();
        minFragment.setArguments(bundle);
        minFragment.setStockCode(market);
        // bundle must not be null, because its stockUnicode is read here as well as being set as
        // the arguments.
        minFragment.setStockUnicode(bundle.getString("stockUnicode"));
        return minFragment;
    }

    @Override
    public void initParams() {
        // Type 0 lays out 242 points in one row; any other type lays out 26 points in each of 5
        // rows, 130 in total.
        marketCode = "CN";
        if (type == 0) {
            pointsPerRow = 242;
            rowCount = 1;
        } else {
            pointsPerRow = 26;
            rowCount = 5; //五日
        }
    }

    @Override
    public void initViews(View rootView) {
        if(PatchProxy.isSupport(new Object[]{rootView},this,changeQuickRedirect,false,3479,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{rootView},this,changeQuickRedirect,false,3479,new Class[]{View.class},Void.TYPE);
            return;
        }
        super.initViews(rootView);
        if (showFive) {
            // The tab views exist only after the stub is inflated, so the lookups must come after
            // inflate().
            ViewStub fiveViewStub = (ViewStub) rootView.findViewById(MarketResources.Id.fiveViewStub);
            fiveViewStub.inflate();
            fiveDataView = (TextView) rootView.findViewById(MarketResources.Id.fiveDataText);
            detailView = (TextView) rootView.findViewById(MarketResources.Id.detailText);
            minFrameView = rootView.findViewById(MarketResources.Id.minDataFrame);

            fiveDataView.setOnClickListener(this);
            detailView.setOnClickListener(this);
            minFrameView.setOnClickListener(this);

            // 1 means the trade detail tab was selected last
            if (chartDataBean.getSelectedTab() == 1) {
                fiveDataView.setSelected(false);
                detailView.setSelected(true);
            } else {
                fiveDataView.setSelected(true);
                detailView.setSelected(false);
            }

            // The five-level fragment is shown first even when the detail tab was restored;
            // onStart then switches to whichever tab is selected.
            Bundle bundle = new Bundle();
            bundle.putString("digitStr", priceFormat);
            fiveDataFragment = FiveDataFragment.newInstance(bundle);
            switchFragment(fiveDataFragment);
        }
    }

    @Override
    public void onStart() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3480,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3480,new Class[0],Void.TYPE);
            return;
        }
        super.onStart();
        // fiveDataView is null when showFive was false, so nothing is switched then. Otherwise the
        // child fragment is set from the selected tab each time the fragment starts.
        if(fiveDataView != null){
            if(fiveDataView.isSelected()){
                setBlinkVisibility(MarketResources.Id.fiveDataText);
            } else {
                setBlinkVisibility(MarketResources.Id.detailText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3481,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,3481,new Class[]{View.class},Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == MarketResources.Id.minDataFrame) {//此id代表大的那个控件
            // Clicking the frame flips to the other tab: from five-level to details, or the
            // reverse.
            if (fiveDataView.isSelected()) {
                setBlinkVisibility(MarketResources.Id.detailText);
            } else {
                setBlinkVisibility(MarketResources.Id.fiveDataText);
            }
        } else if (id == MarketResources.Id.fiveDataText || id == MarketResources.Id.detailText) {
            setBlinkVisibility(id);
        }
    }

    void setBlinkVisibility(int viewId) {
        if(PatchProxy.isSupport(new Object[]{new Integer(viewId)},this,changeQuickRedirect,false,3482,new Class[]{int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId)},this,changeQuickRedirect,false,3482,new Class[]{int.class},Void.TYPE);
            return;
        }
        // Selection follows the id, so when viewId is one of the two tabs exactly one of them is
        // selected.
        fiveDataView.setSelected(viewId == fiveDataView.getId());
        detailView.setSelected(viewId == detailView.getId());

        // Both child fragments get the price format; the detail fragment also gets the orientation
        // and the code.
        Bundle bundle = new Bundle();
        bundle.putString("digitStr", priceFormat);
        if (viewId == MarketResources.Id.fiveDataText) {//五档
            StatisticsUtils.trackStockEvent(activity, "jdStock_7_201606202|2", stockUnicode, "0", "", -1, "股票", "type", "五档");
            // The five-level fragment is created once and reused, and it keeps the arguments it
            // was created with.
            if (fiveDataFragment == null) {
                fiveDataFragment = FiveDataFragment.newInstance(bundle);
            }
            switchFragment(fiveDataFragment);
            if (chartDataBean != null) {
                // Records 0 for five-level and 1 for detail; initViews reads this back.
                chartDataBean.setSelectedTab(0);
            }
        } else if (viewId == MarketResources.Id.detailText) {// 明细
            StatisticsUtils.trackStockEvent(activity, "jdStock_7_201606202|2", stockUnicode, "0", "", -1, "股票", "type", "明细");
            // The detail fragment is also reused, but updateArguments refreshes its arguments on
            // every switch, so a change of orientation reaches it.
            if (tradeDetailFragment == null) {
                tradeDetailFragment = new TradeDetailFragment();
            }
            bundle.putBoolean("isLandscape", isFullScreen);
            bundle.putString("stockCode", stockUnicode);
            tradeDetailFragment.updateArguments(bundle);
            switchFragment(tradeDetailFragment);

            if (chartDataBean != null) {
                chartDataBean.setSelectedTab(1);
            }
        }
    }

    private void switchFragment(Fragment fragment) {
        if(PatchProxy.isSupport(new Object[]{fragment},this,changeQuickRedirect,false,3483,new Class[]{Fragment.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{fragment},this,changeQuickRedirect,false,3483,new Class[]{Fragment.class},Void.TYPE);
            return;
        }
        // A fragment that is already added, attached and visible is left in place, so clicking the
        // tab already shown replaces nothing.
        if (!fragment.isAdded() || fragment.isDetached() || fragment.isHidden()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(MarketResources.Id.minDataFrame, fragment);
            // The commit runs only while the activity is alive, and it allows state loss so it can
            // run after the state has been saved. Any exception is printed, and that switch does
            // not happen.
            if (ActivityUtils.isActivityAlive(activity)) {
                try {
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onToggleChanged(boolean isLandscape) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isLandscape?(byte)1:(byte)0)},this,changeQuickRedirect,false,3484,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isLandscape?(byte)1:(byte)0)},this,changeQuickRedirect,false,3484,new Class[]{boolean.class},Void.TYPE);
            return;
        }
        super.onToggleChanged(isLandscape);
    }

    @Override
    public float adjustValue(float value) {
        // Scales incoming values down by 100, so 1234 becomes 12.34.
        return value / 100f;
    }

    @Override
    public void setLimitRange(float high, float low) {
        if(PatchProxy.isSupport(new Object[]{new Float(high),new Float(low)},this,changeQuickRedirect,false,3485,new Class[]{float.class,float.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(high),new Float(low)},this,changeQuickRedirect,false,3485,new Class[]{float.class,float.class},Void.TYPE);
            return;
        }
        // The larger distance from the previous close sets both ends. For example, preClosePrice
        // 10, high 10.5 and low 9.8 give distances 0.5 and 0.2, so scope is 0.5, maxPrice 10.5,
        // minPrice 9.5, maxRange 0.05 and minRange -0.05. When the distances are equal, the low
        // side is used, which has the same size.
        float scope = Math.abs(high - preClosePrice) - Math.abs(preClosePrice - low) > 0
                ? Math.abs(high - preClosePrice) : Math.abs(preClosePrice - low);
        maxPrice = preClosePrice + scope;
        minPrice = preClosePrice - scope;

        // A previous close of zero would divide by zero, so maxRange is fixed at 1 in that case.
        if (preClosePrice == 0) {
            maxRange = 1;
        } else {
            maxRange = (maxPrice - preClosePrice) / preClosePrice;
        }
        minRange = -maxRange;

        updateAxisLabels();
    }

    @Override
    public void onDataUpdated() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3486,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3486,new Class[0],Void.TYPE);
            return;
        }
        if (type == 0) {//分时
            // The intraday layout shows three fixed time labels and only the middle vertical line;
            // the second and fourth labels are hidden.
            xAxisLabel1.setText("09:30");
            xAxisLabel3.setText("11:30/13:00");
            xAxisLabel5.setText("15:00");

            xAxisLabel1.setGravity(Gravity.LEFT);
            xAxisLabel2.setVisibility(View.GONE);
            xAxisLabel4.setVisibility(View.GONE);
            xAxisLabel5.setGravity(Gravity.RIGHT);

            verLine1.setVisibility(View.GONE);
            verLine2.setVisibility(View.GONE);
            verLine3.setVisibility(View.VISIBLE);
            verLine4.setVisibility(View.GONE);
            verLine5.setVisibility(View.GONE);
        } else if (type == 1) { //五日
            updateXAxisLabels();
            // prePrice starts at 0, so this shift runs on the first update and stops once prePrice
            // is nonzero. verLine1 moves left and verLine5 moves right, each by half of prePrice.
            // For example, verLine1 at x 104 gives prePrice 2, so verLine1 moves to 103 and
            // verLine5 moves one pixel right. If verLine1 is at x 0, prePrice stays 0 and the
            // check runs again on the next update.
            if (prePrice == 0) {
                prePrice = verLine1.getX() / (52);
                verLine1.setX(verLine1.getX() - prePrice / 2);
                verLine5.setX(verLine5.getX() + prePrice / 2);
            }
        }
    }
}

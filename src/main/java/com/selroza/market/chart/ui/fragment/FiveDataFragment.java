/*
 * Shows a ten-row order book, five sell levels and five buy levels, for a quote. onCreate reads
 * the digitStr formatting argument, and createView inflates the layout and binds the ten rows.
 * updateFiveLevels then fills each row through bindFiveLevel with its price, its volume and the
 * previous close. Updates that arrive before createView has run are ignored. Volumes are divided
 * by the volumeDivisor that comes with each update before they are shown.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.fragment.BaseStockFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.ui.widget.BuySellFiveItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美股分时盘口数据显示fragment
 */
public class FiveDataFragment extends BaseStockFragment {

    /**
     * Each guarded method below asks PatchProxy first; when changeQuickRedirect supports the call, it is
     * dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These row views are bound in createView and stay null until then, which updateFiveLevels
     * checks through sellItem5.
     */
    private BuySellFiveItem sellItem5; // 卖5
    private BuySellFiveItem sellItem4; // 卖4
    private BuySellFiveItem sellItem3; // 卖3
    private BuySellFiveItem sellItem2; // 卖2
    private BuySellFiveItem sellItem1; // 卖1
    private BuySellFiveItem buyItem1; // 买1
    private BuySellFiveItem buyItem2; // 买2
    private BuySellFiveItem buyItem3; // 买3
    private BuySellFiveItem buyItem4; // 买4
    private BuySellFiveItem buyItem5; // 买5


    /**
     * Starts at 1 and is replaced on each updateFiveLevels call before any row is bound, so
     * bindFiveLevel always uses the divisor of the current update.
     */
    private int volumeDivisor = 1;
    /**
     * Formatting argument handed unchanged to every row; it is null when the argument bundle lacks
     * it.
     */
    private String digitStr;

    public static FiveDataFragment newInstance(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, 3507, new Class[]{Bundle.class}, FiveDataFragment.class)) {
            return (FiveDataFragment) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, 3507, new Class[]{Bundle.class}, FiveDataFragment.class);
        } else {
            FiveDataFragment fragment = new FiveDataFragment();
            // The bundle must carry digitStr for onCreate to pick it up.
            fragment.setArguments(args);
            return fragment;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3508, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3508, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            digitStr = arguments.getString("digitStr");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3509, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3509, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            int layoutId = MarketResources.Layout2.fragment_chart_min_five;
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            View contentView = inflater.inflate(layoutId, container, false);

            // Each of these ids must name a BuySellFiveItem in the layout, or the cast throws
            // ClassCastException.
            sellItem5 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.sellView5); // 卖5
            sellItem4 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.sellView4); // 卖4
            sellItem3 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.sellView3); // 卖3
            sellItem2 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.sellView2); // 卖2
            sellItem1 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.sellView1); // 卖1

            buyItem1 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.buyView1); // 买1
            buyItem2 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.buyView2); // 买2
            buyItem3 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.buyView3); // 买3
            buyItem4 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.buyView4); // 买4
            buyItem5 = (BuySellFiveItem) contentView.findViewById(MarketResources.Id.buyView5); // 买5

            return contentView;
        }
    }

    /**
     * Nothing to do here, since createView already binds every row.
     */
    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
    }

    /**
     * 更新买卖五档数据，成交量按volumeDivisor换算
     */
    public void updateFiveLevels(USStockDetailSummaryBean.DataBean model, int volumeDivisor) {
        if (PatchProxy.isSupport(new Object[]{model, new Integer(volumeDivisor)}, this, changeQuickRedirect, false, 3510, new Class[]{USStockDetailSummaryBean.DataBean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, new Integer(volumeDivisor)}, this, changeQuickRedirect, false, 3510, new Class[]{USStockDetailSummaryBean.DataBean.class, int.class}, Void.TYPE);
            return;
        }

        // sellItem5 stands in for all ten rows because createView sets them together; a null model
        // leaves the previous values on screen.
        if (sellItem5 == null || model == null)
            return;
        this.volumeDivisor = volumeDivisor;

        // preClose is passed to every row as the reference price for its price text.
        float lastClose = NumberUtils.toFloat(model.preClose);

        bindFiveLevel(sellItem5, model.sellVolume5, model.sellPrice5, lastClose); // 卖5
        bindFiveLevel(sellItem4, model.sellVolume4, model.sellPrice4, lastClose); // 卖4
        bindFiveLevel(sellItem3, model.sellVolume3, model.sellPrice3, lastClose); // 卖3
        bindFiveLevel(sellItem2, model.sellVolume2, model.sellPrice2, lastClose); // 卖2
        bindFiveLevel(sellItem1, model.sellVolume1, model.sellPrice1, lastClose); // 卖1

        bindFiveLevel(buyItem1, model.buyVolume1, model.buyPrice1, lastClose); // 买1
        bindFiveLevel(buyItem2, model.buyVolume2, model.buyPrice2, lastClose); // 买2
        bindFiveLevel(buyItem3, model.buyVolume3, model.buyPrice3, lastClose); // 买3
        bindFiveLevel(buyItem4, model.buyVolume4, model.buyPrice4, lastClose); // 买4
        bindFiveLevel(buyItem5, model.buyVolume5, model.buyPrice5, lastClose); // 买5
    }


    /**
     * 设置单个档位的价格和数量
     */
    private void bindFiveLevel(BuySellFiveItem item, String volume, String price, float lastClose) {
        if (PatchProxy.isSupport(new Object[]{item, volume, price, new Float(lastClose)}, this, changeQuickRedirect, false, 3511, new Class[]{BuySellFiveItem.class, String.class, String.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, volume, price, new Float(lastClose)}, this, changeQuickRedirect, false, 3511, new Class[]{BuySellFiveItem.class, String.class, String.class, float.class}, Void.TYPE);
            return;
        }

        item.setFivePriceText(price, lastClose, digitStr);
        // The volume is divided as a float: 1500 with a divisor of 100 passes 15.0. A divisor of 0
        // gives Infinity, or NaN for a zero volume, instead of throwing.
        item.setFiveAmountText(NumberUtils.toFloat(volume) / volumeDivisor, digitStr);
    }
}

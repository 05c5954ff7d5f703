/*
 * Inflates the bottom panel of an industry summary and binds its views: one clickable layout and
 * eight text fields for open, previous close, high, low, the counts of rising, falling and
 * unchanged members, and turnover. onCreateView runs initViews and then setListeners, in that
 * order, because the listener goes on a view that initViews looks up. No method in this class
 * writes text into the fields. Each method first defers to a PatchProxy replacement when one is
 * supported.
 */
package com.selroza.market.detail.industry.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.selroza.market.detail.fund.ui.fragment.StockDetailBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndustrySummaryBotttomFragment extends StockDetailBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected, so subclasses can reach the clickable layout.
     */
    protected LinearLayout exchangePointsLayout;//交易点数
    private TextView todayBeginText;//今日开
    private TextView yesterdayCloseText;//昨日收
    private TextView maxText;//最高
    private TextView minText;//最低
    private TextView increaseNumText;//上涨家数
    private TextView decreaseNumText;//下跌家数
    private TextView equalNumText;//持平家数
    private TextView amountText;//成交额

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4467, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4467, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(MarketResources.Layout.industry_summary_bottom_fragment_layout, container, false);
        initViews(view);
        // Must follow initViews; before it, exchangePointsLayout is null and this call would
        // throw.
        setListeners();
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4468, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4468, new Class[]{View.class}, Void.TYPE);
            return;
        }
        exchangePointsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_exchange_points);
        todayBeginText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_today_begin);
        yesterdayCloseText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_yes_close);
        maxText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_max);
        minText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_min);
        increaseNumText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_increase_num);
        decreaseNumText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_decrease_num);
        equalNumText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_equal_num);
        amountText = (TextView) view.findViewById(MarketResources.Id.tv_market_exchange_amount);
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4469, new Class[0], Void.TYPE);
            return;
        }
        // Registers the fragment itself as the listener, so taps go to onClick below.
        exchangePointsLayout.setOnClickListener(this);
    }

    /**
     * The body is empty, so a tap on the layout does nothing here unless a subclass overrides this
     * method.
     */
    @Override
    public void onClick(View v) {

    }


}

/*
 * Shows intraday charts for the stock codes in the group's JSON, plus up and down buttons that
 * lead to a bet dialog. initView inflates the layout, routes both buttons through a login check to
 * toBetDialog ("0" for up, "1" for down) and finds the chart tab layout. initData parses dataJson
 * into nav items, builds one ChartMinFragment per item and hands the fragments to a
 * BaseStockChartCore bound to that tab layout. toBetDialog asks the server for the user's guess
 * status, then either shows the existing bet in a toast or opens the dialog. initData needs
 * mChartTabLayout from initView and a BaseActivity context.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.market.chart.core.BaseStockChartCore;
import com.selroza.market.chart.core.ChartFactory;
import com.selroza.market.chart.ui.fragment.BaseChartFragment;
import com.selroza.market.chart.ui.fragment.ChartMinFragment;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.chart.ui.widget.StockChartTabMarketMinLayout;
import com.selroza.stock.selfselect.bean.GetGuessEventStatusBean;
import com.selroza.stock.selfselect.bean.GuessEventStatusBean;
import com.selroza.stock.selfselect.api.GroupApi;
import com.selroza.stock.selfselect.ui.view.BetDialog;
import com.selroza.stock.template.bean.TimeSharingNavItemBean;

import java.util.ArrayList;
import java.util.List;

public class TimeSharingPlanElementGroup extends BaseElementGroup {
   private LinearLayout mLayoutUp,mLayoutDown;
    protected StockChartTabMarketMinLayout mChartTabLayout;
    private List<TimeSharingNavItemBean> navItemBeen;


    public TimeSharingPlanElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initView() {
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_time_sharing_char, null));

        mLayoutUp = (LinearLayout) findViewById(R.id.ll_time_sharing_char_up);
        mLayoutUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The dialog flow starts only after a successful login. A failed login does
               // nothing.
               LoginHelper.checkLogin(context, new LoginCallback() {
                   @Override
                   public void onLoginSuccess() {
                       // "0" is the up direction; the tracking call in toBetDialog labels it as
                       // rising.
                       toBetDialog("0");
                   }

                   @Override
                   public void onLoginFail(String error_msg) {

                   }
               });
            }
        });

        mLayoutDown = (LinearLayout) findViewById(R.id.ll_time_sharing_char_down);
        mLayoutDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.checkLogin(context, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // "1" is the down direction; any status other than "0" is tracked as
                        // falling.
                        toBetDialog("1");
                    }

                    @Override
                    public void onLoginFail(String error_msg) {

                    }
                });
            }
        });


        mChartTabLayout = (StockChartTabMarketMinLayout) findViewById(R.id.chartStockTabMinLayout);
        mChartTabLayout.setOnChartTabClickedListener(new StockChartTabLayout.OnChartTabClickedListener() {
            @Override
            public void onContentClicked(View v) {

            }

            @Override
            public void onTabPosClicked(int position) {

            }
        });
    }

    @Override
    public void initData() {
        // dataJson is serialised and parsed again so that each entry becomes a
        // TimeSharingNavItemBean.
        navItemBeen = JSONArray.parseArray(dataJson.toJSONString(), TimeSharingNavItemBean.class);
        if (navItemBeen != null) {
            final List<BaseChartFragment> chartFragments = new ArrayList<>();
            // The cast requires the hosting context to be a BaseActivity; any other context throws
            // ClassCastException here.
            BaseStockChartCore mChartCore = new BaseStockChartCore((BaseActivity) getContext(), 0, false, mChartTabLayout, null);
            mChartCore.autoRefresh = false;
            for (int i = 0; i < navItemBeen.size(); i++) {
                TimeSharingNavItemBean bean = navItemBeen.get(i);

                // Each code is combined with the "CN" market into a unique code through
                // MarketUtils. The item's label is passed to the fragment with the chart
                // configuration.
                chartFragments.add(ChartMinFragment.newInstance(ChartFactory.create(MarketUtils.getUniqueCode(bean.getCode(), "CN"), false, false, "4", 0, false, "2"), bean.getLabel()));
            }
            // If the array is empty, setFragments is skipped and the chart core is given no
            // fragments.
            if (chartFragments.size() > 0) {
                mChartCore.setFragments(chartFragments);
            }
        }
    }

    private void toBetDialog(final String status) {
        GroupApi.requestGuessEventStatus(context, new HttpCallback<GetGuessEventStatusBean>() {
            @Override
            public void requestSuccess(GetGuessEventStatusBean getGuessEventStatusBean) {
                // A status response with no data goes to the else branch, which tracks the click
                // and opens the dialog.
                if (getGuessEventStatusBean.data != null) {
                    GuessEventStatusBean bean = getGuessEventStatusBean.data;
                    // Both amount and type description must be non-empty to count as an existing
                    // bet. For example, a type description "up" and an amount "100" produce a
                    // toast of the fixed prefix followed by "up100".
                    if (!StringUtils.isEmpty(bean.getAmount()) && !StringUtils.isEmpty(bean.getTypeDesc())) {
                        ToastUtils.showToast(context, "您已经下注" + bean.getTypeDesc() + bean.getAmount());
                    } else {
                        // Data is present but records no complete bet, so the dialog opens for the
                        // chosen direction without a tracking event.
                        new BetDialog(context, status).show();
                    }
                } else {
                    // The direction label is "看涨" (rising) only for "0"; every other status is
                    // tracked as "看跌" (falling).
                    StatisticsUtils.trackEvent(context, "jdStock_10_201609199|35", "", "0", "", -1, "", status.equals("0") ? "看涨" : "看跌");
                    new BetDialog(context, status).show();
                }
            }

            @Override
            public void requestFailed(String s, String s1) {
                // Only the first failure string is shown to the user; the second is ignored.
                ToastUtils.showToast(context, s);
            }
        });
    }
}

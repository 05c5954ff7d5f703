/*
 * Shows the simulated account's figures and three action entries. The activity pushes each account
 * response into updateAccountInfo. It formats amounts to two decimals, colours the daily profit
 * and rate fields from their values, and keeps the portfolio id. A response without data or
 * propinfo resets every field to a placeholder. The kept id feeds the click handler, which opens
 * buy or sell through the quote dispatcher or the account query page through the router, then
 * reports a click statistic with the entry's index.
 */
package com.jd.jr.stock.trade.simu.account.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;

/**
 * 模拟账户栏目
 */
public class SimuTradeAccountHeaderFragment extends BaseFragment implements View.OnClickListener {

    private TextView holdPositionText;// 持仓盈亏总和
    private TextView todayHoldText;// 持仓盈亏
    private TextView todayHoldRateText;// 持仓收益率
    private TextView frozenCapitalText;// 冻结资金
    private TextView totalPropertyText;// 总资产
    private TextView totalMarketText;// 证券市值
    private TextView availableText;// 可用现金

    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout recordLayout;

    /**
     * All amounts and the rate are formatted with this many decimals.
     */
    private int decimalScale = 2;
    /**
     * Null until the first complete response; buy and sell check it with StringUtils.isEmpty
     * before dispatching.
     */
    private String portfolioId;

    public static SimuTradeAccountHeaderFragment newInstance() {
        return new SimuTradeAccountHeaderFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simu_account_header, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        holdPositionText = (TextView) rootView.findViewById(R.id.holdPositionText);
        todayHoldText = (TextView) rootView.findViewById(R.id.todayHoldText);
        todayHoldRateText = (TextView) rootView.findViewById(R.id.todayHoldRateText);
        totalPropertyText = (TextView) rootView.findViewById(R.id.totalPropertyText);
        totalMarketText = (TextView) rootView.findViewById(R.id.totalMarketText);
        availableText = (TextView) rootView.findViewById(R.id.availableText);
        frozenCapitalText = (TextView) rootView.findViewById(R.id.tv_frozen_capital_value);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.ll_trade_buy_layout);
        sellLayout = (LinearLayout) rootView.findViewById(R.id.ll_trade_sell_layout);
        recordLayout = (LinearLayout) rootView.findViewById(R.id.ll_trading_record_layout);
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Index sent with the click statistic: 0 for buy, 1 for sell, 2 for the query entry.
        int statPos = 0;
        String content = "";
        if (view.getId() == R.id.ll_trade_buy_layout) {
            // Without a portfolio id the click returns here, so no statistic is reported either.
            if (StringUtils.isEmpty(portfolioId)) {
                return;
            }
            // 买入
            QuoteDispatcher.getInstance().dispatchDetail(activity, "b", portfolioId, "", "");
            statPos = 0;
            content = "买入";
        } else if (view.getId() == R.id.ll_trade_sell_layout) {
            if (StringUtils.isEmpty(portfolioId)) {
                return;
            }
            // 卖出
            QuoteDispatcher.getInstance().dispatchDetail(activity, "s", portfolioId, "", "");
            statPos = 1;
            content = "卖出";
        } else if (view.getId() == R.id.ll_trading_record_layout) {
            statPos = 2;
            content = "查询";
            // The query entry runs without an id check, building a router URL with target
            // account_query and the current portfolioId, passed under key_skip_param.
            String skipParam = RouterBuilder.create().init()
                    .setTarget("account_query")
                    .setPortfolioId(portfolioId)
                    .toUrl();
            Router.getInstance().build(RouterPaths.getPath("account_query"))
                    .withString("key_skip_param", skipParam).navigate();
        }

        // Reached by every handled click except buy or sell without an id, which return earlier.
        new StatisticsBuilder().setOrder("", "", statPos + "")
                .setMaterial("", content)
                .reportClick(activity, StatisticsCodes.CLICK_CODE);
    }


    public void updateAccountInfo(TradeSimuAccountBean bean) {
        // Returns early when AppContextUtils reports the activity unusable, leaving the views as
        // they are.
        if (!AppContextUtils.isUsable(activity)) {
            return;
        }
        // Both data and its propinfo must be present; otherwise every field is reset to the
        // placeholder.
        if (bean != null && bean.data != null && bean.data.propinfo != null) {
            portfolioId = bean.data.portfolioId;
            TradeSimuAccountBean.DataBean data = bean.data;
            TradeSimuAccountBean.Propinfo propInfo = data.propinfo;
            if (propInfo != null) {
                totalPropertyText.setText(NumberUtils.format(propInfo.assertVal, decimalScale, false));
                frozenCapitalText.setText(NumberUtils.format(propInfo.frozenAmount, decimalScale, false));
                holdPositionText.setText(NumberUtils.format(data.totalAmt, decimalScale, true));
                todayHoldText.setTextColor(ColorUtils2.getColor(activity, data.dayAmt));
                todayHoldText.setText(NumberUtils.format(data.dayAmt, decimalScale, true));

                todayHoldRateText.setTextColor(ColorUtils2.getColor(activity, data.incomeRate));
                // incomeRate is scaled by 100, so 0.0523 becomes 5.23 before formatting to two
                // decimals, and then the % sign is appended.
                todayHoldRateText.setText(NumberUtils.format(data.incomeRate * 100.0, decimalScale, true) + "%");
                totalMarketText.setText(NumberUtils.format(propInfo.mktVal, decimalScale, false));
                availableText.setText(NumberUtils.format(propInfo.available, decimalScale, false));
            }
        } else {
            resetValues();
        }
    }

    /**
     * Every value text, including frozen capital and the rate, is reset to a placeholder. Color
     * is reset only on the two profit fields, using the zero value.
     */
    private void resetValues() {
        if (!AppContextUtils.isUsable(activity)) {
            return;
        }
        holdPositionText.setTextColor(ColorUtils2.getColor(activity, 0.0));
        holdPositionText.setText("- -");

        todayHoldText.setTextColor(ColorUtils2.getColor(activity, 0.0));
        todayHoldText.setText("- -");
        totalPropertyText.setText("- -");
        totalMarketText.setText("- -");
        availableText.setText("- -");
        frozenCapitalText.setText("- -");
        todayHoldRateText.setText("- -");
    }
}

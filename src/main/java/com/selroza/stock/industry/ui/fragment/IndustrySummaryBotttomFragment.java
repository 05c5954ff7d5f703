/*
 * Shows a sector's summary figures in a bottom panel: open, previous close, high, low, the counts
 * of rising, falling and unchanged items, and turnover. initViews finds the text views, and
 * setClickListeners then registers this fragment on the exchange-points layout. bindData fills the
 * views from a USStockDetailSummaryBean.DataBean, showing "--" for empty values. After the base
 * class restores the arguments, restoreArguments binds the inherited summaryData when it is
 * present. fillLocationInWindow exposes the layout's window position to callers.
 */
package com.selroza.stock.industry.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.fund.ui.fragment.StockDetailBaseFragment;

public class IndustrySummaryBotttomFragment extends StockDetailBaseFragment implements View.OnClickListener {

    // 底部兑换汇点
    protected LinearLayout exchangePointsLayout;

    /**
     * Each text view is found in initViews and written only by bindData.
     */
    private TextView todayOpenText;
    private TextView yesterdayCloseText;
    private TextView maxText;
    private TextView minText;
    private TextView increaseNumText;
    private TextView decreaseNumText;
    private TextView equalNumText;
    private TextView amountText;

    public IndustrySummaryBotttomFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setClickListeners() {
        // Needs initViews first, because exchangePointsLayout is null until then.
        exchangePointsLayout.setOnClickListener(this);
    }

    private void initViews(View v) {
        exchangePointsLayout = (LinearLayout) v.findViewById(R.id.ll_market_exchange_points);
        todayOpenText = (TextView) v.findViewById(R.id.tv_market_exchange_today_begin);
        yesterdayCloseText = (TextView) v.findViewById(R.id.tv_market_exchange_yes_close);
        maxText = (TextView) v.findViewById(R.id.tv_market_exchange_max);
        minText = (TextView) v.findViewById(R.id.tv_market_exchange_min);

        increaseNumText = (TextView) v.findViewById(R.id.tv_market_exchange_increase_num);
        decreaseNumText = (TextView) v.findViewById(R.id.tv_market_exchange_decrease_num);
        equalNumText = (TextView) v.findViewById(R.id.tv_market_exchange_equal_num);
        amountText = (TextView) v.findViewById(R.id.tv_market_exchange_amount);
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        super.restoreArguments(arguments);

        // summaryData is an inherited field; binding is skipped while it is null.
        if (summaryData != null) {
            bindData(summaryData);
        }
    }

    public void bindData(final USStockDetailSummaryBean.DataBean summary) {
        try {
            // Open, high and low are written only for states "0", "1", "3" and "4". For any other
            // state, such as "2", those three views keep their previous text.
            if ("1".equals(summary.state) ||
                    "3".equals(summary.state) ||
                    "4".equals(summary.state) ||
                    "0".equals(summary.state)) {
                todayOpenText.setText(StringUtils2.defaultIfEmpty(summary.Open, "--"));
                maxText.setText(StringUtils2.defaultIfEmpty(summary.high, "--"));
                minText.setText(StringUtils2.defaultIfEmpty(summary.low, "--"));
            }

            yesterdayCloseText.setText(StringUtils2.defaultIfEmpty(summary.preClose, "--"));
            increaseNumText.setText(StringUtils2.defaultIfEmpty(summary.increaseNum, "--"));
            decreaseNumText.setText(StringUtils2.defaultIfEmpty(summary.decreaseNum, "--"));
            equalNumText.setText(StringUtils2.defaultIfEmpty(summary.equalNum, "--"));
            // An empty turnover shows "--". Otherwise it is parsed as a number and formatted with
            // the pattern "#0.00", giving two decimal places.
            amountText.setText(StringUtils2.isEmpty(summary.turnover) ? "--" : FormatUtils.formatDecimal(FormatUtils.parseNumber(summary.turnover), "#0.00"));
        } catch (Exception ignored) {
        }
    }

    public void fillLocationInWindow(int[] locations) {
        // The array must hold at least two ints; getLocationInWindow writes the layout's x then y
        // into it.
        exchangePointsLayout.getLocationInWindow(locations);
    }

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.industry_summary_bottom_fragment_layout, container, false);
        initViews(v);
        // Listeners are attached only after initViews has found the layout.
        setClickListeners();
        return v;
    }
}

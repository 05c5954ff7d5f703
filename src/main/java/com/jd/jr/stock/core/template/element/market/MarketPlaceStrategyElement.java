/*
 * Binds a hot-strategy card. The strategy's change rate sets the background of the recommendation
 * block and the left-top figure; the name and description go to the right column; and up to two
 * selected stocks fill the bottom slots. initView swaps in the inflated layout and caches the
 * views, and onDataLoaded does all the binding from the object's keys.
 */
package com.jd.jr.stock.core.template.element.market;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * @desc:
 * 行情专家 - 热门策略
 */

public class MarketPlaceStrategyElement extends BaseElement {

    public LinearLayout strategyLayout;
    private LinearLayout hotStockLayout;
    private TextView leftTopView;
    private TextView leftBottomView;
    private TextView rightTopView;
    private TextView rightMiddleView;
    private TextView rightBottomNoView;
    private TextView stockNameView1;
    private TextView stockRateView1;
    private TextView stockNameView2;
    private TextView stockRateView2;

    public MarketPlaceStrategyElement(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Clearing the children first stops a repeated initView from stacking a second layout.
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_item_market_place_strategy, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        strategyLayout = (LinearLayout) findViewById(R.id.ll_strategy_layout);
        hotStockLayout = (LinearLayout) findViewById(R.id.ll_hot_stock_recommend);
        leftTopView = (TextView) findViewById(R.id.tv_left_top);
        leftBottomView = (TextView) findViewById(R.id.tv_left_bottom);
        rightTopView = (TextView) findViewById(R.id.tv_right_top);
        rightMiddleView = (TextView) findViewById(R.id.tv_right_middle);
        rightBottomNoView = (TextView) findViewById(R.id.tv_right_bottom_no);
        stockNameView1 = (TextView) findViewById(R.id.tv_right_bottom_1);
        stockRateView1 = (TextView) findViewById(R.id.tv_right_bottom_2);
        stockNameView2 = (TextView) findViewById(R.id.tv_right_bottom_3);
        stockRateView2 = (TextView) findViewById(R.id.tv_right_bottom_4);
    }

    @Override
    public void onDataLoaded(JSONObject object) {
        // celueChangeRange must be present, since it is unboxed. Its sign picks one of three
        // backgrounds: a fixed colour above zero, another fixed colour below zero, and the
        // stock_text_gray resource at exactly zero. For 0.0312 the positive colour is used and
        // formatRate receives 3.12.
        double changeRange = object.getDouble("celueChangeRange");
        if (changeRange > 0.00) {
            hotStockLayout.setBackgroundColor(Color.parseColor("#FF5235"));
        } else if (changeRange < 0.00) {
            hotStockLayout.setBackgroundColor(Color.parseColor("#00b267"));
        } else {
            hotStockLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        }
        leftTopView.setText(NumberUtils.formatRate(changeRange * 100, 2, true));
        rightTopView.setText(object.getString("celueName"));
        rightMiddleView.setText(object.getString("celueDesc"));
        // This top-level stockName is a fallback. It stays only when the list is missing or empty;
        // otherwise the first list entry overwrites it.
        stockNameView1.setText(object.getString("stockName"));
        JSONArray stockArray = object.getJSONArray("selectedCelueStockList");
        // A missing or empty list shows the rightBottomNoView placeholder, and the rate views and
        // second slot keep whatever an earlier bind put there.
        if (stockArray != null && stockArray.size() > 0) {
            rightBottomNoView.setVisibility(View.GONE);
            if (stockArray.size() > 0) {
                JSONObject stock1 = stockArray.getJSONObject(0);
                stockNameView1.setText(stock1.getString("stockName"));
                double stockRate1 = stock1.getDouble("stockChangeRange");
                // Stock rates are scaled the same way, so 0.015 becomes 1.5 before formatting,
                // while the colour is picked from the unscaled rate.
                stockRateView1.setText(NumberUtils.formatRate(stockRate1 * 100, 2, true));
                stockRateView1.setTextColor(ColorUtils2.getStockColor(getContext(), stockRate1));
            }
            // With exactly one entry the second slot is not touched and keeps its earlier text; a
            // null second element is skipped the same way.
            if (stockArray.size() > 1) {
                JSONObject stock2 = stockArray.getJSONObject(1);
                if (stock2 != null) {
                    stockNameView2.setText(stock2.getString("stockName"));
                    double stockRate2 = stock2.getDouble("stockChangeRange");
                    stockRateView2.setText(NumberUtils.formatRate(stockRate2 * 100, 2, true));
                    stockRateView2.setTextColor(ColorUtils2.getStockColor(getContext(), stockRate2));
                }
            }
        } else {
            rightBottomNoView.setVisibility(View.VISIBLE);
        }

    }
}

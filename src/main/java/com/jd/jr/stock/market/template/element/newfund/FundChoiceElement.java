/*
 * Renders one row of a two-by-two text grid from a JSON item. initView inflates the layout and
 * caches the four text views, then onDataLoaded fills them by key: t11 top-left, t21 bottom-left,
 * t12 top-right, t22 bottom-right.
 */
package com.jd.jr.stock.market.template.element.newfund;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;

/**
 *  明星基金列表元素
 */
public class FundChoiceElement extends BaseElement {
    /**
     * Public so the owning group can tag it with the row's bean and attach the row click handler.
     */
    public LinearLayout contentLayout;
    private TextView leftTopView;
    private TextView leftBottomView;
    private TextView rightTopView;
    private TextView rightBottomView;

    public FundChoiceElement(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Clearing first keeps a repeated initView from stacking a second copy of the layout.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.element_item_fund_choice_item, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        leftTopView = (TextView) findViewById(R.id.tv_left_top);
        leftBottomView  = (TextView) findViewById(R.id.tv_left_bottom);
        rightTopView = (TextView) findViewById(R.id.tv_right_top);
        rightBottomView = (TextView) findViewById(R.id.tv_right_bottom);
    }

    @Override
    public void onDataLoaded(JSONObject itemJson) {
        String t11_text = itemJson.getString("t11_text");
        // With isRedColor true the top-left text is coloured by ColorUtils2.getChangeColor from
        // its own value, with black passed as the default; otherwise it is set to black, so a
        // recycled row never keeps an old colour.
        if(StringUtils.isTrue(itemJson.getString("isRedColor"))){
            leftTopView.setTextColor(ColorUtils2.getChangeColor(getContext(), t11_text,
                    ContextCompat.getColor(getContext(), R.color.stock_text_black)));
        }else{
            leftTopView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_black));
        }
        leftTopView.setText(t11_text);
        leftBottomView.setText(itemJson.getString("t21_text"));
        rightTopView.setText(itemJson.getString("t12_text"));
        rightBottomView.setText(itemJson.getString("t22_text"));
    }
}

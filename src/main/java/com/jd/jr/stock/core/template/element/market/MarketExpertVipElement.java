/*
 * Binds one VIP expert row. initView inflates the layout in place of any old children, clears the
 * root's click listener and caches the views. onDataLoaded then writes the avatar, name, code and
 * two rate value/unit pairs from the object's keyed fields.
 */
package com.jd.jr.stock.core.template.element.market;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;

/**
 * @desc:
 * 行情专家 -vip专家
 */

public class MarketExpertVipElement extends BaseElement {
    private CircleImageViewWithFlag headView;
    private TextView nameView;
    private TextView codeView;
    private TextView monthRateUnitView;
    private TextView monthRateView;
    private TextView sumRateView;
    private TextView sumRateUnitView;

    public MarketExpertVipElement(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void initView() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_item_market_expert_viproom, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) findViewById(R.id.ll_parent)).setOnClickListener(null);
        headView = (CircleImageViewWithFlag) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.name_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        monthRateUnitView = (TextView) findViewById(R.id.tv_month_rate_unit);
        monthRateView = (TextView) findViewById(R.id.tv_month_rate);
        sumRateView = (TextView) findViewById(R.id.tv_sum_rate);
        sumRateUnitView = (TextView) findViewById(R.id.tv_sum_rate_unit);
    }

    @Override
    public void onDataLoaded(JSONObject object) {
        //设置网络图片
        String imgUrl = object.getString("i11_url");
        //判断是否是v用户
        int isV = object.getInteger("isV");
        //判断是否是机构
        int isOrg = object.getInteger("isOrg");
        // An empty url leaves the previous avatar untouched.
        if (headView != null && !StringUtils.isEmpty(imgUrl)) {
            headView.setHeadUrl(imgUrl, isV, isOrg);
        }
        nameView.setText(object.getString("t12_text"));
        codeView.setText(object.getString("t21_text"));

        monthRateView.setText(object.getString("t13_text"));
        monthRateUnitView.setText(object.getString("t14_text"));

        // The total rate takes its value from t23_text and its unit from t22_text. This is the
        // reverse of the monthly pair, where t13 is the value and t14 the unit.
        sumRateView.setText(object.getString("t23_text"));
        sumRateUnitView.setText(object.getString("t22_text"));
    }

}

/*
 * Binds one expert-plan row. initView replaces any existing children with the inflated layout and
 * caches eight views, and onDataLoaded fills them from keyed fields of the object. The head image
 * carries the isV and isOrg flags, and the plan-state label appears only when it has text. The
 * target and rate figures are each split across a value view and a unit view.
 */
package com.jd.jr.stock.core.template.element.market;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;

/**
 * @desc:
 * 行情专家 - 专家计划
 */

public class MarketExpertPlanElement extends BaseElement {
    private CircleImageViewWithFlag headView;
    private TextView nameView;
    private TextView planStateView;
    private TextView codeView;
    private TextView targetValueView;
    private TextView targetUnitView;
    private TextView rateValueView;
    private TextView rateUnitView;

    public MarketExpertPlanElement(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Removing the children first keeps a repeated initView from adding a second copy of the
        // layout.
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_item_market_expert_plan, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameView = (TextView) findViewById(R.id.name_tv);
        planStateView = (TextView) findViewById(R.id.tv_plan_state);
        headView = (CircleImageViewWithFlag) findViewById(R.id.iv_head);
        codeView = (TextView) findViewById(R.id.code_tv);
        targetValueView = (TextView) findViewById(R.id.tv_target_value);
        targetUnitView = (TextView) findViewById(R.id.tv_target_unit);
        rateValueView = (TextView) findViewById(R.id.tv_rate_value);
        rateUnitView = (TextView) findViewById(R.id.tv_rate_unit);
    }

    /**
     * getIntValue yields 0 when isV or isOrg is missing, so absent flags reach setHeadUrl as 0.
     * This method does not call super.onDataLoaded.
     */
    @Override
    public void onDataLoaded(JSONObject object) {
        //设置网络图片
        String imgUrl = object.getString("i21_url");
        //判断是否是v用户
        int isV = object.getIntValue("isV");
        //判断是否是机构
        int isOrg = object.getIntValue("isOrg");
        // An empty url skips setHeadUrl, which leaves the previous head image and its flags in
        // place.
        if (headView != null && !StringUtils.isEmpty(imgUrl)) {
            headView.setHeadUrl(imgUrl, isV, isOrg);
        }
        nameView.setText(object.getString("t11_text"));
        String planState = object.getString("t12_text");
        // The label is hidden when the state is empty and made visible again for the next
        // non-empty state, so a rebound row shows the right one.
        if (StringUtils.isEmpty(planState)) {
            planStateView.setVisibility(View.GONE);
        } else {
            planStateView.setVisibility(View.VISIBLE);
            planStateView.setText(planState);
        }
        codeView.setText(object.getString("t22_text"));
        // Value and unit keys pair by column: t13 with t23 for the target, and t14 with t24 for
        // the rate.
        String t13_text = object.getString("t13_text");
        targetValueView.setText(t13_text);
        targetUnitView.setText(object.getString("t23_text"));
        String t14_text = object.getString("t14_text");
        rateValueView.setText(t14_text);
        rateUnitView.setText(object.getString("t24_text"));
    }

}

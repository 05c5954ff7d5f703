/*
 * Binds a hot-expert row. initView inflates the layout into this view and caches its views.
 * onDataLoaded fills the avatar, manager name, title text and two return rates from the object.
 * setData only stores a bean; the binding reads the JSONObject passed to onDataLoaded.
 */
package com.jd.jr.stock.core.template.element.market;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;

/**
 * @desc:
 * 行情专家 - 热门专家
 */

public class MarketPlaceExpertElement extends BaseElement {
    public LinearLayout expertLayout;
    private ElementHotStockBean expertData;
    private CircleImageViewWithFlag headView;
    private TextView nameView;
    private TextView codeView;
    private TextView titleView;
    private TextView monthRateView;
    private TextView sumRateView;

    public MarketPlaceExpertElement(Context context) {
        super(context);
    }

    public void setData(ElementHotStockBean expertData) {
        this.expertData = expertData;
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_item_market_place_expert, this);
        expertLayout = (LinearLayout) findViewById(R.id.ll_expert_layout);
        headView = (CircleImageViewWithFlag) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.name_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        monthRateView = (TextView) findViewById(R.id.tv_month_rate);
        sumRateView = (TextView) findViewById(R.id.tv_sum_rate);
    }

    @Override
    public void onDataLoaded(JSONObject object) {
        //设置网络图片
        String imgUrl = object.getString("image");
        //判断是否是v用户
        int isV = object.getInteger("isV");
        //判断是否是机构
        int isOrg = object.getInteger("isOrg");
        // An empty image url skips setHeadUrl and keeps the earlier avatar.
        if (headView != null && !StringUtils.isEmpty(imgUrl)) {
            headView.setHeadUrl(imgUrl, isV, isOrg);
        }
        nameView.setText(object.getString("managerName"));
        codeView.setText(object.getString("title"));

        // returnRate fills sumRateView and returnRateM fills monthRateView. Both are multiplied by
        // 100 before formatRate; for example, 0.0523 becomes 5.23. Only monthRateView is coloured,
        // chosen by ColorUtils2 from the unscaled returnRateM.
        double monthRate = object.getDouble("returnRate");
        double monthTotalRate = object.getDouble("returnRateM");
        sumRateView.setText(NumberUtils.formatRate(monthRate * 100, 2, true));
        monthRateView.setText(NumberUtils.formatRate(monthTotalRate * 100, 2, true));
        monthRateView.setTextColor(ColorUtils2.getStockColor(getContext(),monthTotalRate));
    }
}

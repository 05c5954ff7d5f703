/*
 * One hot-stock row. initView inflates the row layout into this view. onDataLoaded copies name,
 * code, price and changeRangeStr from the JSON object into four text views, and colors the rate by
 * the numeric changeRange.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class HotStockItemElement extends BaseElement {

    private TextView nameView;
    private TextView codeView;
    private TextView priceView;
    private TextView rateView;

    public HotStockItemElement(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_hot_stock_item, this);

        nameView = (TextView) findViewById(R.id.name_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        rateView = (TextView) findViewById(R.id.rate_tv);
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        super.onDataLoaded(jsonObject);

        nameView.setText(jsonObject.getString("name"));
        codeView.setText(jsonObject.getString("code"));
        priceView.setText(jsonObject.getString("price"));

        // The shown rate text comes from changeRangeStr, while the color is decided from
        // changeRange. The two keys must agree in sign for the color to match the text.
        rateView.setText(jsonObject.getString("changeRangeStr"));
        String price = jsonObject.getString("price");
        priceView.setText(price);
        double changeRate = NumberUtils.toDouble(jsonObject.getString("changeRange"));

        ColorUtils2.applyRateColor(getContext(), rateView, changeRate);
    }
}

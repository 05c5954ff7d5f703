/*
 * Shows one hot stock row with name, code, price and change rate, filled straight from a JSON
 * object in onDataLoaded. setData only stores a bean in data2, while the display reads the JSON
 * object passed to onDataLoaded.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;

public class HotStockItemElement extends BaseElement {

    private TextView nameView;
    private TextView codeView;
    private TextView priceView;
    private TextView rateView;
    private ElementHotStockBean data2;

    public HotStockItemElement(Context context) {
        super(context);
    }

    public HotStockItemElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ElementHotStockBean data2) {
        this.data2 = data2;
    }

    @Override
    public void initLayout() {
        // Inflates with this element as the root, so the row is attached directly, without
        // clearing any existing children first.
        inflate(getContext(), R.layout.element_hot_stock_item, this);
        nameView = (TextView) findViewById(R.id.name_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        rateView = (TextView) findViewById(R.id.rate_tv);
    }

    @Override
    public void onDataLoaded(JSONObject originJsonObject) {
        super.onDataLoaded(originJsonObject);
        // Expects a non-null object; the shown rate text comes from changeRangeStr while its
        // colour comes from changeRange parsed as a number.
        nameView.setText(originJsonObject.getString("name"));
        codeView.setText(originJsonObject.getString("code"));
        priceView.setText(originJsonObject.getString("price"));
        rateView.setText(originJsonObject.getString("changeRangeStr"));
        String price = originJsonObject.getString("price");
        priceView.setText(price);
        // For example, changeRange "-1.25" gives -1.25, which setChangeColor uses to pick the
        // colour of the rate text.
        double rang = NumberUtils.parseDouble(originJsonObject.getString("changeRange"));
        MarketUtils.setChangeColor(getContext(), rateView, rang);
    }
}

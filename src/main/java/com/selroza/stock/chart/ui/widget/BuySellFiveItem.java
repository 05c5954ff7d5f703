/*
 * Draws one row of the five-level buy/sell panel: a tag name, a price coloured by its change from
 * the previous close, and an amount. The constructor that takes attributes reads the tag name
 * before initView, so it can be shown; the other constructors leave it empty. The two setters only
 * fill in the inflated text views.
 */
package com.selroza.stock.chart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.stock.ChartStyleables;

public class BuySellFiveItem extends LinearLayout {
    private TextView tagNameView, priceView, valueView;
    private String title = "";
    private int valueColor;
    private String unit;

    public BuySellFiveItem(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BuySellFiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes 0, 1 and 2 are read as the title, the value colour and the unit.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ChartStyleables.ChartStyleable.BuySellFive);
        //项目title
        title = typedArray.getString(0);
        //数值颜色
        valueColor = typedArray.getColor(1, 0);
        unit = typedArray.getString(2);
        typedArray.recycle();
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BuySellFiveItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so that it is added exactly once by addView below.
        View item = inflater.inflate(R.layout.fragment_chart_min_five_item, this, false);
        tagNameView = (TextView) item.findViewById(R.id.tagNameText);
        priceView = (TextView) item.findViewById(R.id.priceText);
        valueView = (TextView) item.findViewById(R.id.valueText);
        //项目title
        tagNameView.setText(title);
        addView(item);
    }

    /***
     * 设置买卖5的文本
     *
     */
    public void setFiveAmountText(float value, String unit) {
        // The unit argument is passed to formatAmount as its format; the unit field is not used
        // here.
        valueView.setText(FormatUtils.formatAmount(value, unit));
    }

    /**
     * 设置买五卖五的价格文本
     *
     * @param price
     */
    public void setFivePriceText(String price, float prevClose, String format) {
        float realPrice = FormatUtils.toFloat(price);
        // The price string is parsed first, and the colour comes from its difference to prevClose,
        // so a price equal to prevClose passes 0.
        int color = PriceColorUtils.getPriceColor(getContext(), realPrice - prevClose);
        priceView.setText(FormatUtils.formatDecimal(realPrice, format));
        priceView.setTextColor(color);
    }
}

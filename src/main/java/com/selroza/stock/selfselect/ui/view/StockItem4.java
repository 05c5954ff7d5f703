/*
 * Shows a row with a name and up to two values, configured from a Bundle or from styled attributes
 * and then filled through several setters. The configuration covers bold text, initial text
 * resources, one shared colour, the second value's visibility and a left padding for the name.
 * init applies all of it once, so it only affects construction. The two-string setValue1 overloads
 * format the second value as a number and can colour it from that number through PriceColorUtils.
 * setValue1_1 shows only the first value and hides the second.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.ChartStyleables;

/**
 * 格式：
 * 标题          值
 */
public class StockItem4 extends LinearLayout
{
    private TextView nameView;
    private TextView value1View;
    private TextView value2View;

    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    private int colorResId;
    private int paddingLeft;
    private float textSize;
    private boolean bold;
    /**
     * Holds a View visibility constant that init applies to value2. With the Context-only or
     * three-argument constructor it stays at the int default 0, which equals View.VISIBLE. The
     * Bundle and attribute paths default it to GONE.
     */
    private int value2Visibility;

    public StockItem4(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem4(Context context,Bundle bundle) {
        super(context);
        if (bundle != null) {
            nameResId = bundle.getInt("name_id", 0);
            value1ResId = bundle.getInt("value1_id", 0);
            value2ResId = bundle.getInt("value2_id", 0);
            colorResId = bundle.getInt("text_color_id", 0);
            bold = bundle.getBoolean("bold", false);
            value2Visibility = bundle.getInt("value2_visibility", GONE);
            paddingLeft = bundle.getInt("padding", 0);
        }
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem4(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        value1ResId = array.getResourceId(4, 0);
        value2ResId = array.getResourceId(5, 0);
        colorResId = array.getResourceId(1, 0);
        textSize = array.getDimension(2, 24f);
        bold = array.getBoolean(7, false);
        value2Visibility = array.getInteger(6, GONE);
        // Index 8 is read as a pixel size, so a dimension such as 12dp arrives already converted
        // for the current screen density.
        paddingLeft = array.getDimensionPixelSize(8, 0);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.stock_item_4, this);
        nameView = (TextView) findViewById(R.id.name);
        value1View = (TextView) findViewById(R.id.value1);
        value2View = (TextView) findViewById(R.id.value2);

        // With a null typeface, TextView uses the default family in the requested bold style.
        if (bold) {
            nameView.setTypeface(null, Typeface.BOLD);
            value1View.setTypeface(null, Typeface.BOLD);
            value2View.setTypeface(null, Typeface.BOLD);
        }

        if (nameResId != 0) {
            nameView.setText(nameResId);
        }
        if (value1ResId != 0) {
            value1View.setText(value1ResId);
        }
        if (value2ResId != 0) {
            value2View.setText(value2ResId);
        }

        value2View.setVisibility(value2Visibility);

        // A colour id of 0 falls back to R.color.black_dark, and the resolved colour is set on all
        // three labels.
        int textColorResId=(colorResId==0)?R.color.black_dark:colorResId;
        int textColor = getContext().getResources().getColor(textColorResId);
        nameView.setTextColor(textColor);
        value1View.setTextColor(textColor);
        value2View.setTextColor(textColor);

        // Only positive values are applied. setPadding also sets the name's top, right and bottom
        // padding to 0.
        if (paddingLeft > 0) {
            nameView.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置数值
     */
    public void setValue(String value1, String value2) {
        value1View.setText(value1);
        value2View.setText(value2);
    }

    /**
     * 设置数值1
     */
    public void setValue1(String value) {
        value1View.setText(value);
    }

    public void setValue1(String value1, String value2) {
        setValue1(value1, value2, false);
    }

    /**
     * value1 shows "--" when it is empty or null. value2 is parsed with FormatUtils.parseDouble,
     * and the text shown is what FormatUtils.formatValue returns for the parsed number, with "--"
     * passed in as its second argument. value2 is made visible on every call, even if it was
     * hidden before.
     */
    public void setValue1(String value1, String value2, boolean flag) {
        String mValue = "--";
        double num = FormatUtils.parseDouble(value2);

        mValue = FormatUtils.formatValue(num, mValue);

        value2View.setVisibility(VISIBLE);
        value1View.setText(TextUtils.isEmpty(value1) ? "--":value1);
        // Without flag, the second value keeps whatever colour it already has, from init or from
        // an earlier call with flag set, because nothing resets it.
        if (flag) {
            PriceColorUtils.setTextColor(getContext(), value2View, num);
        }

        value2View.setText(mValue);
    }

    public void setValue1Visibility(int visibility) {
        value1View.setVisibility(visibility);
    }

    /**
     * 不显示value2
     */
    public void setValue1_1(String value) {
        // An empty or null value shows "--", and the second value is hidden with GONE.
        if (TextUtils.isEmpty(value))
            value = "--";
        value1View.setText(value);

        value2View.setVisibility(GONE);
    }

    /**
     * 设置数值2
     */
    public void setValue2(String value) {
        value2View.setText(value);
    }

    public void setValue2Visibility(int visibility) {
        value2View.setVisibility(visibility);
    }
}

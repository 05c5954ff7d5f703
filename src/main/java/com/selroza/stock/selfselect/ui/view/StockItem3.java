/*
 * Shows a name and two values in a RelativeLayout inflated from stock_item_3, all three in one
 * shared colour. The initial texts and the colour come in as resource ids. They are read either
 * from a Bundle (keys name_id, value1_id, value2_id and text_color_id) or from styled attributes
 * (indexes 0, 4, 5 and 1); the three-argument constructor reads neither. init applies whatever was
 * collected, so those fields must be filled before it runs, and later setters change only text or
 * visibility.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.ChartStyleables;

/**
 * 格式：
 * 标题          值
 */
public class StockItem3 extends RelativeLayout
{
    private TextView nameView;
    private TextView value1View;
    private TextView value2View;

    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    private int colorResId;
    private float textSize;

    public StockItem3(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null bundle behaves like the Context-only constructor: no initial texts and the default
     * colour.
     */
    public StockItem3(Context context,Bundle bundle) {
        super(context);
        if (bundle != null) {
            nameResId = bundle.getInt("name_id", 0);
            value1ResId = bundle.getInt("value1_id", 0);
            value2ResId = bundle.getInt("value2_id", 0);
            colorResId = bundle.getInt("text_color_id", 0);
        }
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem3(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        value1ResId = array.getResourceId(4, 0);
        value2ResId = array.getResourceId(5, 0);
        // Index 1 is read as a resource id here, not as a colour value, because init passes it to
        // Resources.getColor.
        colorResId = array.getResourceId(1, 0);
        textSize = array.getDimension(2, 24f);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.stock_item_3, this);
        nameView = (TextView) findViewById(R.id.name);
        value1View = (TextView) findViewById(R.id.value1);
        value2View = (TextView) findViewById(R.id.value2);

        if (nameResId != 0) {
            nameView.setText(nameResId);
        }
        if (value1ResId != 0) {
            value1View.setText(value1ResId);
        }
        if (value2ResId != 0) {
            value2View.setText(value2ResId);
        }
        // A colour id of 0 falls back to R.color.black_dark. For example, a bundle without
        // text_color_id gives all three labels that colour.
        int textColorResId=(colorResId==0)?R.color.black_dark:colorResId;
        int textColor = getContext().getResources().getColor(textColorResId);
        nameView.setTextColor(textColor);
        value1View.setTextColor(textColor);
        value2View.setTextColor(textColor);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置数值1
     */
    public void setValue1(String value) {
        value1View.setText(value);
    }

    public void setValue1Visibility(int visibility) {
        value1View.setVisibility(visibility);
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

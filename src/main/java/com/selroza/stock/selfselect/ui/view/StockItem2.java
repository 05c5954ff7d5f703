/*
 * Shows a name and a value in a RelativeLayout inflated from stock_item_2. Only the attribute-set
 * constructor reads the name string resource, at index 0, before init applies it. The other
 * constructors keep whatever name text the layout holds.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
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
public class StockItem2 extends RelativeLayout
{
    private TextView nameView, valueView;
    private int nameResId;
    private int valueColor;
    private float textSize;

    public StockItem2(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem2(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        valueColor = array.getColor(1, 0);
        textSize = array.getDimension(2, 24f);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.stock_item_2, this);
        nameView = (TextView) findViewById(R.id.name);
        valueView = (TextView) findViewById(R.id.value);

        // A resource id of 0 means no attribute was given, so the layout's own text is kept.
        if (nameResId > 0) {
            nameView.setText(nameResId);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置数值
     */
    public void setValue(String value) {
        // Unlike StockItem1, a null or empty value is shown as given, with no "--" substitute.
        valueView.setText(value);
    }
}

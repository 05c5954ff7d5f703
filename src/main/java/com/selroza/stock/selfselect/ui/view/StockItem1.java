/*
 * Shows a single row with a name label and a value that reads "--" until it is set. Only the
 * attribute-set constructor reads styled attributes before init runs, so the name resource and the
 * width-sample text take effect only for views declared in XML. The other constructors start with
 * an empty name and the layout's own name width. init also registers a StockItem1PreDrawListener
 * on this view's tree observer. Both setValue overloads replace an empty or null string with "--".
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.ChartStyleables;

/**
 * 格式：
 * 标题          值
 */
public class StockItem1 extends LinearLayout
{
    private TextView nameView;
    TextView valueView;

    private int nameResId;
    private String widthText;
    private int valueColor;
    private float textSize;

    public StockItem1(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is read as the name string resource and index 9 as sample text whose measured
        // width fixes the name column. Both must be read before init, because init is where they
        // are applied.
        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        valueColor = array.getColor(1, 0);
        textSize = array.getDimension(2, 24f);
        widthText = array.getString(9);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockItem1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.stock_item_1, this);
        nameView = (TextView) findViewById(R.id.name);
        valueView = (TextView) findViewById(R.id.value);
        // Runs after the name view is found and before any name text is set, so the width comes
        // from the sample text and not from the current name.
        setNameTvWidth();
        ViewTreeObserver vto1 = getViewTreeObserver();
        vto1.addOnPreDrawListener(new StockItem1PreDrawListener(this));

        if (nameResId > 0) {
            nameView.setText(nameResId);
        }
        valueView.setText("--");
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 按widthText的宽度设置名称的宽度
     */
    public void setNameTvWidth() {
        if (nameView != null) {
            if (TextUtils.isEmpty(widthText)) {
                return;
            }

            // The width is measured with the name view's own paint, so it follows that view's text
            // size and typeface. A result of zero leaves the layout width unchanged.
            int nameWidtn = (int) nameView.getPaint().measureText(widthText);
            if (nameWidtn != 0) {
                nameView.getLayoutParams().width = nameWidtn;
            }
        }
    }

    /**
     * 设置数值
     */
    public void setValue(String value) {
        if (TextUtils.isEmpty(value))
            value = "--";
        valueView.setText(value);
    }

    public void setValue(String value, final OnValueChangeListener listener) {
        if (TextUtils.isEmpty(value))
            value = "--";
        valueView.setText(value);
        // The callback is posted instead of called directly, so it runs on a later pass of the
        // view's message queue and reports the text colour the value view has at that moment. A
        // null listener makes the posted task do nothing.
        valueView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onValueChanged(valueView.getCurrentTextColor());
                }
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChanged(int color);
    }
}

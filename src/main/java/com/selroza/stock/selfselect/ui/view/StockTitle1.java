/*
 * Shows a name and up to two values stacked vertically from the stock_title_1 layout, with the
 * same setters as StockItem4. Only the attribute-set constructor reads styling: bold, text size,
 * initial text resources, one shared colour, value2 visibility and a left padding for the name.
 * init then applies these in that order. The two-string setValue1 overloads format value2 as a
 * number and can colour it through PriceColorUtils, while setValue1_1 shows only value1.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.ChartStyleables;

public class StockTitle1 extends LinearLayout
{
    private TextView nameView;
    private TextView value1View;
    private TextView value2View;

    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    private int colorResId;
    private float textSize;
    private boolean bold;
    /**
     * Without attributes this stays at 0, which is View.VISIBLE, so value2 starts out shown. The
     * attribute path defaults it to GONE.
     */
    private int value2Visibility;
    private int paddingLeft;

    public StockTitle1(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTitle1(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        value1ResId = array.getResourceId(4, 0);
        value2ResId = array.getResourceId(5, 0);
        colorResId = array.getResourceId(1, 0);
        // A missing attribute gives 0 instead of the default of 24, which tells init to keep the
        // layout's own text size.
        textSize = array.hasValue(2) ? array.getDimension(2, 24f) : 0f;
        bold = array.getBoolean(7, false);
        value2Visibility = array.getInteger(6, GONE);
        paddingLeft = array.getDimensionPixelSize(8, 0);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTitle1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.stock_title_1, this);
        nameView = (TextView) findViewById(R.id.name);
        value1View = (TextView) findViewById(R.id.value1);
        value2View = (TextView) findViewById(R.id.value2);

        if (bold) {
            nameView.setTypeface(null, Typeface.BOLD);
            value1View.setTypeface(null, Typeface.BOLD);
            value2View.setTypeface(null, Typeface.BOLD);
        }

        // The size is applied in pixels, matching getDimension, so a 14sp attribute is used at its
        // already scaled pixel value and is not scaled a second time.
        if (textSize > 0) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            value1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            value2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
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

        // A colour id of 0 falls back to R.color.black_dark, which is then applied to all three
        // labels.
        int textColorResId = (colorResId == 0) ? R.color.black_dark : colorResId;
        int textColor = getContext().getResources().getColor(textColorResId);
        nameView.setTextColor(textColor);
        value1View.setTextColor(textColor);
        value2View.setTextColor(textColor);

        // Only positive padding is applied, and it also sets the name's other three paddings to 0.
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
     * value1 shows "--" when it is empty or null. value2 is parsed with FormatUtils.parseDouble
     * and displayed as what FormatUtils.formatValue returns, with "--" passed in as its second
     * argument. value2 is made visible on every call.
     */
    public void setValue1(String value1, String value2, boolean flag) {
        String mValue = "--";
        double num = FormatUtils.parseDouble(value2);

        mValue = FormatUtils.formatValue(num, mValue);

        value2View.setVisibility(VISIBLE);
        value1View.setText(TextUtils.isEmpty(value1) ? "--" : value1);
        // The colour changes from the parsed number only when flag is set; otherwise value2 keeps
        // its current colour.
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
        // An empty or null value shows "--", and value2 is hidden with GONE.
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

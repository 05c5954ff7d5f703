/*
 * A row with a name and two values, inflated into a LinearLayout from stock_item_4. Bold text, the
 * second value's visibility, text color and left padding can be configured through a Bundle or XML
 * attributes, and are applied once in initView. Values can then be set in several ways: as raw
 * text, with a "--" placeholder and the second value hidden, or as text plus a second value
 * formatted as a number. That formatted form can also have a background chosen from the parsed
 * number. StockFinanceCardView builds these rows with only the first value shown.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描  述: 名称 + 两个数值 条目
 */
public class StockItem4 extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private TextView nameView;
    private TextView value1View;
    private TextView value2View;
    private int paddingLeft;

    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    private int textColorResId;
    /**
     * When true, initView sets all three texts to the bold style of the default typeface.
     */
    private boolean bold;//粗体

    private float textSize;

    /**
     * From a Bundle or XML it defaults to GONE. The other constructors leave it at 0, which equals
     * View.VISIBLE, so the second value is shown.
     */
    private int value2Visibility;


    public StockItem4(Context context) {
        super(context);
        initView();
    }

    public StockItem4(Context context, Bundle args) {
        super(context);
        if (args != null) {
            nameResId = args.getInt("name_id");
            value1ResId = args.getInt("value1_id");
            value2ResId = args.getInt("value2_id");
            textColorResId = args.getInt("text_color_id");
            bold = args.getBoolean("bold");
            // An absent key keeps the second value hidden, matching the XML default.
            value2Visibility = args.getInt("value2_visibility", View.GONE);
            // Taken as raw pixels from the Bundle, while the XML path converts a dimension to
            // pixels.
            paddingLeft = args.getInt("padding");
        }
        initView();
    }

    public StockItem4(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem);
        nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        value1ResId = a.getResourceId(MarketResources.Styleable.StockItem_value1, 0);
        value2ResId = a.getResourceId(MarketResources.Styleable.StockItem_value2, 0);
        textColorResId = a.getResourceId(MarketResources.Styleable.StockItem_textColor, 0);
        textSize = a.getDimension(MarketResources.Styleable.StockItem_textSize, 24f);
        bold = a.getBoolean(MarketResources.Styleable.StockItem_bold, false);
        value2Visibility = a.getInteger(MarketResources.Styleable.StockItem_value2visibility, View.GONE);
        // getDimensionPixelSize converts dp or sp values to whole pixels for the current density.
        paddingLeft = a.getDimensionPixelSize(MarketResources.Styleable.StockItem_paddingLeft, 0);
        a.recycle();
        initView();
    }

    public StockItem4(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        initView();
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5099, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5099, new Class[]{}, void.class);
        } else {
            inflate(getContext(), MarketResources.Layout2.stock_item_4, this);

            nameView = (TextView) findViewById(MarketResources.Id.name);
            value1View = (TextView) findViewById(MarketResources.Id.value1);
            value2View = (TextView) findViewById(MarketResources.Id.value2);

            // A null typeface with Typeface.BOLD selects the bold variant of the default family.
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
            // Always applied, so the configured visibility overrides whatever the layout declares
            // for value2.
            value2View.setVisibility(value2Visibility);

            // Falls back to black_dark when no color resource was configured; all three texts
            // share the result.
            int colorResId = textColorResId != 0 ? textColorResId : MarketResources.Colors.black_dark;
            int color = getContext().getResources().getColor(colorResId);
            nameView.setTextColor(color);
            value1View.setTextColor(color);
            value2View.setTextColor(color);
            // Replaces all of the name view's padding: the left side gets paddingLeft and the
            // other three sides become 0.
            if (paddingLeft > 0) {
                nameView.setPadding(paddingLeft, 0, 0, 0);
            }
        }

    }

    public void setName(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5100, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 5100, new Class[]{String.class}, void.class);
        } else {
            nameView.setText(name);
        }

    }

    /**
     * Sets both texts as given, without a placeholder and without changing visibility.
     */
    public void setValue(String value1, String value2) {
        if(PatchProxy.isSupport(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5101, new Class[]{String.class, String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5101, new Class[]{String.class, String.class}, void.class);
        } else {
            value1View.setText(value1);
            value2View.setText(value2);
        }

    }

    /**
     * 设置第一个值, 第二个值按数字格式化后显示
     */
    public void setValue1(String value1, String value2) {
        if(PatchProxy.isSupport(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5102, new Class[]{String.class, String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value1, value2}, this, changeQuickRedirect, false, 5102, new Class[]{String.class, String.class}, void.class);
        } else {
            // Same as the three-argument form with the background colouring turned off.
            setValue1(value1, value2, false);
        }

    }

    /**
     * 设置第一个值, 第二个值按数字格式化后显示, bgEnabled 时按数值设置第二个值的背景
     */
    public void setValue1(String value1, String value2, boolean bgEnabled) {
        if(PatchProxy.isSupport(new Object[]{value1, value2, new Byte(bgEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5103, new Class[]{String.class, String.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value1, value2, new Byte(bgEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5103, new Class[]{String.class, String.class, boolean.class}, void.class);
        } else {
            // value2 is parsed by NumberUtils and then formatted, with "--" passed as the fallback
            // text, so value2 shows the formatted number rather than the raw string.
            double rate = NumberUtils.parseDouble(value2);
            String rateStr = NumberUtils.formatNumber(rate, "--");
            // Makes the second value visible even if it was configured as GONE.
            value2View.setVisibility(View.VISIBLE);
            // Null or empty value1 shows "--".
            if (TextUtils.isEmpty(value1)) {
                value1 = "--";
            }
            value1View.setText(value1);

            if (bgEnabled) {
                // MarketUtils picks the second value's background from the parsed number; when
                // bgEnabled is false the existing background is left unchanged.
                MarketUtils.setRateBackground(getContext(), value2View, rate);
            }
            value2View.setText(rateStr);
        }

    }

    /**
     * 设置第一个值并隐藏第二个值
     */
    public void setValue1_1(String value1) {
        if(PatchProxy.isSupport(new Object[]{value1}, this, changeQuickRedirect, false, 5104, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value1}, this, changeQuickRedirect, false, 5104, new Class[]{String.class}, void.class);
        } else {
            // Null or empty value1 shows "--"; unlike setValue1(String), which shows the value
            // raw.
            if (TextUtils.isEmpty(value1)) {
                value1 = "--";
            }
            value1View.setText(value1);
            // Hides the second value and frees its space in the row.
            value2View.setVisibility(View.GONE);
        }

    }

    public void setValue1(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5105, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5105, new Class[]{String.class}, void.class);
        } else {
            // Shown as given; an empty value clears the text instead of showing "--".
            value1View.setText(value);
        }

    }

    public void setValue2(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5106, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5106, new Class[]{String.class}, void.class);
        } else {
            value2View.setText(value);
        }

    }

    public void setValue1Visibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 5107, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 5107, new Class[]{int.class}, void.class);
        } else {
            value1View.setVisibility(visibility);
        }

    }

    /**
     * StockFinanceCardView calls this with View.GONE for every row it builds.
     */
    public void setValue2Visibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 5108, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 5108, new Class[]{int.class}, void.class);
        } else {
            value2View.setVisibility(visibility);
        }

    }
}

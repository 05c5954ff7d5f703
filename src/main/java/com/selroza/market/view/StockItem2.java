/*
 * A name/value row inflated into a RelativeLayout from stock_item_2; callers set the name and
 * value text, optionally together with a text color. Values are shown exactly as given, with no
 * "--" placeholder and no HTML parsing. Only the XML constructor reads styled attributes, and of
 * those only the name resource is applied during initView.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描  述: 名称 + 数值 条目
 */
public class StockItem2 extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private TextView nameView;
    private TextView valueView;

    private int nameResId;

    private int textColor;
    private float textSize;

    public StockItem2(Context context) {
        super(context);
        initView();
    }

    public StockItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView so nameResId is set when initView checks it; the
        // other constructors leave it 0.
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem);
        nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        textColor = a.getColor(MarketResources.Styleable.StockItem_textColor, 0);
        textSize = a.getDimension(MarketResources.Styleable.StockItem_textSize, 24f);
        a.recycle();
        initView();
    }

    public StockItem2(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        initView();
    }

    /**
     * Looks up the two text views that every setter writes to, so it must run in each constructor
     * before any setter is used.
     */
    private void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5088, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5088, new Class[]{}, void.class);
        } else {
            inflate(getContext(), MarketResources.Layout2.stock_item_2, this);

            nameView = (TextView) findViewById(MarketResources.Id.name);
            valueView = (TextView) findViewById(MarketResources.Id.value);

            // A positive id means the name attribute was given; otherwise the name stays as the
            // layout defines it.
            if (nameResId > 0) {
                nameView.setText(nameResId);
            }
        }

    }

    public void setName(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5089, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 5089, new Class[]{String.class}, void.class);
        } else {
            nameView.setText(name);
        }

    }

    public void setValue(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5090, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5090, new Class[]{String.class}, void.class);
        } else {
            // Shown as is; a null or empty value clears the text instead of showing a placeholder.
            valueView.setText(value);
        }

    }

    /**
     * color is a resolved ARGB color value, not a resource id.
     */
    public void setName(String name, int color) {
        if(PatchProxy.isSupport(new Object[]{name, color}, this, changeQuickRedirect, false, 5091, new Class[]{String.class, Integer.TYPE}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name, color}, this, changeQuickRedirect, false, 5091, new Class[]{String.class, Integer.TYPE}, void.class);
        } else {
            nameView.setText(name);
            nameView.setTextColor(color);
        }

    }

    /**
     * Like setName with a color, this sets the value text and its color together; the color is an
     * ARGB value.
     */
    public void setValue(String value, int color) {
        if(PatchProxy.isSupport(new Object[]{value, color}, this, changeQuickRedirect, false, 5092, new Class[]{String.class, Integer.TYPE}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value, color}, this, changeQuickRedirect, false, 5092, new Class[]{String.class, Integer.TYPE}, void.class);
        } else {
            valueView.setText(value);
            valueView.setTextColor(color);
        }

    }
}

/*
 * A row with a name and two values, inflated into a RelativeLayout from stock_item_3. Initial
 * texts and one shared text color come from a Bundle or from XML attributes, and are applied once
 * in initView. After that, the setters change each text and each value's visibility independently.
 * Every view gets a color: the configured resource, or black_dark when none is given.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描  述: 名称 + 两个数值 条目
 */
public class StockItem3 extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private TextView nameView;
    private TextView value1View;
    private TextView value2View;

    private int nameResId;
    private int value1ResId;
    private int value2ResId;
    private int textColorResId;

    private float textSize;


    public StockItem3(Context context) {
        super(context);
        initView();
    }

    /**
     * Bundle keys hold resource ids. A missing key reads as 0, which leaves that text unset and
     * selects the default color.
     */
    public StockItem3(Context context, Bundle args) {
        super(context);
        // A null bundle behaves like the single-argument constructor.
        if (args != null) {
            nameResId = args.getInt("name_id");
            value1ResId = args.getInt("value1_id");
            value2ResId = args.getInt("value2_id");
            textColorResId = args.getInt("text_color_id");
        }
        initView();
    }

    public StockItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, MarketResources.Styleable.StockItem);
        nameResId = a.getResourceId(MarketResources.Styleable.StockItem_name, 0);
        value1ResId = a.getResourceId(MarketResources.Styleable.StockItem_value1, 0);
        value2ResId = a.getResourceId(MarketResources.Styleable.StockItem_value2, 0);
        // Read as a resource id, so the attribute must reference a color resource; a literal color
        // yields 0 and falls back to black_dark.
        textColorResId = a.getResourceId(MarketResources.Styleable.StockItem_textColor, 0);
        textSize = a.getDimension(MarketResources.Styleable.StockItem_textSize, 24f);
        a.recycle();
        initView();
    }

    public StockItem3(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        initView();
    }

    /**
     * Runs after the constructor fields are set, because it reads the resource ids to fill the
     * texts and pick the color.
     */
    private void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5093, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5093, new Class[]{}, void.class);
        } else {
            inflate(getContext(), MarketResources.Layout2.stock_item_3, this);

            nameView = (TextView) findViewById(MarketResources.Id.name);
            value1View = (TextView) findViewById(MarketResources.Id.value1);
            value2View = (TextView) findViewById(MarketResources.Id.value2);

            // 0 means no resource was given, so the layout's own text is kept.
            if (nameResId != 0) {
                nameView.setText(nameResId);
            }

            if (value1ResId != 0) {
                value1View.setText(value1ResId);
            }

            if (value2ResId != 0) {
                value2View.setText(value2ResId);
            }

            // The same color is applied to all three text views; there is no per-view color
            // configuration.
            int colorResId = textColorResId != 0 ? textColorResId : MarketResources.Colors.black_dark;
            // The color resource is resolved through the context's resources once, at init; later
            // setters do not change colors.
            int color = getContext().getResources().getColor(colorResId);
            nameView.setTextColor(color);
            value1View.setTextColor(color);
            value2View.setTextColor(color);
        }

    }

    public void setName(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5094, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 5094, new Class[]{String.class}, void.class);
        } else {
            nameView.setText(name);
        }

    }

    public void setValue1(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5095, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5095, new Class[]{String.class}, void.class);
        } else {
            value1View.setText(value);
        }

    }

    public void setValue2(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5096, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5096, new Class[]{String.class}, void.class);
        } else {
            value2View.setText(value);
        }

    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the space in the
     * RelativeLayout.
     */
    public void setValue1Visibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 5097, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 5097, new Class[]{int.class}, void.class);
        } else {
            value1View.setVisibility(visibility);
        }

    }

    public void setValue2Visibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 5098, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 5098, new Class[]{int.class}, void.class);
        } else {
            value2View.setVisibility(visibility);
        }

    }
}

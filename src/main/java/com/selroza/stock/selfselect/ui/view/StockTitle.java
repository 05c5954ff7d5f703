/*
 * Shows a header with a name label and an icon, stacked vertically, from the stock_title layout.
 * The name resource and the icon visibility come from a Bundle or from styled attributes, and init
 * applies them once. setName and setIcon change the name and icon afterwards.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.ChartStyleables;

/**
 * 标题
 */
public class StockTitle extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;

    private int nameResId;//标题
    private int textColor;//颜色
    private float textSize;//字体大小
    /**
     * Holds a View visibility constant for the icon. The Context-only and three-argument
     * constructors leave it at 0, which is View.VISIBLE, so the icon shows; StockFinanceCardView
     * builds its headers this way. The Bundle and attribute paths default it to GONE.
     */
    private int iconVisibility;//icon可见性

    public StockTitle(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTitle(Context context, Bundle bundle) {
        super(context);
        if(bundle!=null){
            nameResId = bundle.getInt("name_id", 0);
            textColor = bundle.getInt("text_color_id", 0);
            textSize = bundle.getFloat("text_size_id", 24f);
            iconVisibility=bundle.getInt("text_icon_visibility", GONE);
        }
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ChartStyleables.Styleable.StockItem);
        nameResId = array.getResourceId(0, 0);
        textColor = array.getColor(1, 0);
        textSize = array.getDimension(2, 24f);
        iconVisibility=array.getInteger(3, GONE);
        array.recycle();

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.stock_title, this);
        nameView = (TextView) findViewById(R.id.name);
        iconView = (ImageView) findViewById(R.id.icon);

        // Only a positive resource id replaces the layout's name text.
        if (nameResId > 0) {
            nameView.setText(nameResId);
        }

        iconView.setVisibility(iconVisibility);
    }

    /**
     * The drawable is set as the icon view's background, not its image content, so it is stretched
     * to the view's bounds.
     */
    public void setIcon(int res) {
        iconView.setBackgroundResource(res);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}

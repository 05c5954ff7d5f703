/*
 * A settings row built from an inflated layout with an icon, a title and a tip text. When created
 * from XML, initAttrs reads up to seven attributes first, and initView then inflates the layout
 * and applies each one that was set, treating 0 as unset. The public setters later replace the
 * title, tip, tip colour or icon at run time. setTitle also resets the title colour to the common
 * black, overriding any XML colour.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置某些属性的View
 */
public class SettingItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;

    private int iconRes; // 左侧的图标
    private int titleRes; // 标题资源ID
    private float titleSize; // 标题大小
    private int titleColorRes; // 标题颜色
    private int tipRes; // 提示语

    /**
     * tipSize is an int while titleSize is a float; both hold whole pixel sizes from
     * getDimensionPixelSize.
     */
    private int tipSize; // 提示语字体大小
    private int tipColorRes; // 提示语颜色资源ID

    public SettingItemView(Context context) {
        super(context);
        // No AttributeSet here, so every attribute field stays 0 and the row shows only what the
        // layout itself defines.
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must come first, because initView applies the fields as soon as the views are
        // found.
        initAttrs(attrs);
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    /**
     * 设置iconurl
     */
    public void setIcon(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 260, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 260, new Class[]{String.class}, Void.TYPE);
        } else {
            // Loading is left entirely to ImageLoader; iconView already exists, since every
            // constructor runs initView.
            ImageLoader.displayImage(url, iconView);
        }
    }

    /**
     * 设置标题信息
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 261, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 261, new Class[]{String.class}, Void.TYPE);
        } else {
            titleView.setText(title);
            // Resets the colour on each call, so a title colour set in XML lasts only until the
            // first setTitle.
            titleView.setTextColor(getResources().getColor(AppResources.TradeColors.common_color_black));
        }
    }

    /**
     * 设置提示信息
     */
    public void setTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, 262, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, 262, new Class[]{String.class}, Void.TYPE);
        } else {
            tipView.setText(tip);
        }
    }

    /**
     * 设置提示颜色
     */
    public void setTipColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 263, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 263, new Class[]{String.class}, Void.TYPE);
        } else {
            int value = getResources().getColor(AppResources.TradeColors.common_color_hint);
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names: '#FF0000'
                // gives red, while 'abc' or null throws, prints the stack trace and leaves the
                // common hint colour.
                value = Color.parseColor(color);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            tipView.setTextColor(value);
        }
    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 264, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 264, new Class[]{AttributeSet.class}, Void.TYPE);
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.SettingItemView);
            iconRes = typedArray.getResourceId(AppResources.styleable.SettingItemView_item_icon, 0);
            titleRes = typedArray.getResourceId(AppResources.styleable.SettingItemView_item_title, 0);
            // The pixel size comes back as an int and is widened to float; 0 means unset.
            titleSize = typedArray.getDimensionPixelSize(AppResources.styleable.SettingItemView_item_title_textSize, 0);
            titleColorRes = typedArray.getResourceId(AppResources.styleable.SettingItemView_item_title_textColor, 0);
            tipRes = typedArray.getResourceId(AppResources.styleable.SettingItemView_item_tip, 0);
            tipSize = typedArray.getDimensionPixelSize(AppResources.styleable.SettingItemView_item_tip_textSize, 0);
            tipColorRes = typedArray.getResourceId(AppResources.styleable.SettingItemView_item_tip_textColor, 0);
            typedArray.recycle();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE);
        } else {
            // Inflating with this as root attaches the layout's views under this LinearLayout, so
            // the findViewById calls below search that inflated content.
            inflate(getContext(), AppResources.LayoutRes.view_settings_item, this);
            iconView = (ImageView) findViewById(AppResources.IdRes.icon_iv);
            titleView = (TextView) findViewById(AppResources.IdRes.title_tv);
            tipView = (TextView) findViewById(AppResources.IdRes.tip_tv);

            // 根据属性的配置信息,设置View显示结果
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            }
            if (titleRes > 0) {
                titleView.setText(titleRes);
            }
            if (titleSize > 0) {
                // COMPLEX_UNIT_PX applies the pixel value as it is; the default unit would scale
                // it again as sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            if (titleColorRes > 0) {
                titleView.setTextColor(getResources().getColor(titleColorRes));
            }
            if (tipRes > 0) {
                tipView.setText(tipRes);
            }
            if (tipSize > 0) {
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipSize);
            }
            if (tipColorRes > 0) {
                tipView.setTextColor(getResources().getColor(tipColorRes));
            }
        }
    }
}

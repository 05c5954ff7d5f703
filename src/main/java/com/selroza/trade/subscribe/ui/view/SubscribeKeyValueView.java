/*
 * A label/value pair view. The XML constructor reads the styled attributes into fields, inflates
 * the layout, then applies the stored values to the two text views. That order is required,
 * because applyAttributes needs the views that initViews finds. The code-only constructor skips
 * the attributes, so the layout file's own styling stays. setKeyValue replaces both texts at
 * runtime.
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 包含key、value的自定View
 */

public class SubscribeKeyValueView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView keyView;
    private TextView valueView;
    /**
     * Attribute values held between readAttributes and applyAttributes; nothing else reads them.
     */
    private int keyTextSize;
    private int keyTextColor;
    private String keyText;
    private int valueTextSize;
    private int valueTextColor;
    private String valueText;
    private int keyValueMargin;

    public SubscribeKeyValueView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SubscribeKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only stores values, since the text views do not exist until initViews runs.
        readAttributes(attrs);
        initViews();
        applyAttributes();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2341, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_subscribe_key_value, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        keyView = (TextView) findViewById(AppResources.IdRes.tv_subscribe_key);
        valueView = (TextView) findViewById(AppResources.IdRes.tv_subscribe_value);
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 2342, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 2342, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // Missing attributes fall back to font_size_level_14 text, the dark content color and a
        // 5dp gap. Key and value text are null when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.SubscribeKeyValueView);
        keyTextSize = typedArray.getDimensionPixelSize(AppResources.styleable.SubscribeKeyValueView_skv_key_textSize,
                getResources().getDimensionPixelSize(AppResources.DimenRes.font_size_level_14));
        keyTextColor = typedArray.getColor(AppResources.styleable.SubscribeKeyValueView_skv_key_textColor,
                getResources().getColor(AppResources.TradeColors.textColorContentDark));
        keyText = typedArray.getString(AppResources.styleable.SubscribeKeyValueView_skv_key_text);
        valueTextSize = typedArray.getDimensionPixelSize(AppResources.styleable.SubscribeKeyValueView_skv_value_textSize,
                getResources().getDimensionPixelSize(AppResources.DimenRes.font_size_level_14));
        valueTextColor = typedArray.getColor(AppResources.styleable.SubscribeKeyValueView_skv_value_textColor,
                getResources().getColor(AppResources.TradeColors.textColorContentDark));
        valueText = typedArray.getString(AppResources.styleable.SubscribeKeyValueView_skv_value_text);
        keyValueMargin = typedArray.getDimensionPixelSize(AppResources.styleable.SubscribeKeyValueView_skv_key_value_margin,
                DensityUtils.dipToPx(context, 5));
        // Recycled only after every attribute has been read, because the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();
    }

    private void applyAttributes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2343, new Class[0], Void.TYPE);
            return;
        }
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
        keyView.setTextColor(keyTextColor);
        keyView.setText(keyText);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        valueView.setTextColor(valueTextColor);
        valueView.setText(valueText);
        // These fresh WRAP_CONTENT params, with only a left margin for the gap, replace whatever
        // size and margins the layout file gave the value view.
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(keyValueMargin, 0, 0, 0);
        valueView.setLayoutParams(rlp);
    }

    /**
     * Changes only the texts; sizes, colors and the margin applied from attributes stay as they
     * are.
     */
    public void setKeyValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 2344, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 2344, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        keyView.setText(key);
        valueView.setText(value);
    }
}

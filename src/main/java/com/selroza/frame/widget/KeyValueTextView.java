/*
 * Shows a key, an optional colon and a value in one horizontal row, using an inflated layout. The
 * XML constructor does three steps in order: it reads styled attributes into fields, inflates the
 * child views, and then applies those fields to the views. The one-argument constructor only
 * inflates, so the children keep the layout's own styling. Later setters act directly on the child
 * TextViews and leave the stored fields untouched. setKeyValue also posts a measurement of the
 * value view and reports its height plus 14 dp to an optional listener.
 */
package com.selroza.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 显示Key: Value形式的View
 */

public class KeyValueTextView extends LinearLayout {
    /**
     * Static hook passed to every PatchProxy check in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root LinearLayout of the inflated layout; only setKVLayoutPadding uses it.
     */
    private LinearLayout container;
    /**
     * Public, so outside code can restyle the key and value directly without going through the
     * setters here.
     */
    public TextView keyView;
    private TextView colonView;
    public TextView valueView;
    private Context context;

    // key相关
    private String keyText;
    /**
     * Holds a resolved color int, not a resource id; the fallback is the black_dark color.
     */
    private int keyTextColor;
    private float keyTextSize; // 单位：像素
    private int keyTextWidth; // 默认为75，单位：像素
    private int keyGravity; // 默认为1，即居右

    // value相关
    private String valueText;
    private int valueTextColor;
    private float valueTextSize; // 单位：像素

    /**
     * Defaults to true, so the colon shows unless the XML turns it off.
     */
    private boolean colonVisible;
    /**
     * Defaults to false when the attribute is absent.
     */
    private boolean keyBold;

    /**
     * Skips initAttributes and applyStyles, so every style field keeps its Java default and the
     * children show the layout's own styling.
     */
    public KeyValueTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * applyStyles needs the fields set by initAttributes and the view references found by
     * initViews, so it must run last.
     */
    public KeyValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initViews();
        applyStyles();
    }

    private void initAttributes(AttributeSet attrs) {
        // When PatchProxy.isSupport returns true for this method's id, the call goes to
        // accessDispatch and the body is skipped, which leaves every field at its default; the
        // other methods use the same guard.
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 7750, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 7750, new Class[]{AttributeSet.class}, Void.TYPE);
        } else {
            // Passes 0 for both default-style arguments, so no default style fills missing
            // attributes; the fallbacks given to each getter below do that instead.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.KeyValueTextView, 0, 0);

            keyText = typedArray.getString(AppResources.ResourceIds.KeyValueTextView_key);
            keyTextColor = typedArray.getColor(AppResources.ResourceIds.KeyValueTextView_keyTextColor, getResources().getColor(AppResources.color.black_dark));
            // Dimension attributes come back rounded to whole pixels; the fallback is the
            // font_size_level_16 dimen, also in pixels.
            keyTextSize = typedArray.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_keyTextSize, getResources().getDimensionPixelOffset(AppResources.DimenIds.font_size_level_16));
            // The fallback 75 is raw pixels, not dp, so the key column is physically narrower on
            // denser screens.
            keyTextWidth = typedArray.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_keyTextWidth, 75);
            // applyStyles maps only 0 to left; 1 and any other value give right.
            keyGravity = typedArray.getInt(AppResources.ResourceIds.KeyValueTextView_keyGravity, 1);

            valueText = typedArray.getString(AppResources.ResourceIds.KeyValueTextView_value);
            valueTextColor = typedArray.getColor(AppResources.ResourceIds.KeyValueTextView_valueTextColor, getResources().getColor(AppResources.color.black_dark));
            valueTextSize = typedArray.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_valueTextSize, getResources().getDimensionPixelOffset(AppResources.DimenIds.font_size_level_16));
            colonVisible = typedArray.getBoolean(AppResources.ResourceIds.KeyValueTextView_colonVisible, true);
            keyBold = typedArray.getBoolean(AppResources.ResourceIds.KeyValueTextView_isKeyBold, false);
            // The fields above already hold the values read, so nothing uses the array after it is
            // recycled.
            typedArray.recycle();
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7751, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7751, new Class[]{}, Void.TYPE);
        } else {
            this.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(AppResources.LayoutIds.view_key_value_textview, null);
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // findViewById searches this view's subtree, so these ids must exist in
            // view_key_value_textview; otherwise the fields stay null and later setters throw
            // NullPointerException.
            container = (LinearLayout) findViewById(AppResources.IdIds.ll_key_value_view);
            keyView = (TextView) findViewById(AppResources.IdIds.tv_key_value_view_key);
            colonView = (TextView) findViewById(AppResources.IdIds.tv_key_value_view_colon);
            valueView = (TextView) findViewById(AppResources.IdIds.tv_key_value_view_value);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void applyStyles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7752, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7752, new Class[]{}, Void.TYPE);
        } else {
            // COMPLEX_UNIT_PX applies the already-resolved pixel size as it is, so it is not
            // scaled a second time as sp.
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
            keyView.setTextColor(keyTextColor);
            keyView.setTypeface(Typeface.defaultFromStyle(keyBold ? Typeface.BOLD : Typeface.NORMAL));
            // Replaces the key's params with a fixed width of keyTextWidth pixels; with the
            // default, every key lines up in a 75 px column whatever its text length.
            LayoutParams layoutParams = new LayoutParams(keyTextWidth, LayoutParams.WRAP_CONTENT);
            keyView.setLayoutParams(layoutParams);
            // LEFT and RIGHT are absolute rather than start and end, hence the RtlHardcoded
            // suppression; keyGravity 0 gives LEFT, and 1 or 2 give RIGHT.
            keyView.setGravity(keyGravity == 0 ? Gravity.LEFT : Gravity.RIGHT);
            // A missing key attribute leaves keyText null, which TextView shows as empty text.
            keyView.setText(keyText);

            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
            valueView.setTextColor(valueTextColor);
            valueView.setText(valueText);

            // GONE removes the colon from layout entirely, so the key and value sit side by side
            // with no gap reserved.
            colonView.setVisibility(colonVisible ? VISIBLE : GONE);
        }
    }

    public void setKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 7753, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 7753, new Class[]{String.class}, Void.TYPE);
        } else {
            // Changes only the visible text; the keyText field keeps its XML value.
            keyView.setText(key);
        }
    }

    /**
     * 设置键的样式
     *
     * @param mTextSize      字体大小的dimen资源id
     * @param mTextColorId   字体颜色id
     * @param isTextTypeBold 是否加粗
     */
    public void setKeyStyle(int mTextSize, int mTextColorId, boolean isTextTypeBold) {
        // The boolean goes into the argument array boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{mTextSize, mTextColorId, new Byte(isTextTypeBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7754, new Class[]{int.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mTextSize, mTextColorId, new Byte(isTextTypeBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7754, new Class[]{int.class, int.class, boolean.class}, Void.TYPE);
        } else {
            // 设置textSize
            if (mTextSize != 0) {
                // Runs only for a non-zero id, since 0 means keep the current size. The dimen is
                // resolved to pixels and applied in px units, and an unknown id makes
                // getDimensionPixelSize throw.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(mTextSize));
            }

            // 设置textColor
            if (mTextColorId != 0) {
                // Same rule as the size: an id of 0 leaves the color unchanged.
                keyView.setTextColor(context.getResources().getColor(mTextColorId));
            }

            // 设置textBold
            keyView.setTypeface(Typeface.defaultFromStyle(isTextTypeBold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * 设置key部分布局参数
     */
    public void setKeyLayoutParams(LayoutParams layoutParams, int gravity) {
        if (PatchProxy.isSupport(new Object[]{layoutParams, gravity}, this, changeQuickRedirect, false, 7755, new Class[]{LayoutParams.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams, gravity}, this, changeQuickRedirect, false, 7755, new Class[]{LayoutParams.class, int.class}, Void.TYPE);
        } else {
            // These params replace the fixed keyTextWidth params that applyStyles set.
            keyView.setLayoutParams(layoutParams);
            // -1 means keep the current gravity; any other value goes straight to setGravity.
            if (gravity != -1) {
                keyView.setGravity(gravity);
            }
        }
    }

    /**
     * 设置key部分布局参数
     */
    public void setKeyLayoutParams(LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 7756, new Class[]{LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 7756, new Class[]{LayoutParams.class}, Void.TYPE);
        } else {
            // Behaves like the two-argument form called with gravity -1.
            keyView.setLayoutParams(layoutParams);
        }
    }

    public void setValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 7757, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 7757, new Class[]{String.class}, Void.TYPE);
        } else {
            // Unlike setKeyValue, this posts no measurement and does not notify the listener.
            valueView.setText(value);
        }
    }

    /**
     * Sets both texts, then defers measuring to a Runnable on the value view's queue, because the
     * line count is known only after the new text has been laid out.
     */
    public void setKeyValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 7758, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 7758, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            valueView.setText(value);
            keyView.setText(key);
            valueView.post(new Runnable() {
                // This field belongs to the Runnable and shadows the outer static one in the guard
                // below; nothing assigns it.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7749, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7749, new Class[0], Void.TYPE);
                    } else {
                        // Fixes the height to the line count from the last layout pass;
                        // getLineCount is 0 if no layout has happened yet.
                        valueView.setLines(valueView.getLineCount());
                        // Spec 0 means UNSPECIFIED with size 0 on both axes, so the view reports
                        // its natural height without any parent limit.
                        valueView.measure(0, 0);
                        // With no listener set, the measurement still runs and its result is
                        // dropped.
                        if (null != mMeasureDoneListener) {
                            mMeasureDoneListener.onMeasureDone(valueView.getMeasuredHeight() + DensityUtils.dpToPx(context, 14.0F));
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置value部分的单击事件
     */
    public void setValueClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7759, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 7759, new Class[]{OnClickListener.class}, Void.TYPE);
        } else {
            // Only the value TextView gets the listener, not the key, the colon or the whole row.
            valueView.setOnClickListener(listener);
        }
    }

    public void setKVLayoutPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 7760, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 7760, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            // The padding goes on the inner container rather than on this view, so it adds to any
            // padding set on the KeyValueTextView itself. Each side first passes through
            // DensityUtils.dpToPx.
            container.setPadding(DensityUtils.dpToPx(context, left), DensityUtils.dpToPx(context, top), DensityUtils.dpToPx(context, right), DensityUtils.dpToPx(context, bottom));

        }
    }

    /**
     * 设置值的样式
     *
     * @param mTextSize      字体大小的dimen资源id
     * @param mTextColorId   字体颜色id
     * @param isTextTypeBold 是否加粗
     */
    public void setValueStyle(int mTextSize, int mTextColorId, boolean isTextTypeBold) {
        if (PatchProxy.isSupport(new Object[]{mTextSize, mTextColorId, new Byte(isTextTypeBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7761, new Class[]{int.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mTextSize, mTextColorId, new Byte(isTextTypeBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7761, new Class[]{int.class, int.class, boolean.class}, Void.TYPE);
        } else {
            // 设置textSize
            if (mTextSize != 0) {
                // Uses the same rule as setKeyStyle, where 0 keeps the current value, here applied
                // to the value view.
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(mTextSize));
            }

            // 设置textColor
            if (mTextColorId != 0) {
                valueView.setTextColor(context.getResources().getColor(mTextColorId));
            }

            // 设置textBold
            valueView.setTypeface(Typeface.defaultFromStyle(isTextTypeBold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * 设置value部分文字颜色
     */
    public void setValueTextColor(int mTextColorId) {
        // An id of 0 matches neither branch, so the color stays as it is.
        if (PatchProxy.isSupport(new Object[]{mTextColorId}, this, changeQuickRedirect, false, 7762, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mTextColorId}, this, changeQuickRedirect, false, 7762, new Class[]{int.class}, Void.TYPE);
        } else if (mTextColorId != 0) {
            valueView.setTextColor(context.getResources().getColor(mTextColorId));
        }
    }

    /**
     * 设置value部分布局参数
     */
    public void setValueLayoutParams(LayoutParams layoutParams, int gravity) {
        if (PatchProxy.isSupport(new Object[]{layoutParams, gravity}, this, changeQuickRedirect, false, 7763, new Class[]{LayoutParams.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams, gravity}, this, changeQuickRedirect, false, 7763, new Class[]{LayoutParams.class, int.class}, Void.TYPE);
        } else {
            // Gravity -1 keeps the value's current gravity, as in setKeyLayoutParams.
            valueView.setLayoutParams(layoutParams);
            if (gravity != -1) {
                valueView.setGravity(gravity);
            }
        }
    }

    /**
     * 设置value部分布局参数
     */
    public void setValueLayoutParams(LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 7764, new Class[]{LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 7764, new Class[]{LayoutParams.class}, Void.TYPE);
        } else {
            valueView.setLayoutParams(layoutParams);
        }
    }

    public void setColonVisible(boolean isVisiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7765, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7765, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Uses the same visibility mapping as applyStyles; the colonVisible field is not
            // updated.
            colonView.setVisibility(isVisiable ? VISIBLE : GONE);
        }
    }

    public void setOnMeasureDoneListener(OnMeasureDoneListener listener) {
        // Holds one listener; a new call replaces the old one, and null turns notifications off.
        mMeasureDoneListener = listener;
    }

    /**
     * Callback for the measurement posted by setKeyValue; measuredHeight is the value view's
     * unconstrained height plus DensityUtils.dpToPx of 14.
     */
    public interface OnMeasureDoneListener {
        void onMeasureDone(int measuredHeight);
    }

    /**
     * Stays null until setOnMeasureDoneListener is called; the posted Runnable reads it on the UI
     * thread.
     */
    private OnMeasureDoneListener mMeasureDoneListener;
}

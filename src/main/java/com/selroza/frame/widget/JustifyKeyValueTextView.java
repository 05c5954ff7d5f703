/*
 * Builds a horizontal row of a key, a colon and a value by inflating a layout and keeping
 * references to its child views, with the value shown in a JustifyTextView. The attribute
 * constructor runs three steps in order: it reads the XML attributes into fields, inflates the
 * views, and then copies those fields onto the views. The public setters change the child views
 * directly and never update the fields. setKeyValue also measures the value after the text change
 * and reports the height to an optional OnMeasureDoneListener. Most methods first offer the call
 * to PatchProxy and skip their own body when a patch handles it.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A Layout with two TextViews (for a key and a value)
 * also adding a ':' between them
 */
public class JustifyKeyValueTextView extends LinearLayout {
    /**
     * Shared by all instances and passed to PatchProxy in the guard at the top of most methods in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for inflating the layout, resolving resource ids in the setters and converting dp to
     * pixels.
     */
    private Context context;
    /**
     * Only setKVLayoutPadding uses this field; it sets the row's padding.
     */
    private LinearLayout keyValueContainer;
    /**
     * Set by initViews from the inflated layout, so it is null until a constructor has run
     * initViews.
     */
    public TextView keyView;
    public JustifyTextView valueView;
    private TextView colonView;
    private OnMeasureDoneListener measureDoneListener;

    /**
     * Values read from XML by readAttributes and copied onto the views once by applyStyles; later
     * setter calls leave these fields stale.
     */
    private String keyText;
    private int keyTextColor;
    private float keyTextSize;
    private String valueText;
    private int valueTextColor;
    private float valueTextSize;
    private boolean colonVisible;
    private boolean keyBold;
    /**
     * 0 means left alignment, and any other value means right alignment; the XML default is 1, so
     * keys are right-aligned unless told otherwise.
     */
    private int keyGravity;
    /**
     * Fixed pixel width given to the key view, so keys of different lengths line up their colons
     * across rows.
     */
    private int keyTextWidth;

    /**
     * This constructor reads no attributes and skips applyStyles, so the views keep whatever
     * styling the inflated layout gives them until the setters are called.
     */
    public JustifyKeyValueTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public JustifyKeyValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Order matters: readAttributes needs context, and applyStyles needs both the fields
        // filled here and the views created by initViews.
        readAttributes(attrs);
        initViews();
        applyStyles();
    }

    public interface OnMeasureDoneListener {
        /**
         * Receives the value's measured height plus 14dp, in pixels.
         */
        void onMeasured(int measuredHeight);
    }

    public void setOnMeasureDoneListener(OnMeasureDoneListener measureDoneListener) {
        this.measureDoneListener = measureDoneListener;
    }

    /**
     * read attributes
     */
    private void readAttributes(AttributeSet attrs) {
        // If a patch is installed for this method, PatchProxy runs it instead and the body below
        // is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 7728, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 7728, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // The TypedArray must be recycled after reading, which happens at the end of this method.
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.KeyValueTextView, 0, 0);
        keyText = attributes.getString(AppResources.ResourceIds.KeyValueTextView_key);
        keyTextColor = attributes.getColor(AppResources.ResourceIds.KeyValueTextView_keyTextColor, getResources().getColor(AppResources.color.black_dark));
        // Sizes are read as whole pixels; when an attribute is missing, the size falls back to a
        // dimension resource.
        keyTextSize = attributes.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_keyTextSize,
                getResources().getDimensionPixelOffset(AppResources.DimenIds.font_size_level_16));
        // The default of 75 is raw pixels, not dp, so the key's width changes in physical size
        // with screen density.
        keyTextWidth = attributes.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_keyTextWidth, 75);
        keyGravity = attributes.getInt(AppResources.ResourceIds.KeyValueTextView_keyGravity, 1);
        valueText = attributes.getString(AppResources.ResourceIds.KeyValueTextView_value);
        valueTextColor = attributes.getColor(AppResources.ResourceIds.KeyValueTextView_valueTextColor, getResources().getColor(AppResources.color.black_dark));
        valueTextSize = attributes.getDimensionPixelSize(AppResources.ResourceIds.KeyValueTextView_valueTextSize,
                getResources().getDimensionPixelOffset(AppResources.DimenIds.font_size_level_16));
        colonVisible = attributes.getBoolean(AppResources.ResourceIds.KeyValueTextView_colonVisible, true);
        keyBold = attributes.getBoolean(AppResources.ResourceIds.KeyValueTextView_isKeyBold, false);
        attributes.recycle();
    }

    /**
     * initialize views
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Void.TYPE);
            return;
        }
        // Clears existing children so that a repeated call does not stack a second copy of the
        // row.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own params, so addView supplies
        // match-parent width and wrap-content height.
        View rootView = inflater.inflate(AppResources.LayoutIds.view_key_value_justify, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The casts throw ClassCastException if the layout assigns these ids to views of other
        // types.
        keyValueContainer = (LinearLayout) findViewById(AppResources.IdIds.ll_key_value_view);
        keyView = (TextView) findViewById(AppResources.IdIds.tv_key_value_view_key);
        colonView = (TextView) findViewById(AppResources.IdIds.tv_key_value_view_colon);
        valueView = (JustifyTextView) findViewById(AppResources.IdIds.tv_key_value_view_value);
    }

    /**
     * apply styles to views
     */
    @SuppressLint("RtlHardcoded")
    private void applyStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE);
            return;
        }
        // key styles
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,keyTextSize);
        keyView.setTextColor(keyTextColor);
        keyView.setTypeface(Typeface.defaultFromStyle(keyBold ? Typeface.BOLD : Typeface.NORMAL));
        // This replaces the key's layout params completely, so any margin or weight set in the
        // layout is lost.
        LinearLayout.LayoutParams keyLayoutParams = new LinearLayout.LayoutParams(keyTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyView.setLayoutParams(keyLayoutParams);
        // A keyGravity of 0 gives LEFT, and 1 (the default) or any other value gives RIGHT.
        keyView.setGravity(keyGravity == 0 ? Gravity.LEFT : Gravity.RIGHT);
        keyView.setText(keyText);
        // value styles
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,valueTextSize);
        valueView.setTextColor(valueTextColor);
        valueView.setText(valueText);
        // GONE also removes the space the colon takes, so the value moves left to meet the key.
        colonView.setVisibility(colonVisible ? VISIBLE : GONE);
    }

    /**
     * set key
     */
    public void setKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 7731, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 7731, new Class[]{String.class}, Void.TYPE);
            return;
        }
        keyView.setText(key);
    }

    /**
     * set key text size, color and bold style
     */
    public void setKeyStyle(int keyTextSize, int keyTextColor, boolean isBold) {
        if (PatchProxy.isSupport(new Object[]{keyTextSize, keyTextColor, new Byte(isBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7732, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyTextSize, keyTextColor, new Byte(isBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7732, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both ints are resource ids, not raw values: the size is a dimension id resolved to
        // pixels and the color is a color id. A value of 0 keeps the current size or color. Bold
        // is always applied, so passing false clears a bold key.
        if (keyTextSize != 0) {
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(keyTextSize));
        }
        if (keyTextColor != 0) {
            keyView.setTextColor(context.getResources().getColor(keyTextColor));
        }
        keyView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setKeyLayoutParams(LinearLayout.LayoutParams params, int gravity) {
        if (PatchProxy.isSupport(new Object[]{params, new Integer(gravity)}, this, changeQuickRedirect, false, 7733, new Class[]{LinearLayout.LayoutParams.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, new Integer(gravity)}, this, changeQuickRedirect, false, 7733, new Class[]{LinearLayout.LayoutParams.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        keyView.setLayoutParams(params);
        // Passing -1 keeps the key's current gravity.
        if (gravity != -1) {
            keyView.setGravity(gravity);
        }
    }

    public void setKeyLayoutParams(LinearLayout.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 7734, new Class[]{LinearLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 7734, new Class[]{LinearLayout.LayoutParams.class}, Void.TYPE);
            return;
        }
        // This overload changes only the layout params and leaves gravity as it is.
        keyView.setLayoutParams(params);
    }

    /**
     * set value
     */
    public void setValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 7735, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 7735, new Class[]{String.class}, Void.TYPE);
            return;
        }
        valueView.setText(value);
    }

    /**
     * set key and value of the KeyValurTextView
     */
    public void setKeyValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 7736, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 7736, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The text is set before posting so the runnable measures the new value.
        valueView.setText(value);
        keyView.setText(key);
        // The runnable runs later on the UI thread, after the new text has had a chance to be laid
        // out, so that getLineCount reflects it.
        valueView.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE);
                } else {
                    // Locks the height to the current number of lines so the measure below does
                    // not change the line count.
                    valueView.setLines(valueView.getLineCount());
                    // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the value measures at
                    // its natural height.
                    valueView.measure(0, 0);
                    if (null != measureDoneListener) {
                        // Adds 14dp to the measured height; for example, a 60px value on a
                        // density-2 screen gives 60 + 28 = 88px.
                        measureDoneListener.onMeasured(valueView.getMeasuredHeight() + DensityUtils.dip2px(context, 14.0F));
                    }
                }
            }
        });
    }

    /**
     * set click listener of value text
     */
    public void setValueClickListener(View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 7737, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 7737, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        valueView.setOnClickListener(clickListener);
    }

    /**
     * set padding.
     */
    public void setKVLayoutPadding(int lpadding, int tpadding, int rpadding, int bpadding) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lpadding), new Integer(tpadding), new Integer(rpadding), new Integer(bpadding)}, this, changeQuickRedirect, false, 7738, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(lpadding), new Integer(tpadding), new Integer(rpadding), new Integer(bpadding)}, this, changeQuickRedirect, false, 7738, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each argument is in dp and is converted to pixels; for example, 8 at density 3 becomes
        // 24px of padding.
        keyValueContainer.setPadding(DensityUtils.dip2px(context, lpadding), DensityUtils.dip2px(context, tpadding), DensityUtils.dip2px(context, rpadding), DensityUtils.dip2px(context, bpadding));
    }

    /**
     * set value text size and color
     */
    public void setValueStyle(int valueTextSize, int valueTextColor, boolean isBold) {
        if (PatchProxy.isSupport(new Object[]{valueTextSize, valueTextColor, new Byte(isBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7739, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{valueTextSize, valueTextColor, new Byte(isBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7739, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Follows the same rules as setKeyStyle: resource ids, 0 keeps the current value, and bold
        // is always applied.
        if (valueTextSize != 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(valueTextSize));
        }
        if (valueTextColor != 0) {
            valueView.setTextColor(context.getResources().getColor(valueTextColor));
        }
        valueView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setValueTextColor(int valueTextColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(valueTextColor)}, this, changeQuickRedirect, false, 7740, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(valueTextColor)}, this, changeQuickRedirect, false, 7740, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Takes a color resource id, not a color value; 0 leaves the color unchanged.
        if (valueTextColor != 0) {
            valueView.setTextColor(context.getResources().getColor(valueTextColor));
        }
    }

    public void setValueLayoutParams(LinearLayout.LayoutParams params, int gravity) {
        if (PatchProxy.isSupport(new Object[]{params, new Integer(gravity)}, this, changeQuickRedirect, false, 7741, new Class[]{LinearLayout.LayoutParams.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, new Integer(gravity)}, this, changeQuickRedirect, false, 7741, new Class[]{LinearLayout.LayoutParams.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        valueView.setLayoutParams(params);
        // Passing -1 keeps the value's current gravity.
        if (gravity != -1) {
            valueView.setGravity(gravity);
        }
    }

    public void setValueLayoutParams(LinearLayout.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 7742, new Class[]{LinearLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 7742, new Class[]{LinearLayout.LayoutParams.class}, Void.TYPE);
            return;
        }
        valueView.setLayoutParams(params);
    }

    public void setColonVisible(boolean colonVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(colonVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7743, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(colonVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7743, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        colonView.setVisibility(colonVisible ? VISIBLE : GONE);
    }
}

/*
 * AutoCompleteTextView with a tap-to-clear icon in the right compound-drawable slot. initView
 * picks the icon, hides it and registers this view as its own focus listener and text watcher.
 * From then on, the icon shows only while the field is focused and non-empty. onTouchEvent clears
 * the text when a touch is released over the icon's area, and leaves all other touch handling to
 * the superclass.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.selroza.frame.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearAutoCompleteEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;

    /**
     * Mirrors the latest focus state seen in onFocusChange. It starts false, so text changes made
     * during construction never touch the drawables.
     */
    private boolean hasFocus;

    public ClearAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public ClearAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化删除图标和监听
     */
    private void initView() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7476, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7476, new Class[]{}, Void.TYPE);
            return;
        }

        // Index 2 is the right drawable, so a drawableRight given in XML is reused as the icon;
        // otherwise icon_edit_clear is loaded.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(AppResources.DrawableIds.icon_edit_clear);
        }

        // setCompoundDrawables, which toggles the icon, draws only with explicit bounds, so the
        // intrinsic size is set here once.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // This view becomes its own focus listener; a later setOnFocusChangeListener call on it
        // replaces this one and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 实现点击的删除功能
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7477, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7477, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A hidden icon leaves slot 2 null, so taps there do nothing. The hit zone runs from
            // the start of the right padding-plus-drawable area to the inner padding edge: with
            // width 500, totalPaddingRight 80 and paddingRight 20, a release at any x between 420
            // and 480 clears the text.
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon now that the text is
                    // empty; the event still reaches super below.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 当输入框焦点发生变化的时候,判断里面有无内容,从而决定是否显示删除图标
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (PatchProxy.isSupport(new Object[]{view, hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7478, new Class[]{View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7478, new Class[]{View.class, boolean.class}, Void.TYPE);
            return;
        }

        this.hasFocus = hasFocus;

        // Losing focus always hides the icon; gaining focus shows it only when text is present.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置删除图标是否可见
     */
    public void setClearIconVisible(boolean showClearIcon) {
        if (PatchProxy.isSupport(new Object[]{showClearIcon ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7479, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{showClearIcon ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7479, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // The other three slots are read back and passed in unchanged, so only the right drawable
        // is swapped.
        Drawable right = showClearIcon ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 7480, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 7480, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        // This method overrides TextView.onTextChanged and also serves the TextWatcher registered
        // in initView, so it can run by both routes; both apply the same focus-gated update.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

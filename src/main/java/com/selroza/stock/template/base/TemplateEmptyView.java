/*
 * Empty-state view for a template group, with a refresh icon. setOnRefreshListener forwards taps
 * on the icon to the caller's listener, and startRefreshAnimation spins that icon. The touch
 * intercept hook stops scrolling parents from taking a gesture at first, and hands it back once
 * the finger moves vertically past the touch slop.
 */
package com.selroza.stock.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TemplateEmptyView extends LinearLayout {
    private ImageView refreshIcon;
    /**
     * Y position of the last ACTION_DOWN, which the vertical slop check measures from.
     */
    private float downY;

    public TemplateEmptyView(Context context) {
        super(context);
        initView();
    }

    public TemplateEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12695, new Class[0], Void.TYPE);
            return;
        }
        // Inflated into this view itself, so refreshIcon is found among its children.
        inflate(getContext(), R.layout.layout_element_group_empty, this);
        refreshIcon = (ImageView) findViewById(R.id.refresh_iv);
    }

    public void setOnRefreshListener(final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 12696, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 12696, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        // Each call replaces the icon's previous click listener, and the tapped view is passed on
        // unchanged.
        refreshIcon.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12694, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12694, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                listener.onClick(v);
            }
        });
    }

    public void startRefreshAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12697, new Class[0], Void.TYPE);
            return;
        }
        // Rotates from 0 to 360 degrees around the icon's centre over 300 ms. A repeat count of 1
        // plays the turn twice, so one call gives two full turns in about 600 ms at constant
        // speed.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setInterpolator(new LinearInterpolator());
        refreshIcon.startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 12699, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 12699, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        //禁止父view拦截touch事件; a vertical drag goes back to the scrolling parent
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded once per gesture, so every later move is measured from this touch-down
            // point.
            downY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Example: with a touch slop of 8 px, a move from y 100 to 105 keeps the parent
            // blocked, while a move to 110 releases it. Horizontal movement alone never releases
            // it.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Asking the parent not to intercept does not change this view's own result, which stays
        // the LinearLayout default.
        return super.onInterceptTouchEvent(ev);
    }
}

package com.jd.jr.stock.core.template.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty state of an element group whose data could not be loaded: a refresh control that takes
 * the tap, and a loading state while the data is fetched again.
 */
public class TemplateEmptyView extends LinearLayout {

    private final TextView refreshView;

    private final int touchSlop;

    private float downY;

    public TemplateEmptyView(Context context) {
        this(context, null);
    }

    public TemplateEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        refreshView.setPadding(padding, padding, padding, padding);
        refreshView.setText("\u2b6e \u70b9\u51fb\u5237\u65b0");
        addView(refreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the refresh control takes the tap; the listener must be non-null.
     */
    public void setOnRefreshListener(final OnClickListener listener) {
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the loading text while the group fetches its data.
     */
    public void showLoading() {
        refreshView.setText("\u52a0\u8f7d\u4e2d\u2026");
    }

    /**
     * Spins the refresh control twice (600 ms).
     */
    public void startLoading() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setInterpolator(new LinearInterpolator());
        refreshView.startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a scrolling parent must not take a tap that starts here; a vertical drag goes back to it
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null && Math.abs(ev.getY() - downY) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

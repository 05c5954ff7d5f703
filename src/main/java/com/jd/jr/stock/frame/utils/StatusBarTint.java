/*
 * Adds a plain view, hidden at first, to the top of the window's decor view, and lets callers show
 * it and set its colour to tint the status bar area.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A coloured view behind a translucent status bar (before Android 5 colours it itself). */
public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        // The height is the system status_bar_height dimension; when that resource is not found,
        // id is 0 and the view gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public View getTintView() {
        return tintView;
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}

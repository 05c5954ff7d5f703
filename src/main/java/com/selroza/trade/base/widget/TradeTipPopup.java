/*
 * Builds one white-on-dark TextView inside a non-focusable PopupWindow in the constructor; the
 * caller then places it with show, changes the text in place with setText and removes it with
 * dismiss. show measures the text before placing it, so the popup's height is known, and moves a
 * window that is already showing rather than opening a second one.
 */
package com.selroza.trade.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown above a field of the order form (for example the order's total); it does not
 * take the focus, so typing goes on.
 */
public class TradeTipPopup {

    private final Activity activity;
    private final TextView textView;
    private final PopupWindow popup;

    public TradeTipPopup(Activity activity, String text) {
        this.activity = activity;
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        // Six density-independent pixels are turned into real pixels; at density 2.0 this gives 12
        // px top and bottom and twice that, 24 px, left and right.
        int padding = (int) (6 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setText(text);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Shows the text above the anchor (moves there if it shows already). */
    public void show(View anchor, String text) {
        setText(text);
        // The text is set before this check, so it is kept even when nothing shows. showAtLocation
        // needs the anchor to be attached to a window, and a null window token means it is not.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // UNSPECIFIED lets the view take its natural size, so the popup's height is known before
        // it is placed.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The popup's bottom edge meets the anchor's top edge; an anchor whose top is at 400 and a
        // text 60 px tall give y = 340.
        int y = location[1] - textView.getMeasuredHeight();
        if (popup.isShowing()) {
            // Width and height of -1 keep the popup's current size, so only its position changes.
            popup.update(location[0], y, -1, -1);
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}

/*
 * Builds a bottom-anchored sheet entirely in code: a white vertical column holding a hidden title
 * row, a container for the actions and a fixed cancel row. addItem appends actions to the
 * container in call order and returns the dialog for chaining. The cancel row is added after the
 * container, so it stays at the bottom however many actions are added.
 */
package com.selroza.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.StatisticsUtils;

/** A sheet of actions at the bottom of the screen with a cancel row; tapping an action closes it. */
public class ActionDialog extends Dialog {

    /**
     * Holds only the action rows; keeping them apart from the root lets the cancel row stay last.
     */
    private final LinearLayout itemsLayout;
    private final TextView titleView;
    private View.OnClickListener cancelListener;
    private String cancelEventId;

    public ActionDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The title row exists from the start but stays hidden until setTitleText gets non-empty
        // text.
        titleView = row("");
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        TextView cancel = row("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on cancel: the statistics event first, then the caller's listener, then
                // the close. Either one is skipped when it was not set.
                if (cancelEventId != null) StatisticsUtils.trackEvent(getContext(), cancelEventId);
                if (cancelListener != null) cancelListener.onClick(v);
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // The sheet is placed at the bottom only when the dialog has a window.
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // 14 density-independent pixels converted to pixels. For example, at density 3.0 this
        // gives 42 px of padding on every side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    public ActionDialog addItem(String text, final View.OnClickListener listener) {
        TextView item = row(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the listener runs, so it is already gone even if the
                // listener throws.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public ActionDialog addAction(String text, View.OnClickListener listener) {
        return addItem(text, listener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // The text is set either way; null or an empty string hides the row again.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** Statistics event sent when the user cancels. */
    public void setCancelEventId(String eventId) {
        cancelEventId = eventId;
    }
}

/*
 * Builds a dialog without a title that holds three stacked text rows, for saving the draft,
 * discarding it or cancelling, and pins its window to the bottom of the screen at full width. Each
 * row only forwards its tap to the matching SaveMenuListener method. Nothing here dismisses the
 * dialog after a tap, so the listener or the caller has to call dismiss. show and dismiss pass
 * straight through to the dialog.
 */
package com.selroza.stock.topic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom menu shown when a post with text is left: save the draft, discard it, or stay.
 */
public class SaveBottomMenu {

    private final Dialog dialog;

    public SaveBottomMenu(Context context, final SaveMenuListener listener) {
        dialog = new Dialog(context);
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item(context, "保存草稿", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave();
            }
        }));
        layout.addView(item(context, "不保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDiscard();
            }
        }));
        layout.addView(item(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        }));
        dialog.setContentView(layout);
        // The window is only adjusted once the content is in place. getWindow can return null,
        // hence the check.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrap-content height lets the three rows decide the sheet's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        // With no unit given, setTextSize takes scaled pixels, so 16 follows the user's font
        // scale.
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 14dp becomes pixels, and the cast drops any fraction. Density 3 gives 42 px on every
        // side, and density 1.5 gives 21.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SaveMenuListener {
        void onSave();

        void onDiscard();

        void onCancel();
    }
}

/*
 * Builds the dialog in code, with no layout file. build makes a vertical layout holding an
 * optional icon and the title. Each constructor then adds either one centred line or one tappable
 * row per won item, and addButton adds the button last. Both listeners are read at click time, so
 * they can be set after construction.
 */
package com.selroza.trade.subscribe.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.subscribe.bean.SubscribeSuccessItemBean;

import java.util.List;

/**
 * A congratulation: an icon, a title, a line below it (or the won shares, one row each) and one
 * button. The button (or a row) tells the listener.
 */
public class CongratsDialog extends Dialog {

    public interface DialogListener {
        void onConfirm();
    }

    public interface DialogItemClickListener {
        void onItemClick(SubscribeSuccessItemBean item);
    }

    private final LinearLayout content;
    private DialogListener dialogListener;
    private DialogItemClickListener itemClickListener;
    /**
     * Set only by the list constructor. It stays null in the single-message form, so the button
     * there falls through to dismiss.
     */
    private List<SubscribeSuccessItemBean> items;

    public CongratsDialog(Context context, int iconRes, String title, String subTitle, String buttonText) {
        super(context);
        // build must come first because it assigns content, which addText and addButton append to.
        // Moving it later would leave content null when they run.
        content = build(context, iconRes, title);
        addText(context, subTitle, 14).setGravity(Gravity.CENTER);
        addButton(context, buttonText);
    }

    public CongratsDialog(Context context, List<SubscribeSuccessItemBean> items, String title, String buttonText) {
        super(context);
        this.items = items;
        content = build(context, 0, title);
        // items must not be null. An empty list gives just the title and the button.
        for (final SubscribeSuccessItemBean item : items) {
            addText(context, item.getSecuName() + "  " + item.getSecuCode() + "  " + item.getMatchedQty(), 14)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) itemClickListener.onItemClick(item);
                        }
                    });
        }
        addButton(context, buttonText);
    }

    private LinearLayout build(Context context, int iconRes, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16dp to pixels: at a density of 2.0 the padding is 32, and the int cast drops
        // any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        setContentView(layout);
        // The title goes into the passed layout because content is not assigned yet while build
        // runs.
        this.addTitle(context, layout, title);
        return layout;
    }

    private void addTitle(Context context, LinearLayout layout, String title) {
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(18);
        layout.addView(text);
    }

    private TextView addText(Context context, String value, int size) {
        TextView text = new TextView(context);
        text.setText(value);
        text.setTextSize(size);
        content.addView(text);
        return text;
    }

    private void addButton(Context context, String buttonText) {
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: confirm listener, then first item, then dismiss. When
                // either listener handles the click the dialog stays open, so closing it is up to
                // that listener.
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                } else if (itemClickListener != null && items != null && !items.isEmpty()) {
                    // Reports items.get(0) even when several rows are shown. For example, with
                    // three won shares the button stands for the first one.
                    itemClickListener.onItemClick(items.get(0));
                } else {
                    dismiss();
                }
            }
        });
        content.addView(button);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public void setOnItemClickListener(DialogItemClickListener listener) {
        this.itemClickListener = listener;
    }
}

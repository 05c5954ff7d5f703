package com.jd.jr.stock.frame.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Switches between the soft keyboard and a panel in its place (media, gifts) below an input: while
 * the keyboard shows, the panel is hidden; the listener hears the keyboard's visibility
 * (View.VISIBLE or View.GONE) each time it changes.
 * {@code KeyboardPanelBuilder.create(activity).addPanel(R.id.panel).addContent(R.id.input).build()}.
 */
public class KeyboardPanelBuilder {

    public interface VisibilityListener {
        void onVisibilityChanged(int keyboardVisibility);
    }

    private final Activity activity;
    private View panel;
    private View content;
    private VisibilityListener visibilityListener;
    private int keyboardVisibility = View.GONE;

    private KeyboardPanelBuilder(Activity activity) {
        this.activity = activity;
    }

    public static KeyboardPanelBuilder create(Activity activity) {
        return new KeyboardPanelBuilder(activity);
    }

    public KeyboardPanelBuilder addPanel(int panelId) {
        panel = activity.findViewById(panelId);
        return this;
    }

    public KeyboardPanelBuilder addContent(int contentId) {
        content = activity.findViewById(contentId);
        return this;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** Starts watching the window: the keyboard counts as shown when it covers more than a quarter of it. */
    public KeyboardPanelBuilder build() {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                onKeyboard(height > 0 && height - visible.bottom > height / 4 ? View.VISIBLE : View.GONE);
            }
        });
        if (content != null) {
            content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && panel != null) {
                        panel.setVisibility(View.GONE);
                    }
                }
            });
        }
        return this;
    }

    private void onKeyboard(int visibility) {
        if (visibility == keyboardVisibility) {
            return;
        }
        keyboardVisibility = visibility;
        if (visibility == View.VISIBLE && panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }
}

package com.selroza.frame.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.widget.KeyboardPanelBuilder;

/**
 * Switches between the soft keyboard of a reply box and a panel in its place (emoji, media):
 * {@code PanelSwitchHelper.with(activity).bindPanel(R.id.panel).bindEditText(R.id.edit).build()}.
 * The views are looked up when they are used (a fragment binds them before its views are attached);
 * the listener hears the keyboard's visibility (View.VISIBLE or View.GONE).
 */
public class PanelSwitchHelper {

    public interface OnPanelChangeListener {
        void onPanelChanged(int panelSize);
    }

    private final Activity activity;
    private int panelId;
    private int editTextId;
    private OnPanelChangeListener listener;

    private PanelSwitchHelper(Activity activity) {
        this.activity = activity;
    }

    public static PanelSwitchHelper with(Activity activity) {
        return new PanelSwitchHelper(activity);
    }

    public PanelSwitchHelper bindPanel(int panelId) {
        this.panelId = panelId;
        return this;
    }

    public PanelSwitchHelper bindEditText(int editTextId) {
        this.editTextId = editTextId;
        return this;
    }

    /** Starts watching the keyboard once the activity's views are laid out. */
    public PanelSwitchHelper build() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                KeyboardPanelBuilder keyboard = KeyboardPanelBuilder.create(activity).addPanel(panelId).addContent(editTextId).build();
                keyboard.setVisibilityListener(new KeyboardPanelBuilder.VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(int keyboardVisibility) {
                        if (listener != null) {
                            listener.onPanelChanged(keyboardVisibility);
                        }
                    }
                });
            }
        });
        return this;
    }

    public void setOnPanelChangeListener(OnPanelChangeListener listener) {
        this.listener = listener;
    }

    /** The bound reply box, else the field that has the focus. */
    private View editText() {
        View editText = activity.findViewById(editTextId);
        return editText != null ? editText : activity.getCurrentFocus();
    }

    public void showKeyboard() {
        View editText = editText();
        if (editText instanceof EditText) {
            showKeyboardFor((EditText) editText);
        }
    }

    public void showKeyboardFor(EditText editText) {
        editText.requestFocus();
        InputMethodUtils.showSoftInput(editText);
    }

    public void hideKeyboard() {
        View editText = editText();
        if (editText instanceof EditText) {
            InputMethodUtils.hideSoftInput((EditText) editText);
        }
    }

    public void hidePanelAndKeyboard() {
        hideKeyboard();
        View panel = activity.findViewById(panelId);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }
}

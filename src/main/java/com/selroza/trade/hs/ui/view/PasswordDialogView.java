package com.selroza.trade.hs.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.selroza.trade.base.listener.PasswordTextWatcher;

/**
 * The trade password asked for again (for example before a broker is unbound): a bottom dialog
 * holding InputPwdView. The page submits on Done or on the sixth digit and closes it on success.
 */
public class PasswordDialogView {

    private final Activity activity;
    private final InputPwdView inputView;
    private final Dialog dialog;

    public PasswordDialogView(Activity activity, InputPwdView.InputPwdListener listener, TextView.OnEditorActionListener editorListener,
                              DialogInterface.OnDismissListener dismissListener, PasswordTextWatcher watcher) {
        this.activity = activity;
        this.inputView = new InputPwdView(activity, listener != null ? listener : new InputPwdView.InputPwdListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onValidTimeClick() {
            }
        }, editorListener, watcher);
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inputView);
        dialog.setOnDismissListener(dismissListener);
        inputView.setDialog(dialog);
    }

    public InputPwdView getInputView() {
        return inputView;
    }

    /** Shows the dialog at the bottom, the given y above it. */
    public void show(int y) {
        if (activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().y = y;
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

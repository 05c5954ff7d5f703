/*
 * A password entry panel, inflated from its layout, that passes user actions to an
 * OnInputPwdClickListener and can also dismiss a host Dialog. Confirmation reaches the listener
 * from either the OK text or the keyboard's Done action, and both pass the EditText itself, so the
 * listener reads the typed text from it. The clear icon is shown only while the field has text.
 * The close icon hides the keyboard, dismisses the dialog if one was set, then reports onClose.
 * The dialog and listener are set after construction, and both stay null until then.
 */
package com.selroza.trade.us.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.trade.R;
import com.selroza.trade.base.listener.OnInputPwdClickListener;

public class InputUsPwdView extends LinearLayout implements View.OnClickListener {

    private ImageView closeBtn;

    private EditText pwdEdit;
    private ImageView clearBtn;
    private TextView okText;

    public InputUsPwdView(Context context) {
        super(context);
        initView();
    }

    public InputUsPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputUsPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setValidTime(String validTime) {

    }

    /**
     * Host dialog to dismiss on close; it is optional and stays null unless setDialog is called,
     * so each use checks it first.
     */
    private Dialog dialog;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups resolve against them. They must run before bindListeners, which
        // dereferences every field they fill.
        inflate(getContext(), R.layout.view_input_us_pwd, this);
        closeBtn = findViewById(R.id.close);
        pwdEdit = findViewById(R.id.input_pwd_et);
        clearBtn = findViewById(R.id.clearIv);
        okText = findViewById(R.id.okText);

        bindListeners();

        pwdEdit.setFocusable(true);
    }

    private void bindListeners() {
        closeBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        okText.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Typing "a" shows the clear icon, and deleting it or tapping
                // clear hides the icon again.
                if (TextUtils.isEmpty(s)) {
                    clearBtn.setVisibility(GONE);
                } else {
                    clearBtn.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed. Returning false for any other action leaves it
                // to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (inputPwdListener != null) {
                        inputPwdListener.onConfirm(pwdEdit);
                    }
                    // Returns true even when no listener is set, so Done is always consumed by
                    // this handler.
                    return true;
                }
                return false;
            }
        });
    }

    private OnInputPwdClickListener inputPwdListener;

    public void setOnInputPwdClickListener(OnInputPwdClickListener inputPwdListener) {
        this.inputPwdListener = inputPwdListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Order here is keyboard first, then the dialog, and the listener is told last, after
            // the panel is already dismissed.
            KeyboardUtils.hideKeyboard(pwdEdit);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (inputPwdListener != null) {
                inputPwdListener.onClose();
            }
        } else if (id == R.id.clearIv) {
            // Setting empty text fires onTextChanged, which hides this clear icon.
            pwdEdit.setText("");

        } else if (id == R.id.okText) {
            if (inputPwdListener != null) {
                inputPwdListener.onConfirm(pwdEdit);
            }
        } else if (id == R.id.pwd_valid_time) {
            KeyboardUtils.hideKeyboard(pwdEdit);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (inputPwdListener != null) {
                inputPwdListener.onValidTimeClick();
            }
        }
    }
}

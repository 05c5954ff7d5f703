/*
 * Inflates a password-entry layout with close, clear and OK controls and forwards each user action
 * to an OnInputPwdClickListener. The clear icon is visible only while the field holds text. The
 * keyboard Done action and the OK control both pass the EditText itself to onConfirm, so the
 * listener reads the password from it. The close and pwd_valid_time branches hide the soft
 * keyboard and dismiss the Dialog given to setDialog before notifying the listener. setDialog must
 * therefore be called before those clicks if the host wants its dialog closed.
 */
package com.jd.jr.stock.trade.us.ui.view;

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

import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.trade.R;
import com.selroza.trade.base.listener.OnInputPwdClickListener;

public class InputUsPwdView extends LinearLayout implements View.OnClickListener {
    private ImageView closeView;
    private EditText passwordEdit;
    private ImageView clearView;

    private TextView okView;
    private OnInputPwdClickListener inputListener;
    /**
     * Host dialog to dismiss on close. It may stay null, in which case close only hides the
     * keyboard and notifies the listener.
     */
    private Dialog dialog;

    public InputUsPwdView(Context context) {
        super(context);
        initViews();
    }

    public InputUsPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputUsPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Inflates into this layout itself, so the findViewById lookups search the inflated children.
     * bindListeners must run after these lookups because it dereferences every view found.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_input_us_pwd, this);

        closeView = (ImageView) findViewById(R.id.close);

        passwordEdit = (EditText) findViewById(R.id.input_pwd_et);
        clearView = (ImageView) findViewById(R.id.clearIv);

        okView = (TextView) findViewById(R.id.okText);
        bindListeners();
        passwordEdit.setFocusable(true);

    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        okView.setOnClickListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null or empty text hides the clear icon with GONE, so it also stops taking
                // layout space.
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only IME_ACTION_DONE is consumed. For any other action it returns false, which
                // leaves the EditText's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (inputListener != null) {
                        inputListener.onConfirm(passwordEdit);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 点击事件回调
     *
     * @param listener
     */
    public void setOnInputPwdClickListener(OnInputPwdClickListener listener) {
        this.inputListener = listener;
    }

    public void setValidTime(String s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // The keyboard is hidden before the dialog goes away, while the EditText is still
            // attached to a window.
            InputMethodUtils.hideSoftInput(passwordEdit);
            if (dialog != null) dialog.dismiss();
            if (inputListener != null) {
                inputListener.onClose();
            }
        } else if (id == R.id.clearIv) {
            // Setting empty text fires onTextChanged, which in turn hides the clear icon.
            passwordEdit.setText("");
        } else if (id == R.id.okText) {
            if (inputListener != null) {
                inputListener.onConfirm(passwordEdit);
            }
        } else if (id == R.id.pwd_valid_time) {
            InputMethodUtils.hideSoftInput(passwordEdit);
            if (dialog != null) dialog.dismiss();
            if (inputListener != null) {
                inputListener.onValidTimeClick();
            }
        }
    }
}

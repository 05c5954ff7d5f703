/*
 * Provides a password entry panel with a close button, a title, a password field, an optional
 * validity-time row and an optional tip line. Callers plug in up to three listeners and, if they
 * choose, the Dialog hosting the panel. A tap on close or on the validity time hides the keyboard,
 * dismisses that dialog and then reports the tap through InputPwdListener. Text changes pass from
 * an internal TextWatcher to whichever PasswordTextWatcher is set at the moment of the change.
 */
package com.selroza.trade.hs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.listener.PasswordTextWatcher;

/**
 * 密码输入视图
 */
public class InputPwdView extends LinearLayout implements View.OnClickListener {
    private ImageView closeButton;
    private TextView titleText;
    private PasswordInputView passwordInput;
    private LinearLayout validTimeLayout;
    private TextView validTimeText;
    private TextView tipText;

    private InputPwdListener clickListener;
    private TextView.OnEditorActionListener editorActionListener;
    private PasswordTextWatcher passwordChangeListener;
    private Dialog dialog;

    public InputPwdView(Context context) {
        super(context);
        initView();
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputPwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setOnInputPwdClickListener(InputPwdListener listener) {
        this.clickListener = listener;
    }

    /**
     * Unlike the other listener setters, this one is handed straight to the password field, so it
     * takes effect at once.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
        passwordInput.setOnEditorActionListener(this.editorActionListener);
    }

    public void setOnPasswordTextChangeListener(PasswordTextWatcher listener) {
        this.passwordChangeListener = listener;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setValidTimeVisible(boolean visible) {
        validTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setValidTime(String validTime) {
        validTimeText.setText(validTime);
    }

    /**
     * The tip and the validity-time row share one slot: showing the tip hides the row, and hiding
     * the tip shows the row, overriding any earlier setValidTimeVisible call. When visible is
     * false the tip text is left as it was.
     */
    public void setTip(boolean visible, String tip) {
        if (visible) {
            tipText.setVisibility(View.VISIBLE);
            validTimeLayout.setVisibility(View.GONE);
            tipText.setText(tip);
        } else {
            tipText.setVisibility(View.GONE);
            validTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        inflate(getContext(), AppResources.LayoutRes.view_input_pwd, this);

        closeButton = (ImageView) findViewById(AppResources.IdRes.close);
        titleText = (TextView) findViewById(AppResources.IdRes.title_tv);
        passwordInput = (PasswordInputView) findViewById(AppResources.IdRes.input_pwd_et);
        validTimeLayout = (LinearLayout) findViewById(AppResources.IdRes.pwd_valid_layout);
        validTimeText = (TextView) findViewById(AppResources.IdRes.pwd_valid_time);
        tipText = (TextView) findViewById(AppResources.IdRes.tip_tv);

        // Both optional rows start hidden until setValidTimeVisible or setTip reveals one.
        validTimeLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        validTimeText.setOnClickListener(this);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordChangeListener != null) {
                    passwordChangeListener.afterPasswordChanged(passwordInput, s);
                }
            }
        });
        // Focus and the keyboard are requested during construction, before any listener has been
        // set.
        passwordInput.requestFocus();
        KeyboardUtils.showSoftInput(passwordInput);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before dismissing so it does not stay up after the host dialog
        // closes.
        if (v.getId() == AppResources.IdRes.close) {
            KeyboardUtils.hideSoftInput(passwordInput);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Like dialog, clickListener may be unset, in which case the click only closes the view.
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
        } else if (v.getId() == AppResources.IdRes.pwd_valid_time) {
            KeyboardUtils.hideSoftInput(passwordInput);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (clickListener != null) {
                clickListener.onValidTimeClick();
            }
        }
    }

    /**
     * 获取密码长度
     */
    public int getPwdLength() {
        // Delegates to the password field's own length count.
        return passwordInput.getPasswordLength();
    }

    public interface InputPwdListener {
        void onCloseClick();
        void onValidTimeClick();
    }

    /**
     * 创建视图并设置各监听器
     */
    public InputPwdView(Context context, InputPwdListener mInputPwdClickListener, TextView.OnEditorActionListener mOnEditorActionListener, PasswordTextWatcher mOnPasswordTextChangeListener) {
        // Runs the single-argument constructor first so the views exist before the editor listener
        // is attached to the password field.
        this(context);
        clickListener = mInputPwdClickListener;
        editorActionListener = mOnEditorActionListener;
        setOnInputPwdClickListener(clickListener);
        setOnEditorActionListener(editorActionListener);
        setOnPasswordTextChangeListener(mOnPasswordTextChangeListener);
    }
}

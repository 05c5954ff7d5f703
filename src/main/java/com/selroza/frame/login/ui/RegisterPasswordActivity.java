/*
 * Lets a user who has entered a phone number choose a password to finish registering. The number
 * arrives as an intent extra. The complete button is enabled once the typed text is longer than
 * six characters. Tapping it sends the number and password to the login helper with the country
 * code 86. On success the screen loads user info and posts login and register events, then closes
 * with RESULT_OK once the user info task reports it has loaded. Failures and errors are shown as
 * toasts, and a toggle switches the field between hidden and visible password input.
 */
package com.selroza.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.login.handler.RegisterEvent;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.login.task.UserInfoTask;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {


    private ClearEditText passwordEdit;
    private ImageView passwordToggle;
    private Button completeButton;
    private View loadingLayout;
    /**
     * Obtained from LoginHelperProvider in onCreate; setLoginPassword relies on it, so it has to
     * be assigned before the complete button can be tapped.
     */
    private WJLoginHelper loginHelper;
    /**
     * Starts false to match a masked field; each tap on the toggle flips it and then sets the
     * matching icon and input type.
     */
    private boolean passwordVisible = false;

    /**
     * Opens this screen; a requestCode of 0 starts it without waiting for a result.
     */
    public static void start(Context context, int requestCode, String phoneNumber) {
        Intent intent = new Intent(context, RegisterPasswordActivity.class);
        // setLoginPassword reads the number back under this same "phoneNumber" key, so the two
        // keys must stay identical.
        intent.putExtra("phoneNumber", phoneNumber);
        // Any non-zero requestCode casts context to Activity, so a caller holding another kind of
        // Context has to pass 0.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_set_password);
        pageName = "注册设置密码";
        loginHelper = LoginHelperProvider.getLoginHelper();
        initViews();
        // initViews has to run first because it assigns passwordEdit; requesting focus
        // before it would hit a null field.
        passwordEdit.requestFocus();
        KeyboardUtils.showSoftInput(passwordEdit);
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableIds.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View v) {
                        exit();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this,
                getString(AppResources.StringIds.common_quick_register_text),
                getResources().getDimension(AppResources.DimenIds.stock_title_bar_middle_font_size)));

        // The password field is looked up through the login_username_edit id of the layout.
        passwordEdit = (ClearEditText)findViewById(AppResources.IdIds.login_username_edit);
        passwordToggle = (ImageView)findViewById(AppResources.IdIds.passwordImage);
        completeButton = (Button)findViewById(AppResources.IdIds.completeBtn);
        loadingLayout = findViewById(AppResources.IdIds.loadingLayout);
        passwordToggle.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length must exceed 6, so a 7-character password enables the button and a
                // 6-character one disables it again; before any typing the button keeps whatever
                // state the layout gives it.
                if(s.length()>6){
                    completeButton.setEnabled(true);
                }else{
                    completeButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdIds.completeBtn){
            setLoginPassword();
        }else if (id == AppResources.IdIds.passwordImage){
            passwordVisible = !passwordVisible;
            if (passwordVisible){
                passwordToggle.setImageResource(AppResources.DrawableIds.icon_pwd_on);
                // Only the input type changes, so the same text switches between plain and masked
                // display.
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                passwordToggle.setImageResource(AppResources.DrawableIds.icon_pwd_off);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    private void setLoginPassword() {
        // If the extra is missing this is null, and it is handed on as is.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        // The outcome comes back through the callback object below; the typed text is sent exactly
        // as entered, with no trimming.
        loginHelper.setLoginPassword(phoneNumber,
                passwordEdit.getText().toString(), "86", new OnCommonCallback() {
                    @Override
                    public void onSuccess() {
                        // Registration work starts before the toast, but the screen stays open
                        // until the user info task reports its result.
                        onRegisterSuccess();
                        ToastUtils.show(RegisterPasswordActivity.this,"注册成功");
                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        String message = failResult.getMessage();
                        int code = failResult.getReplyCode();
                        // Every reply code falls to the default branch, so the server's message is
                        // shown unchanged whatever the code.
                        switch (code) {
                            default:
                                ToastUtils.show(RegisterPasswordActivity.this, message);
                                break;
                        }
                    }

                    @Override
                    public void onError(ErrorResult setPwdErrorResult) {
                        ToastUtils.show(RegisterPasswordActivity.this, setPwdErrorResult.getErrorMsg());
                    }
                });
    }

    private void onRegisterSuccess() {
        // loadUserInfo only starts the task, so both events below are posted right away, before
        // user info has loaded.
        loadUserInfo();
        EventBusUtils.post(new LoginSuccessEvent());
        EventBusUtils.post(new RegisterEvent(1));
    }


    /**
     * Kept so that a repeated success can cancel a task still in progress before a new one
     * replaces it.
     */
    private UserInfoTask userInfoTask;

    private void loadUserInfo() {
        // A task that is pending or running is cancelled before being replaced; a finished one is
        // simply overwritten.
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.cancelTask(true);
        }
        userInfoTask = new UserInfoTask(this, true) {
            @Override
            public void onUserInfoLoaded(UserInfoBean result) {
                // The superclass handling runs first, then the screen closes with RESULT_OK, which
                // a caller that used startActivityForResult receives.
                super.onUserInfoLoaded(result);
                finishWithResult();
            }
        };
        userInfoTask.start();
    }


    private void finishWithResult() {
        finishWithResultCode(Activity.RESULT_OK);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that onCreate opened, whenever the screen leaves view.
        KeyboardUtils.hideSoftInput(passwordEdit);
    }
}

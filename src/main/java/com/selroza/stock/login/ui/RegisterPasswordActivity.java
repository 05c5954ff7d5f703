/*
 * Last registration step: the user sets a password for the phone number passed in the intent, and
 * the SDK stores it. The page then syncs user data and local stock codes before closing. The
 * static request code set by start picks the ending: 0 exits, and any other value finishes with
 * RESULT_OK, which RegisterActivity passes back toward the login page. The show_expert extra,
 * carried from the login page through registration, suppresses the expert-guide hint.
 */
package com.selroza.stock.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.login.task.LoginAsyncTask;
import com.selroza.stock.navigation.ExpertGuideHelper;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;

import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.SetLoginPasswordCallback;
import jd.wjlogin_sdk.model.ErrorMessage;

/**
 * 设置密码
 */
public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared static set by start before launch and read by handleRegisterSuccess.
     */
    static int requestCode;
    private WJLoginHelper loginHelper;
    private ClearEditText passwordEdit;
    private ImageView passwordImage;
    Button completeBtn;
    private View loadingLayout;

    private AttentionAsyncTask stockSyncTask; // 同步自选股
    private LoginAsyncTask loginTask; // 同步用户信息

    public static void start(Context context, int requestCode, String phoneNumber, boolean showExpertGuide) {
        // A non-zero code starts the page for a result and needs an Activity context for the cast.
        RegisterPasswordActivity.requestCode = requestCode;
        Intent intent = new Intent(context, RegisterPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("show_expert", showExpertGuide);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED, the same code a failed user sync uses.
                finishWithResultCode(RESULT_CANCELED);
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.common_quick_register_text), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));


        passwordEdit = (ClearEditText) findViewById(R.id.login_username_edit);
        passwordImage = (ImageView) findViewById(R.id.passwordImage);
        completeBtn = (Button) findViewById(R.id.completeBtn);
        loadingLayout = findViewById(R.id.loadingLayout);

        passwordImage.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables completion, spaces included; the text is not trimmed
                // here or when it is sent.
                if (TextUtils.isEmpty(s)) {
                    completeBtn.setEnabled(false);
                } else {
                    completeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitRegistration() {
        // The phone number comes from the extra set by start, and the password is passed as typed.
        // No loading state is shown while the SDK call runs.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        loginHelper.setLoginPassword(phoneNumber, passwordEdit.getText().toString(), new SetLoginPasswordCallback() {
            @Override
            public void onSuccess() {
                // 注册成功后处理
                finishRegistration();
            }

            @Override
            public void onFailed(boolean shouldRefresh, ErrorMessage errorMessage) {
                // On failure the page stays open with a toast, so the user can submit again.
                ToastUtils.showToast(RegisterPasswordActivity.this, errorMessage.getErrorMsg());
            }
        });
    }

    /**
     * 注册成功后获取用户信息
     */
    final void finishRegistration() {
        // Both syncs start together, and only the user-data task's callbacks decide how the page
        // closes.
        syncUserData();
        syncSelfSelectStocks();
    }

    /**
     * 同步用户数据
     */
    private void syncUserData() {
        // An unfinished earlier task is cancelled, so only the latest one can call
        // handleRegisterSuccess.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelTask(true);
        }
        loginTask = new LoginAsyncTask(RegisterPasswordActivity.this, true) {
            @Override
            protected void onTaskSuccess() {
                handleRegisterSuccess();
            }

            // A failed user sync shows a message and closes the page as the back button does.
            @Override
            protected void onTaskFailed() {
                ToastUtils.showToast(RegisterPasswordActivity.this, "同步用户信息失败，请重新登录");
                finishWithResultCode(RESULT_CANCELED);
            }
        };
        loginTask.executeTask();
    }

    /**
     * 注册完成后的页面跳转
     */
    final void handleRegisterSuccess() {
        // Same one-time expert hint as after login, but gated by the show_expert extra instead of
        // a static field.
        if (!getIntent().getBooleanExtra("show_expert", false) && UserManager.isLogin() && !ExpertGuideHelper.isGuideShown(this)
                && !UserManager.isExpert(this)) {
            ExpertGuideHelper.setGuideShown(RegisterPasswordActivity.this, true);
            ToastUtils.showToast(RegisterPasswordActivity.this, getString(R.string.personal_login_expert_label));
        }
        // Every non-zero code, listed or not, finishes with RESULT_OK. Code 0 exits, because start
        // used startActivity and no caller waits for a result.
        switch (requestCode) {
            case 0://直接关闭页面
                exit();
                break;
            case 9001:
            case 9007:
            case 9008:
            case 9009:
            case 9021:
                finishWithResultCode(Activity.RESULT_OK);
                break;
            default:
                finishWithResultCode(Activity.RESULT_OK);
                break;
        }
    }

    private void syncSelfSelectStocks() {
        // Codes are joined with commas, so A and B give A,B. Nothing is sent when the local list
        // is empty.
        String newLocalAttentions = "";

        List<StockAttLocal> list = StockAttLocalManager.getInstance(RegisterPasswordActivity.this).getAll();
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            newLocalAttentions += (i > 0 ? "," : "") + list.get(i).getCode();
        }

        // An earlier sync that is still running is cancelled before it is replaced.
        if (stockSyncTask != null && stockSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockSyncTask.cancelTask(true);
        }
        stockSyncTask = new AttentionAsyncTask(RegisterPasswordActivity.this, false,
                newLocalAttentions, false);
        stockSyncTask.executeTask();
    }

    private boolean passwordVisible = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passwordImage:
                // The eye switches the field between the visible-password and masked password
                // input types.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordImage.setImageResource(R.mipmap.icon_pwd_on);
                    // 设置为普通文本
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordImage.setImageResource(R.mipmap.icon_pwd_off);
                    // 设置为密码文本
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.completeBtn:
                // Submitting sends the field's current text; the button is enabled only while that
                // text is non-empty.
                submitRegistration();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        pageName = "注册设置密码";
        loginHelper = UserManager.getLoginHelper();
        initViews();

        // Focus and keyboard go to the password field, and onStop hides the keyboard again.
        passwordEdit.requestFocus();
        KeyboardUtils.showKeyboard(passwordEdit);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideKeyboard(passwordEdit);
    }

}

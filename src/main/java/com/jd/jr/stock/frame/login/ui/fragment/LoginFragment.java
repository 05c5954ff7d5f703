/*
 * Password login screen. It validates input, gets a captcha session, runs an optional slide
 * verification, and passes the credentials to the host LoginActivity2's loginPresenter. A click on
 * the login button shows the loading state and asks loginHelper for a captcha session. On success
 * it logs in at once with an empty ticket. When the session request fails but returns a session
 * id, the VerifyManager dialog opens, and verifyCallback resumes the login with that id and the
 * verification token. Failures reported for the login come back through handleLoginFail. The text
 * watcher and setLoadingState both write the login button's enabled state.
 */
package com.jd.jr.stock.frame.login.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.login.callback.JdAppLoginListener;
import com.jd.jr.stock.frame.login.callback.ImageCodeListener;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.jd.verify.VerifyListener;
import com.jd.verify.VerifyManager;
import com.jd.verify.model.VerifyResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * @ 类名 : LoginFragment.java
 * @ 描述 : 登录页面
 */

public class LoginFragment extends BaseLoginRegisterFragment implements View.OnClickListener {

    /**
     * Shared login SDK helper from LoginUtils, set in initHelpers and used only to request captcha
     * sessions.
     */
    private WJLoginHelper loginHelper;
    ClearEditText usernameEdit;
    ClearEditText passwordEdit;
    ImageView passwordToggle;
    Button loginBtn;
    TextView forgetText;
    LinearLayout autoCodeLayout;
    EditText autoCodeEdit;
    ImageView autoCodeImage;
    View loadingLayout;
    TextView thirdLoginBtn;
    LinearLayout thirdLoginLayout;

    /**
     * Whether the password is currently shown in plain text; togglePwdVisible flips it.
     */
    private boolean pwdVisible = false;
    /**
     * Session id from the failure result of getCaptchaSid. It is kept so that
     * verifyCallback.onSuccess can pass it as the ticket to loginWithSid.
     */
    private String captchaSid;
    private VerifyManager captchaHelper;
    /**
     * Set asynchronously by the config callback in initView; until it holds a non-empty value,
     * openForgetPwd does nothing.
     */
    private String forgetPwdUrl;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadLazyData() {

    }

    /**
     * Configures the VerifyManager singleton with slide verification on, no cancel on back and no
     * close button.
     */
    private void initHelpers() {
        loginHelper = LoginUtils.getWJLoginHelper();
        captchaHelper = VerifyManager.getInstance();
        captchaHelper.setSlideEnabled(true);
        captchaHelper.setCancelable(false);
        captchaHelper.setShowCloseButton(false);
    }

    @Override
    protected void initView() {
        // Helpers are set up inside initView, so they are configured again each time the view is
        // rebuilt after onDestroyView released captchaHelper.
        initHelpers();
        usernameEdit = findView(R.id.login_username_edit);
        passwordEdit = findView(R.id.login_password_edit);
        passwordToggle = findView(R.id.passwordImage);
        loginBtn = findView(R.id.loginBtn);
        forgetText = findView(R.id.forgetText);
        autoCodeLayout = findView(R.id.autoCodeLayout);
        autoCodeEdit = findView(R.id.autoCode);
        autoCodeImage = findView(R.id.imageViewAutoCode);
        loadingLayout = findView(R.id.loadingLayout);
        thirdLoginBtn = findView(R.id.jd_thridlogin_btn);
        thirdLoginLayout = findView(R.id.jd_thridlogin_layout);

        passwordToggle.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        autoCodeImage.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        thirdLoginBtn.setOnClickListener(this);

        // Each field gets its own watcher, but both apply the same check on both fields, so the
        // button is enabled only while both trimmed texts are non-empty.
        usernameEdit.addTextChangedListener(new LoginInputWatcher());
        passwordEdit.addTextChangedListener(new LoginInputWatcher());

        // The third-party login controls are shown only when the presenter reports that the app is
        // installed. If the host is not a LoginActivity2, their visibility stays as the layout
        // sets it.
        if (activity2 instanceof LoginActivity2) {
            //是否支持app二次登录
            if (((LoginActivity2) activity2).loginPresenter.isJdAppInstalled()) {
                thirdLoginBtn.setVisibility(View.VISIBLE);
                thirdLoginLayout.setVisibility(View.VISIBLE);
            } else {
                thirdLoginBtn.setVisibility(View.GONE);
                thirdLoginLayout.setVisibility(View.GONE);
            }
        }

        if (activity2 instanceof LoginActivity2) {
            // A cached account name is prefilled with the cursor placed at its end, and the
            // password is cleared.
            String cacheUserName = ((LoginActivity2) activity2).loginPresenter.getAccount();
            if (cacheUserName != null) {
                usernameEdit.setText(cacheUserName);
                usernameEdit.setSelection(cacheUserName.length());
                passwordEdit.setText("");
            }
        }

        // The forget-password link is read from the "textInfo" config. An empty URL hides the link
        // but keeps its space (INVISIBLE), and the listener returns true only when a non-empty URL
        // was applied. If the config or its text block is missing, the link keeps its layout
        // visibility.
        ConfigManager.getInstance().requestConfig(activity, "textInfo", new ConfigManager.ConfigListener() {

            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                boolean loaded = false;
                if (commonConfigBean != null && commonConfigBean.data != null && commonConfigBean.data.text != null) {
                    forgetPwdUrl = commonConfigBean.data.text.forgetPwd;
                    if (StringUtils.isEmpty(forgetPwdUrl)) {
                        forgetText.setVisibility(View.INVISIBLE);
                    } else {
                        forgetText.setVisibility(View.VISIBLE);
                        loaded = true;
                    }
                }
                return loaded;
            }
        });
    }

    @Override
    protected void initListener() {

    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each click is dispatched by view id; for login, forget-password and third-party login, a
        // click statistic is reported after the action starts.
        if (id == R.id.loginBtn) {
            doLogin();
            StatisticsBuilder.create().reportClick(activity2, "jdgp_login_login");
        } else if (id == R.id.imageViewAutoCode) {
            refreshCaptcha();
        } else if (id == R.id.passwordImage) {
            togglePwdVisible();
        } else if (id == R.id.forgetText) {
            openForgetPwd();
            StatisticsBuilder.create().reportClick(activity2, "jdgp_login_retrievepassword");
        } else if (id == R.id.jd_thridlogin_btn) {
            onThirdLogin();
            StatisticsBuilder.create().reportClick(activity2, "jdgp_login_fastlogin");
        }
    }

    /**
     * 通过商城app登录
     */
    private void onThirdLogin() {
        // The instanceof test already excludes null. Outside a LoginActivity2 this click does
        // nothing.
        if (null != activity2 && activity2 instanceof LoginActivity2) {
            ((LoginActivity2) activity2).loginPresenter.loginWithJdApp(activity2, new JdAppLoginListener() {
                @Override
                public void onAppUnsupported() {
                    ToastUtils2.showMessage(activity2, "抱歉，您安装的京东商城版本过低，请更新京东商城app");
                }

                @Override
                public void onAppError(String errMsg) {
                    ToastUtils2.showMessage(activity2, errMsg);
                }
            });
        }
    }

    private void openForgetPwd() {
        if (TextUtils.isEmpty(forgetPwdUrl))
            return;
        try {
            // The configured URL is stored encoded, so it is decoded as UTF-8 first, and any
            // "appid=xxjskxx" parameter is replaced with the fixed appid string. If decoding
            // throws, no page opens.
            String wapUrl = URLDecoder.decode(forgetPwdUrl, "utf-8");
            if (wapUrl.contains("appid=xxjskxx")) {
                wapUrl = wapUrl.replace("appid=xxjskxx", "appid=YOUR_APP_ID");
            }
            Map<String, String> params = new HashMap<String, String>(16);
            params.put("wapTitle", "忘记密码");
            params.put("wapUrl", wapUrl);
            // The web activity is opened by class name, with its title and URL passed as extras.
            IntentUtils2.openActivity(activity2, "com.selroza.core.activity.StockWapActivity", params);
        } catch (UnsupportedEncodingException e) {
            if (AppConfig2.debug)
                e.printStackTrace();
        }
    }


    private void togglePwdVisible() {
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            passwordToggle.setImageResource(R.mipmap.icon_pwd_on);
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the text; TYPE_TEXT_VARIATION_PASSWORD
            // masks it.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordToggle.setImageResource(R.mipmap.icon_pwd_off);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so while the field has focus the cursor is
        // put back at the end of the text.
        if (passwordEdit.hasFocus()) {
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * Asks the presenter for a new image code, and every callback clears the loading state. On
     * success the code row is shown with the decoded bitmap. Reply codes 17 and 18 hide the row,
     * and every failure shows the message in a toast. Exceptions thrown while making the request
     * also clear the loading state.
     */
    private void refreshCaptcha() {
        try {
            if (null != activity2 && activity2 instanceof LoginActivity2) {
                ((LoginActivity2) activity2).loginPresenter.refreshImageCode(new ImageCodeListener() {

                    @Override
                    public void onImageLoaded(PicDataInfo picInfo) {
                        hideLoading();
                        if (null != picInfo) {
                            autoCodeLayout.setVisibility(View.VISIBLE);
                            byte[] imgData = picInfo.getsPicData();
                            // decodeByteArray returns null for bytes it cannot decode, which
                            // clears the image shown.
                            Bitmap pic = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                            autoCodeImage.setImageBitmap(pic);
                        }
                    }

                    @Override
                    public void onImageFail(FailResult failResult) {
                        hideLoading();
                        if (failResult.getReplyCode() == 17) {
                            autoCodeLayout.setVisibility(View.GONE);
                        }

                        if (failResult.getReplyCode() == 18) {
                            autoCodeLayout.setVisibility(View.GONE);
                        }
                        ToastUtils2.showToast(activity2, failResult.getMessage());
                    }

                    @Override
                    public void onImageError(String errMsg) {
                        hideLoading();
                        ToastUtils2.showToast(activity2, errMsg);
                    }
                });
            }
        } catch (final Exception e) {
            hideLoading();
        }
    }

    /**
     * Login never goes straight to the presenter. It first requests a captcha session, whose
     * outcome decides whether a slide verification comes first.
     */
    private void doLogin() {
        showLoading();
        requestCaptchaSid();
    }

    /**
     * ticket and verificationId are empty strings when no verification was needed; otherwise they
     * are the session id and the verify token. Both inputs are trimmed, so leading or trailing
     * spaces in the password are dropped.
     */
    private void loginWithSid(String ticket, String verificationId) {
        try {
            String userName = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (null != activity2 && activity2 instanceof LoginActivity2) {
                ((LoginActivity2) activity2).loginPresenter.loginWithPassword(userName, password, ticket, verificationId);
            }
        } catch (final Exception e) {
            if (AppConfig2.debug)
                e.printStackTrace();
            hideLoading();
        }
    }

    private void requestCaptchaSid() {
        // On onSuccess the login proceeds without a captcha and the loading state stays on. On
        // onError the loading state ends and a toast shows the SDK message or a default text. On
        // onFail the loading state ends, and a returned session id opens the slide verification.
        loginHelper.getCaptchaSid(4, new OnCommonCallback() {

            @Override
            public void onSuccess() {
                loginWithSid("", "");
            }

            @Override
            public void onError(ErrorResult error) {
                setLoadingState(false);
                String errMsg = (error.getErrorMsg() != null) ? error.getErrorMsg() : "矮油，登录出错了！";
                showToast(errMsg);
            }

            @Override
            public void onFail(FailResult fail) {
                setLoadingState(false);
                // A null value becomes "", so the emptiness check and any later ticket value are
                // never null.
                captchaSid = (fail.getStrVal() == null) ? "" : fail.getStrVal();
                if (!StringUtils.isEmpty(captchaSid)) {
                    String deviceId = DeviceIdUtils.getDeviceId(activity);
                    captchaHelper.startVerify(captchaSid, getActivity(), deviceId, verifyCallback, null);
                }
            }
        });
    }

    /**
     * Of these callbacks, only invalidSessionId and onSuccess continue the flow, and both turn the
     * loading state back on. invalidSessionId requests a new session, which can open the
     * verification again.
     */
    VerifyListener verifyCallback = new VerifyListener() {

        @Override
        public void onSSLError() {
            if (LogUtils2.enabled)
                LogUtils2.log2("LoginFragment", "onSSLError");
        }

        @Override
        public void showButton(int i) {
            if (LogUtils2.enabled)
                LogUtils2.log2("LoginFragment", "showButton" + i);
        }

        @Override
        public void invalidSessionId() {
            if (LogUtils2.enabled)
                LogUtils2.log2("LoginFragment", "invalidSessiongId");
            setLoadingState(true);
            requestCaptchaSid();
        }

        @Override
        public void onSuccess(VerifyResponse response) {
            if (LogUtils2.enabled)
                LogUtils2.log2("LoginFragment", "onSuccess");
            setLoadingState(true);
            // The stored captchaSid becomes the ticket and the verify token becomes the
            // verificationId.
            loginWithSid(captchaSid, response.getVerifyToken());
        }

        @Override
        public void onFail(String s) {
            if (LogUtils2.enabled)
                LogUtils2.log2("LoginFragment", "onFail");
        }
    };


    private void showLoading() {
        setLoadingState(true);
    }

    private void hideLoading() {
        setLoadingState(false);
    }

    /**
     * Maps the reply code of a failed login to a response. Code 8 shows the message. Codes -128 to
     * -113 inclusive (16 values, for example -120) open the SMS verification dialog when the jump
     * result has both a URL and a token, and otherwise show the message. Code 7 opens an
     * account-not-found dialog whose button only dismisses it. Any other code shows the message.
     * Exceptions here are swallowed after the loading state has already been cleared.
     */
    public void handleLoginFail(FailResult failResult) {
        hideLoading();
        try {
            String msg = failResult.getMessage();

            if (failResult.getReplyCode() == 8) {
                ToastUtils2.showMessage(activity2, msg);

            } else if (failResult.getReplyCode() >= -128 && failResult.getReplyCode() <= -113) {
                JumpResult jumpResult = failResult.getJumpResult();
                if (jumpResult != null && !TextUtils.isEmpty(jumpResult.getUrl()) && !TextUtils.isEmpty(jumpResult.getToken())) {
                    showSmsVerifyDialog(failResult.getMessage(), jumpResult.getUrl(), jumpResult.getToken());
                } else {
                    ToastUtils2.showMessage(activity2, msg);
                }
            } else if (failResult.getReplyCode() == 7) {
                DialogUtils2.getInstance().showDialogWithActions(activity2, "提示", "您输入的账号不存在，请核对后重试。",
                        "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
            } else {
                ToastUtils2.showMessage(activity2, msg);
            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

    public void showSmsVerifyDialog(String msg, String url, String token) {
        final String fpwUrl = String.format("%1$s?appid=%2$s&token=%3$s&returnurl=path://jdstcok_fpwsuccess", url, "YOUR_APP_ID", token);

        DialogUtils2.getInstance().showDialog(activity2, msg, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> params = new HashMap<String, String>(16);
                params.put("wapTitle", "短信验证登录");
                params.put("wapUrl", fpwUrl);
                IntentUtils2.openActivity(activity2, "com.selroza.core.activity.StockWapActivity", params);
            }
        });
    }

    /**
     * While loading, the login and image-code buttons are disabled to block repeated requests.
     * Ending the loading state re-enables the login button whatever the fields contain, until the
     * text watcher runs again.
     */
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loginBtn.setEnabled(false);
            autoCodeImage.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loginBtn.setEnabled(true);
            autoCodeImage.setEnabled(true);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != captchaHelper) {
            // The verification manager is released with the view; initView reconfigures it when
            // the view is created again.
            captchaHelper.release();
        }
    }

    private class LoginInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read whichever one changed, so a single watcher class serves both.
            String usernameStr = usernameEdit.getText().toString().trim();
            String passwordStr = passwordEdit.getText().toString().trim();
            loginBtn.setEnabled(!TextUtils.isEmpty(usernameStr) && !TextUtils.isEmpty(passwordStr));
        }
    }
}

/*
 * Shows a login form with username and password fields, a captcha row that appears only when the
 * server sends an image, a password-visibility toggle, links to registration and password
 * recovery, and an optional third-party login button. launch stores the caller's request code in a
 * static field. That field later decides whether LoginTickLogic is told the outcome, and it is
 * passed on to registration. Taps go through onClick to helpers that call the shared LoginManager,
 * and failures come back through the callback methods below. The close button, the back key and a
 * RESULT_OK from a child activity each end in onLoginFinished, which posts a LoginSuccessEvent on
 * success and finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.selroza.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.c.LoginSuccessEvent;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.logic.LoginTickLogic;
import com.selroza.frame.login.a.CaptchaCallback;
import com.selroza.frame.login.a.LoginResultCallback;
import com.selroza.frame.login.a.ThirdLoginCallback;
import com.selroza.frame.login.b.LoginManager;
import com.selroza.frame.login.bean.ErrorResult;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * Serves as the click listener for every button and as the LoginResultCallback given to
 * LoginManager.init, so login outcomes come back into this instance.
 */
public class LoginActivity2 extends BaseActivity implements View.OnClickListener, LoginResultCallback {

    /**
     * Passed to PatchProxy.isSupport by the static and instance methods of this class. Each
     * anonymous and inner class declares its own field of the same name, which shadows this one
     * inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LoginManager loginManager;

    ClearEditText usernameEdit;
    ClearEditText passwordEdit;
    ImageView passwordImage;
    Button loginButton;
    TextView registerText;
    TextView forgetText;
    LinearLayout autoCodeLayout;
    EditText autoCodeEdit;
    ImageView autoCodeImage;
    ImageView refreshImage;
    View loadingLayout;
    TextView thirdLoginButton;
    LinearLayout thirdLoginLayout;

    /**
     * Starts false, so the first toggle tap reveals the password.
     */
    private boolean passwordVisible = false;
    /**
     * Stays -1 when the intent has no extras or no "fromFlag" entry.
     */
    private int sourceFlag = -1;
    //判断由什么页面发起的登陆界面
    static int requestCode = 0;

    /**
     * Records the request code statically before starting, so the new instance reads it in
     * onLoginFinished and openRegister. For example, launch(activity, 20001) starts the screen for
     * a result with code 20001, and a later success calls LoginTickLogic.onLoginSuccess.
     */
    public static void launch(Context context, int requestCode) {
        // When PatchProxy reports a replacement for this method, the arguments go to
        // accessDispatch and the body below is skipped. The same guard opens every method in this
        // file.
        if (PatchProxy.isSupport(new Object[]{context, requestCode}, null, changeQuickRedirect, true, 6525, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCode}, null, changeQuickRedirect, true, 6525, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A single static slot shared by all instances, so each launch overwrites the value left
        // by the previous one.
        LoginActivity2.requestCode = requestCode;
        Intent intent = new Intent(context, LoginActivity2.class);
        intent.putExtra("request_code", requestCode);
        // Starting an activity from a non-Activity context requires a new task, so the flag is set
        // only for such launches.
        // Only an Activity caller can receive a result; from any other context the caller gets
        // neither RESULT_OK nor RESULT_CANCELED.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6526, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6526, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_login);
        pageName = "登陆";

        // loginManager must be set before initViews, which asks it for third-party
        // availability and the saved username.
        loginManager = LoginManager.getInstance();
        // Must run before initViews; the existing note explains why. It is paired with
        // loginManager.release in onDestroy.
        loginManager.init(this, this);
        initViews();
        readIntentExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6527, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6527, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // The incoming requestCode is not checked, so RESULT_OK from any child activity, such as
        // the registration screen, counts as a successful login. Any other result code leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            onLoginFinished(true);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6528, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6529, new Class[0], Void.TYPE);
            return;
        }
        // Releases the manager before the base class tears down, undoing the init done in
        // onCreate.
        loginManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6530, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6530, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The back key is reported as a cancelled login. The event is still passed to super
        // afterwards, so the base class's own back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLoginFinished(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 实例控件，导航按钮逻辑
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6531, new Class[0], Void.TYPE);
            return;
        }
        // The close icon in the title bar finishes the same way as the back key, with a cancelled
        // result.
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableIds.ic_login_close, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6514, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6514, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Qualified with the outer class because this anonymous listener has its own
                    // changeQuickRedirect and sits inside another type.
                    LoginActivity2.this.onLoginFinished(false);
                }
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this,
                getString(AppResources.StringIds.common_login_title),
                getResources().getDimension(AppResources.DimenIds.stock_title_bar_middle_font_size)));

        usernameEdit = (ClearEditText) findViewById(AppResources.IdIds.login_username_edit);
        passwordEdit = (ClearEditText) findViewById(AppResources.IdIds.login_password_edit);
        passwordImage = (ImageView) findViewById(AppResources.IdIds.passwordImage);
        loginButton = (Button) findViewById(AppResources.IdIds.loginBtn);
        registerText = (TextView) findViewById(AppResources.IdIds.registerText);
        forgetText = (TextView) findViewById(AppResources.IdIds.forgetText);
        autoCodeLayout = (LinearLayout) findViewById(AppResources.IdIds.autoCodeLayout);
        autoCodeEdit = (EditText) findViewById(AppResources.IdIds.autoCode);
        autoCodeImage = (ImageView) findViewById(AppResources.IdIds.imageViewAutoCode);
        refreshImage = (ImageView) findViewById(AppResources.IdIds.refreshImage);
        loadingLayout = findViewById(AppResources.IdIds.loadingLayout);
        thirdLoginButton = (TextView) findViewById(AppResources.IdIds.jd_thridlogin_btn);
        thirdLoginLayout = (LinearLayout) findViewById(AppResources.IdIds.jd_thridlogin_layout);

        // Every clickable view routes to the single onClick below, which tells them apart by view
        // id.
        passwordImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        thirdLoginButton.setOnClickListener(this);

        // Each field gets its own watcher, but each watcher rechecks both fields, so an edit to
        // either one updates the button.
        usernameEdit.addTextChangedListener(new LoginInputWatcher());
        passwordEdit.addTextChangedListener(new LoginInputWatcher());

        // With no configured URL the link is made INVISIBLE, so it keeps its space in the layout.
        // openForgetPassword checks the URL again before acting.
        if (TextUtils.isEmpty(ConfigHelper.getForgetPasswordUrl(this))) {
            forgetText.setVisibility(View.INVISIBLE);
        } else {
            forgetText.setVisibility(View.VISIBLE);
        }

        // The button and its surrounding layout are always shown or hidden together.
        if (loginManager.isThirdLoginAvailable(getApplicationContext())) {
            thirdLoginButton.setVisibility(View.VISIBLE);
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLoginButton.setVisibility(View.GONE);
            thirdLoginLayout.setVisibility(View.GONE);
        }

        // Prefills the last saved username and puts the cursor at its end. Setting the text fires
        // the watchers, so with the password cleared the login button ends up disabled.
        String username = loginManager.getSavedUsername();
        if (username != null) {
            usernameEdit.setText(username);
            usernameEdit.setSelection(username.length());
            passwordEdit.setText("");
        }
    }

    /**
     * 读取Intent传过来的参数
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6532, new Class[0], Void.TYPE);
            return;
        }
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The default of -1 also covers an extra that is present but not an int.
            sourceFlag = b.getInt("fromFlag", -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6533, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6533, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A view whose id matches none of these branches is ignored. For the third-party button,
        // the statistics event is recorded after the login call returns.
        int i = v.getId();
        if (i == AppResources.IdIds.loginBtn) {
            doLogin();
        } else if (i == AppResources.IdIds.refreshImage) {
            refreshCaptcha();
        } else if (i == AppResources.IdIds.passwordImage) {
            togglePasswordVisibility();
        } else if (i == AppResources.IdIds.registerText) {
            openRegister();
        } else if (i == AppResources.IdIds.forgetText) {
            openForgetPassword();
        } else if (i == AppResources.IdIds.jd_thridlogin_btn) {
            loginWithThirdParty();
            StatisticsUtils.trackEvent(this, "jdStock_8_201606203|88");
        }
    }

    /**
     * 登录逻辑
     */
    private void doLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6534, new Class[0], Void.TYPE);
            return;
        }
        // Disables the login and refresh buttons. They stay disabled until hideLoading runs,
        // either from a LoginManager callback or from the catch below.
        showLoading();

        try {
            // All three inputs are trimmed, so " abc " becomes "abc". The captcha is read even
            // while its row is hidden, in which case it is normally empty.
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String captcha = autoCodeEdit.getText().toString().trim();

            loginManager.login(username, password, captcha);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6535, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Each of the three callbacks clears the loading state before doing its own work.
            loginManager.refreshCaptcha(new CaptchaCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(PicDataInfo picDataInfo) {
                    if (PatchProxy.isSupport(new Object[]{picDataInfo}, this, changeQuickRedirect, false, 6515, new Class[]{PicDataInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{picDataInfo}, this, changeQuickRedirect, false, 6515, new Class[]{PicDataInfo.class}, Void.TYPE);
                        return;
                    }
                    LoginActivity2.this.hideLoading();
                    // A null image leaves the captcha row and picture as they were. Bytes that
                    // BitmapFactory cannot decode give a null bitmap, which clears the image view.
                    if (picDataInfo != null) {
                        autoCodeLayout.setVisibility(View.VISIBLE);
                        byte[] bis = picDataInfo.getsPicData();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                        autoCodeImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(FailResult failResult) {
                    if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6516, new Class[]{FailResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6516, new Class[]{FailResult.class}, Void.TYPE);
                        return;
                    }
                    LoginActivity2.this.hideLoading();
                    // Reply codes 17 and 18 both hide the captcha row. The message is toasted for
                    // every code, including those two.
                    if (failResult.getReplyCode() == 17) {
                        autoCodeLayout.setVisibility(View.GONE);
                    }

                    if (failResult.getReplyCode() == 18) {
                        autoCodeLayout.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(LoginActivity2.this, failResult.getMessage());
                }

                @Override
                public void onError(String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 6517, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 6517, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    LoginActivity2.this.hideLoading();
                    ToastUtils.showToast(LoginActivity2.this, errorMsg);
                }
            });
        } catch (Exception e) {
            // A failure to start the request only clears the loading state; no message is shown.
            hideLoading();
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6536, new Class[0], Void.TYPE);
            return;
        }
        // The flag is flipped first, and the icon and input type follow the new value. For
        // example, going from false to true selects icon_pwd_on and the visible-password
        // variation.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordImage.setImageResource(AppResources.DrawableIds.icon_pwd_on);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordImage.setImageResource(AppResources.DrawableIds.icon_pwd_off);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The cursor is moved to the end only while the field has focus. An unfocused field keeps
        // whatever selection the type change left.
        if (passwordEdit.hasFocus()) {
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * 注册动作
     */
    private void openRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6537, new Class[0], Void.TYPE);
            return;
        }
        // Forwards the static code from launch. A RESULT_OK sent back to this activity reaches
        // onActivityResult, which finishes the login.
        RegisterActivity.start(this, requestCode);
        StatisticsUtils.trackEvent(this, "psc_lgQkrg_num");
    }

    /**
     * 找回密码动作
     */
    private void openForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6538, new Class[0], Void.TYPE);
            return;
        }
        // The URL is read from config again here rather than relying on the link's visibility.
        if (!TextUtils.isEmpty(ConfigHelper.getForgetPasswordUrl(this))) {
            StatisticsUtils.trackEvent(this, "psc_lgFps_num");
            try {
                // The stored URL is percent-decoded as UTF-8, so "a%3Db" becomes "a=b" and "+"
                // becomes a space. Decoding happens before the appid check, so the check sees
                // plain text.
                String forgetUrl = URLDecoder.decode(ConfigHelper.getForgetPasswordUrl(this), "utf-8");
                // String.replace swaps every occurrence of the appid pair in the decoded URL, not
                // only the first.
                if (forgetUrl.contains("appid=xxjskxx")) {
                    forgetUrl = forgetUrl.replace("appid=xxjskxx", "appid=YOUR_APP_ID");
                }
                // The page title and the decoded URL go under these two keys, together with the
                // target activity's class name, to IntentUtils.openActivity.
                Map map = new HashMap<>();
                map.put("wapTitle", "忘记密码");
                map.put("wapUrl", forgetUrl);
                IntentUtils.openActivity(this, "com.selroza.core.activity.StockWapActivity", map);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 第三方登录
     */
    private void loginWithThirdParty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6539, new Class[0], Void.TYPE);
            return;
        }
        // The callback covers only the version-too-low and error cases, and both are shown as a
        // tip on this screen.
        loginManager.thirdLogin(this, new ThirdLoginCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVersionTooLow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6518, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6518, new Class[0], Void.TYPE);
                } else {
                    ToastUtils.showTip(LoginActivity2.this, "抱歉，您安装的京东商城版本过低，请更新京东商城app");
                }
            }

            @Override
            public void onError(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6519, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6519, new Class[]{String.class}, Void.TYPE);
                } else {
                    ToastUtils.showTip(LoginActivity2.this, msg);
                }
            }
        });
    }

    @Override
    public void onLoginFinished(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6540, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6540, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only request code 20001 involves LoginTickLogic: success calls onLoginSuccess and
        // anything else calls onLoginCancel. Any other code skips that step.
        if (success && requestCode == 20001) {
            LoginTickLogic.getInstance().onLoginSuccess(this);
        } else if (!success && requestCode == 20001) {
            LoginTickLogic.getInstance().onLoginCancel(this);
        }

        if (success) {
            // The event is posted before the activity finishes, so subscribers hear of the login
            // while this screen is still open.
            EventBusUtils.post(new LoginSuccessEvent());
        }

        // Maps the flag to the standard results: true gives RESULT_OK and false gives
        // RESULT_CANCELED.
        finishWithResultCode((success) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6541, new Class[0], Void.TYPE);
            return;
        }
        setLoading(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6542, new Class[0], Void.TYPE);
            return;
        }
        setLoading(false);
    }

    @Override
    public void onLoginError(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 6543, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 6543, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Loading is cleared before parsing, so the buttons are re-enabled even if the payload
        // cannot be read.
        hideLoading();
        try {
            // Expects a JSON body with an errMsg field. A parse error, or a null result that makes
            // the errMsg read throw, is caught and only logged, so no tip appears.
            ErrorResult error = JSON.parseObject(s, ErrorResult.class);
            ToastUtils.showTip(this, error.errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginFailed(FailResult failResult, PicDataInfo picDataInfo) {
        if (PatchProxy.isSupport(new Object[]{failResult, picDataInfo}, this, changeQuickRedirect, false, 6544, new Class[]{FailResult.class, PicDataInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{failResult, picDataInfo}, this, changeQuickRedirect, false, 6544, new Class[]{FailResult.class, PicDataInfo.class}, Void.TYPE);
            return;
        }
        hideLoading();
        try {
            // Any failure that carries a captcha image shows the captcha row, whatever the reply
            // code.
            if (picDataInfo != null) {
                autoCodeLayout.setVisibility(View.VISIBLE);
                byte[] bis = picDataInfo.getsPicData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                autoCodeImage.setImageBitmap(bitmap);
            }

            String errorMsg = failResult.getMessage();
            // Reply code 7 shows a fixed dialog saying the account does not exist, in place of the
            // server message. Code 8 and every other code show the server message as a tip.
            if (failResult.getReplyCode() == 8) {
                ToastUtils.showTip(this, errorMsg);
            } else if (failResult.getReplyCode() == 7) {
                DialogUtils.getInstance().showDialog(this, "提示", "您输入的账号不存在，请核对后重试。", "取消", "确定", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6520, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6520, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            // The only listener given to the dialog just dismisses it, with no
                            // further action.
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                ToastUtils.showTip(this, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏加载状态，加载时禁用登录和刷新按钮
     *
     * @param enabled
     */
    private void setLoading(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6547, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6547, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // While loading, both buttons are disabled before the overlay is shown. When loading ends,
        // the overlay is hidden first and then both buttons are re-enabled.
        if (enabled) {
            loginButton.setEnabled(false);
            refreshImage.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            refreshImage.setEnabled(true);
        }
    }

    /**
     * 输入框监听
     */
    private class LoginInputWatcher implements TextWatcher {
        /**
         * Shadows the outer class's field of the same name inside this watcher.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 6523, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 6523, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // The button is enabled only when both trimmed fields are non-empty. For example,
            // username "abc" with password "   " trims the password to "" and disables the button.
            loginButton.setEnabled(!TextUtils.isEmpty(username) && (!TextUtils.isEmpty(password)));
        }
    }
}

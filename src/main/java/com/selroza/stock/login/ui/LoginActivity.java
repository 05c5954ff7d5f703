/*
 * Password login screen. It sends the typed account and an MD5-processed password to the login
 * SDK, asks for an image captcha after a failed attempt, and on success syncs user data and local
 * stock codes before leaving. Callers open it through start or jump. The request code, kept in a
 * static field, decides how a success ends: the page exits, returns RESULT_OK, posts a login event
 * or opens another page. The static showExpertGuide and the fromFlag extra change how the close
 * button, the back key and the success path end the page. picData and needAuthCode carry captcha
 * state between failed attempts, doLogin and the refresh callback.
 */
package com.selroza.stock.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.logic.LoginTickLogic;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.DialogUtil;
import com.selroza.frame.utils.EventBusUtil;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.login.task.LoginAsyncTask;
import com.selroza.stock.navigation.ExpertGuideHelper;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.news.ui.activity.NewsAddPointActivity;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;
import com.selroza.trade.util.EventLoginSuccess;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnGetImageCodeForLoginCallBack;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ErrorMessage;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from UserManager in onCreate and replaced by the helper handed to onLoginSuccess;
     * login and captcha requests on this page go through it.
     */
    WJLoginHelper loginHelper;
    /**
     * Captcha data from the SDK. It stays null until an image code is first asked for and is
     * replaced on each successful refresh.
     */
    PicDataInfo picData;

    // 登录成功后的去向由请求码决定
    static int requestCode;
    // 是否从导航页进入
    static boolean showExpertGuide;

    /**
     * requestCode 为 0 时直接启动，否则以 startActivityForResult 启动
     *
     * @param context
     */
    public static void start(Context context, int requestCode) {

        // Both extras are read back into the static fields by readIntentExtras when the new page
        // is created.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("is_show_expert_guide", context instanceof NavigationActivity); // 从导航页启动时为 true
        // A zero code starts the page without waiting for a result, so nothing is reported back.
        // Any other code casts context to Activity, which throws ClassCastException for a
        // non-Activity context.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as start(context, 0): no result goes back, and a success takes the exit branch unless
     * fromFlag is 1.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * Opens the login page from a page that waits for the result under requestCode.
     */
    public static void jump(Context context, int requestCode) {
        start(context, requestCode);
    }

    /**
     * Starts as true and is set to true again after each failure and captcha fetch; doLogin passes
     * it to the SDK.
     */
    private boolean needAuthCode = true;
    /**
     * account and password hold the trimmed text the input watcher last stored, not a fresh read
     * of the fields; doLogin sends these values.
     */
    private String account = "";
    private String password = "";

    /**
     * Tracks the eye toggle; false means the password field masks its text.
     */
    private boolean passwordVisible = false;

    private ClearEditText usernameEdit;
    private ClearEditText passwordEdit;
    private ImageView passwordImage;
    private Button loginBtn;
    private TextView registerText;
    private TextView forgetText;
    // 自动码
    LinearLayout autoCodeLayout;
    /**
     * Text typed here is copied into picData only when doLogin runs with a non-null picData.
     */
    private EditText autoCode;
    ImageView autoCodeImage;
    private ImageView refreshImage;

    /**
     * Shown together with disabled login and refresh buttons by setLoadingState(true), and hidden
     * by setLoadingState(false) on failures and captcha results.
     */
    private View loadingLayout;

    /**
     * Each task field keeps the latest task, so a repeated success can cancel one still running
     * before starting another.
     */
    private AttentionAsyncTask stockSyncTask; // 同步自选股
    private LoginAsyncTask loginTask;

    /**
     * 忘记密码
     */
    private void showForgetPasswordDialog(String message, String forgetPwdUrl, String loginName) {
        // With forgetPwdUrl U and loginName abc this gives U?appid=185&token=abc&returnurl=...,
        // and the short 185 prints as its decimal digits through %s. onLoginFailed passes the
        // typed account as loginName.
        final String url = String.format("%1$s?appid=%2$s&token=%3$s&returnurl=jdgp://jdstcok_fpwsuccess",
                forgetPwdUrl, (short) 185, loginName);

        // Cancel runs an empty handler. Confirm opens the built URL in the in-app web page,
        // passing title and URL as a map, and then records an analytics event.
        DialogUtil.showConfirmDialog(this,
                message, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("wapTitle", "忘记密码");
                        bundle.put("wapUrl", url);
                        StockWapActivity.start(LoginActivity.this, 0, bundle);
                        AnalyticsUtils.trackEvent(LoginActivity.this, "psc_lgFpsQr_num");
                    }
                });
    }

    /**
     * 显示或隐藏加载状态
     *
     * @param show
     */
    private void setLoadingState(boolean show) {
        // Login and refresh are disabled while loading, so a second request cannot start before
        // the current callback arrives.
        if (show) {
            loginBtn.setEnabled(false);
            refreshImage.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loginBtn.setEnabled(true);
            refreshImage.setEnabled(true);
        }
    }

    /**
     * The values land in static fields, so each new LoginActivity overwrites what an earlier one
     * stored. With no extras both fall back to 0 and false.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestCode = bundle.getInt("request_code");
            showExpertGuide = bundle.getBoolean("is_show_expert_guide", false);
        } else {
            requestCode = 0;
            showExpertGuide = false;
        }
    }

    private void initViews() {
        // With showExpertGuide false the close button reports RESULT_CANCELED. When the page was
        // opened from the navigation page it only finishes, without setting a result code.
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_login_close, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showExpertGuide) {
                    LoginActivity.this.finishWithResultCode(RESULT_CANCELED);
                } else {
                    LoginActivity.this.finish();
                }
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.common_login_title), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));

        usernameEdit = (ClearEditText) findViewById(R.id.login_username_edit);
        passwordEdit = (ClearEditText) findViewById(R.id.login_password_edit);
        passwordImage = (ImageView) findViewById(R.id.passwordImage);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        registerText = (TextView) findViewById(R.id.registerText);
        forgetText = (TextView) findViewById(R.id.forgetText);
        // INVISIBLE hides the link but keeps its space when no forget-password URL is configured;
        // onClick checks the same URL again.
        if (TextUtils.isEmpty(DeviceUtils.getForgetPasswordUrl(this))) {
            forgetText.setVisibility(View.INVISIBLE);
        } else {
            forgetText.setVisibility(View.VISIBLE);
        }

        autoCodeLayout = (LinearLayout) findViewById(R.id.autoCodeLayout);
        autoCode = (EditText) findViewById(R.id.autoCode);
        autoCodeImage = (ImageView) findViewById(R.id.imageViewAutoCode);
        refreshImage = (ImageView) findViewById(R.id.refreshImage);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    private void bindListeners() {
        // A single onClick handles all five views by their id.
        passwordImage.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);

        // Each field gets its own watcher, but every watcher reads both fields, so editing either
        // one refreshes account, password and the login button.
        usernameEdit.addTextChangedListener(new LoginInputWatcher());
        passwordEdit.addTextChangedListener(new LoginInputWatcher());
    }

    /**
     * 填写缓存的用户名
     */
    private void fillSavedAccount() {
        // fromFlag is read here and is -1 when the extra is absent, so onCreate must call this
        // before the back key or a login success reads it.
        fromFlag = getIntent().getIntExtra("fromFlag", -1);
        // A null account leaves the fields as they are. Otherwise the cursor goes to the end of
        // the prefilled name and the password field is cleared.
        String account = loginHelper.getUserAccount();
        if (account != null) {
            usernameEdit.setText(account);
            usernameEdit.setSelection(account.length());
            passwordEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pageName = "登陆";

        // The helper must be set before fillSavedAccount runs and before any click reaches doLogin
        // or refreshCaptcha.
        loginHelper = UserManager.getLoginHelper();

        // Order matters: the extras set the static routing fields, and the views must exist before
        // listeners are bound and the saved account is filled in.
        readIntentExtras();
        initViews();
        bindListeners();
        fillSavedAccount();
        usernameEdit.requestFocus();
        KeyboardUtils.showKeyboard(usernameEdit);
    }

    private void doLogin() {
        try {

            // Loading is shown before the SDK call so the button cannot be pressed twice; the
            // catch block undoes it if the call throws.
            setLoadingState(true);
            // The typed captcha is attached only once an image code has been asked for. Before
            // that, picData is null and none is sent.
            if (picData != null) {
                String auto = autoCode.getText().toString().trim();
                picData.setAuthCode(auto);
            }

            // The password goes through MD5.encrypt32 rather than being sent as typed, and the
            // result arrives on loginCallback.
            loginHelper.JDLoginWithPassword(account, MD5.encrypt32(password), picData, needAuthCode, loginCallback);

        } catch (Exception e) {
            setLoadingState(false);

            e.printStackTrace();
        }
    }

    private void refreshCaptcha() {
        try {
            // Before a first image code there is no picData: an empty one asks for a new code,
            // as on the register page.
            if (picData == null) {
                picData = new PicDataInfo();
                picData.setStEncryptKey("");
            }
            if (picData != null) {
                setLoadingState(true);
                // Each refresh request on this page carries an auth code of 0; the typed code is
                // attached only in doLogin.
                picData.setAuthCode("0");
                loginHelper.refreshImageCode(picData, getImageCodeForLoginCallBack);
            }
        } catch (Exception e) {
            // A thrown call clears the loading state so the controls work again; the exception
            // itself is dropped.
            setLoadingState(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a child page started with a non-zero code, such as registration, is
        // passed on with its intent. Other results leave this page open.
        if (resultCode == Activity.RESULT_OK) {
            finishWithResultIntent(resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshImage://刷新验证
                refreshCaptcha();
                break;
            case R.id.passwordImage://眼睛
                // The eye switches the field between the visible-password and password input
                // types.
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
                // Changing the input type can move the cursor, so it is put back at the end while
                // the field has focus.
                if (passwordEdit.hasFocus())
                    passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.loginBtn://登陆
                doLogin();
                break;
            case R.id.registerText://立即注册
                // Registration receives this page's request code and guide flag, and its pages
                // route their result with them.
                RegisterActivity.start(this, requestCode, showExpertGuide);
                AnalyticsUtils.trackEvent(this, "psc_lgQkrg_num");
                break;
            case R.id.forgetText://忘记密码
                if (!TextUtils.isEmpty(DeviceUtils.getForgetPasswordUrl(this))) {
                    AnalyticsUtils.trackEvent(this, "psc_lgFps_num");
                    try {
                        // The configured URL is decoded as UTF-8 first, so a percent-encoded
                        // address becomes usable and its appid text can be matched literally. A
                        // decoding failure only prints the stack trace and opens nothing.
                        String wapUrl = URLDecoder.decode(DeviceUtils.getForgetPasswordUrl(this), "utf-8");
                        if (wapUrl.contains("appid=xxjskxx"))
                            wapUrl = wapUrl.replace("appid=xxjskxx", "appid=185");

                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("wapTitle", "忘记密码");
                        bundle.put("wapUrl", wapUrl);
                        StockWapActivity.start(this, 0, bundle);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Set by fillSavedAccount from the fromFlag extra. A value of 1 selects the LoginTickLogic
     * paths on back and on success; any other value uses the request-code paths.
     */
    int fromFlag;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fromFlag 1 also reports the cancellation to LoginTickLogic before the page closes
            // with RESULT_CANCELED.
            if (fromFlag == 1) {
                LoginTickLogic.getInstance().onLoginCancel(this);
            }
            finishWithResultCode(RESULT_CANCELED);
        }

        // super.onKeyDown runs for every key, so keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the SDK's login results; onStartLogin does nothing.
     */
    OnLoginCallback loginCallback = new OnLoginCallback() {

        @Override
        public void onStartLogin() {
        }

        @Override
        public void onLoginSuccess(WJLoginHelper helper) {
            // Keeps the helper the SDK passes back for later calls on this page.
            loginHelper = helper;

            // 登录成功 需要同步用户信息和本地自选股
            syncUserData();
            // Both syncs start at once. Navigation waits only on the user-data task, and the stock
            // task's outcome is not read here.
            syncSelfSelectStocks();
        }

        @Override
        public void onLoginFailed(boolean needRefresh, ErrorMessage errorMessage) {

            // Loading is cleared first, so each failure branch leaves the controls enabled.
            setLoadingState(false);

            String errorMsg = errorMessage.getErrorMsg();

            // needRefresh with a login URL shows the forget-password dialog built from that URL
            // and the typed account, then returns without fetching a new captcha.
            if (needRefresh) {

                if (!TextUtils.isEmpty(errorMessage.getLoginUrl())) {
                    String loginUrl = errorMessage.getLoginUrl();
                    showForgetPasswordDialog(errorMsg, loginUrl, account);
                    return;
                }

                // needRefresh without a URL shows a toast and fetches a new captcha; the captcha
                // row appears only once the image arrives.
                ToastUtils.showToast(getApplication(), errorMsg);

                refreshCaptcha();
                needAuthCode = true;
            } else {
                ToastUtils.showToast(getApplication(), errorMsg);

                // Only this branch makes the captcha row visible before its image arrives.
                autoCodeLayout.setVisibility(View.VISIBLE);

                refreshCaptcha();
                needAuthCode = true;
            }
        }
    };

    /**
     * 同步用户信息，完成后跳转
     */
    final void syncUserData() {
        // A task still running from an earlier success is cancelled, so only the newest one can
        // call handleLoginSuccess.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelTask(true);
        }
        // The loading state stays on through this task. A failure clears it, and a success goes
        // straight to navigation.
        loginTask = new LoginAsyncTask(LoginActivity.this, true) {
            @Override
            protected void onTaskSuccess() {
                handleLoginSuccess();
            }

            @Override
            protected void onTaskFailed() {
                setLoadingState(false);
            }
        };
        loginTask.executeTask();
    }

    /**
     * 登录成功后的页面跳转
     */
    final void handleLoginSuccess() {

        // 满足条件时提示专家关注引导，只提示一次
        if (!showExpertGuide && UserManager.isLogin() && !ExpertGuideHelper.isGuideShown(this) && !UserManager.isExpert(this)) {
            // The flag is stored before the toast, so the hint appears once. It needs all of
            // these: the page was not opened from navigation, the user is logged in and not an
            // expert, and the flag was not yet set.
            ExpertGuideHelper.setGuideShown(LoginActivity.this, true);
            ToastUtils.showToast(LoginActivity.this, getString(R.string.personal_login_expert_label));
        }

        // fromFlag 1 ignores the request code: it reports success to LoginTickLogic, posts
        // EventLoginSuccess and exits.
        if (fromFlag == 1) {
            LoginTickLogic.getInstance().onLoginSuccess(LoginActivity.this);
            EventBusUtil.post(new EventLoginSuccess());
            exit();
        } else {
            // 按请求码返回调用方
            switch (requestCode) {
                // Code 0 means start used startActivity, so no caller waits for a result and the
                // page exits.
                case 0://直接关闭页面
                    exit();
                    break;
                // Every code except 0, 9031 and 9049 ends in RESULT_OK, the same as the default
                // branch; 9031 also posts EventLoginSuccess first.
                case 9001:
                case 9007:
                case 9008:
                case 9009:
                    finishWithResultCode(Activity.RESULT_OK);
                    break;
                case 9021:
                    finishWithResultCode(Activity.RESULT_OK);
                    break;
                case 9031:
                    EventBusUtil.post(new EventLoginSuccess());
                    finishWithResultCode(Activity.RESULT_OK);
                    break;
                // 9049 opens NewsAddPointActivity with the same code and does not finish this page
                // here.
                case 9049:
                    NewsAddPointActivity.start(this, requestCode);
                    break;
                default:
                    finishWithResultCode(Activity.RESULT_OK);
                    break;
            }
        }
    }

    /**
     * 登录成功后同步本地自选股
     */
    final void syncSelfSelectStocks() {
        // Joins all local stock codes with commas, so codes A, B and C give A,B,C. An empty list
        // returns without starting a task.
        String newLocalAttentions = "";

        List<StockAttLocal> list = StockAttLocalManager.getInstance(LoginActivity.this).getAll();
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            newLocalAttentions += (i > 0 ? "," : "") + list.get(i).getCode();
        }

        // An unfinished earlier sync is cancelled before the new one replaces it in the field.
        if (stockSyncTask != null && stockSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockSyncTask.cancelTask(true);
        }
        stockSyncTask = new AttentionAsyncTask(LoginActivity.this, false,
                newLocalAttentions, false, 1);
        stockSyncTask.executeTask();
    }

    /**
     * 取得验证码后的回调
     */
    OnGetImageCodeForLoginCallBack getImageCodeForLoginCallBack = new OnGetImageCodeForLoginCallBack() {

        // The new captcha data replaces picData, so the next doLogin sends it with whatever code
        // is typed by then.
        @Override
        public void onSuccess(PicDataInfo info) {
            picData = info;
            autoCodeLayout.setVisibility(View.VISIBLE);
            autoCodeImage.setVisibility(View.VISIBLE);

            // Loading is cleared before the bitmap is set, so a failure inside the try still
            // leaves the controls enabled.
            setLoadingState(false);
            try {
                android.graphics.Bitmap bitmap = info.getAuthCodeBitmap();
                autoCodeImage.setImageBitmap(bitmap);
                needAuthCode = true;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(boolean shouldRefresh, ErrorMessage errorMessage) {

            // On failure picData keeps what it held before, which may be the empty object
            // refreshCaptcha created.
            setLoadingState(false);

            ToastUtils.showToast(getApplication(), errorMessage.getErrorMsg());
            needAuthCode = true;
        }
    };

    @Override
    protected void onResume() {
        trackPage = false;
        super.onResume();
        trackPage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard that onCreate opened for the username field.
        KeyboardUtils.hideKeyboard(usernameEdit);
    }

    class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so " ab " becomes ab. A password of only spaces becomes
            // empty and disables login.
            account = usernameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            loginBtn.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
        }
    }
}

/*
 * Runs the login screen for a US securities trading account. The start methods build the launching
 * Intent; onCreate reads its extras, binds views and listeners, then fills in the broker details,
 * a prefilled account name and a captcha drawn on the device. Broker details come from the cached
 * securities list when an entry matches dealerCode, and otherwise from a DealerInfoTask. The login
 * button runs submitLogin, which validates the input, checks the captcha against the text stored
 * as verifyEdit's tag, encrypts the account and password and runs a LoginTask. A successful login
 * saves the account info and session key, then sends the user on according to requestCode; both
 * back actions go through exitLogin.
 */
package com.selroza.trade.us.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.frame.widget.ClearAutoCompleteEditText;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.R;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USDealerInfoBean;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.bean.USSecurityBean;
import com.selroza.trade.us.bean.USSecurityUserListBean;
import com.selroza.trade.us.login.adapter.USAccountAdapter;
import com.selroza.trade.us.login.bean.USSceurityLoginBean;
import com.selroza.trade.us.login.task.LoginTask;
import com.selroza.trade.us.task.DealerInfoTask;
import com.selroza.trade.us.task.UserListTask;
import com.selroza.trade.us.ui.activity.USForgotPwdVerifyActivity;
import com.selroza.trade.us.ui.view.USTipDialog;
import com.selroza.trade.widget.VerifyCodeGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views, the launch extras and two tasks; starting a new LoginTask or UserListTask first
 * cancels an unfinished one of the same kind.
 */
public class USSecuritiesLoginActivity extends BaseActivity {
    private ResizeRelativeLayout mainLayout;
    private LinearLayout bottomLayout;
    private ImageView brokerageImage, codeImage;
    private SwitchButton rememberSwitch;
    private ClearAutoCompleteEditText accountEdit;
    private ClearEditText passwordEdit, verifyEdit;
    private TextView ruleText, forgetPwdText, customerText, serviceText;
    private LinearLayout securitiesBottomLayout;
    /**
     * Zero means the screen was opened with startActivity; after a login, 9010, 9029 and any other
     * value each lead to a different route.
     */
    private int requestCode;
    /**
     * When true, dealerCode and the account name come from the stored USAccountInfo, and leaving
     * the screen navigates through AttentionService instead of calling exit().
     */
    private boolean fromTick;
    /**
     * dealerName starts as an empty string, so a login that finishes before the dealer info
     * arrives stores "" rather than null as the dealer name; userName is the account sent when the
     * shown text is masked.
     */
    private String dealerName = "", dealerCode, userName, telephone, brokerageLogo;
    private USSecurityBean securityBean;
    private USAccountInfo accountInfo;

    /**
     * Becomes true once the account text differs from the tag set in initData and never resets;
     * submitLogin uses it to tell a prefilled, possibly masked account from one the user typed.
     */
    private boolean accountEdited = false;
    private VerifyCodeGenerator captchaGenerator;
    private LoginTask loginTask;
    private UserListTask userListTask;

    /**
     * Only this overload passes a bundle; for requestCode 9029 the login success handler reads
     * position, stockCode, stockName and unicode from it.
     */
    public static void start(Activity context, String dealerCode, String account, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, USSecuritiesLoginActivity.class);
        intent.putExtra("dealerCode", dealerCode);
        intent.putExtra("user_name", account);
        intent.putExtra("bundle", bundle);
        intent.putExtra("requestCode", requestCode);
        // A request code of 0 starts the screen without expecting a result; any other value uses
        // startActivityForResult.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same launch as above, but it carries the fromTick flag instead of a bundle.
     */
    public static void start(Activity context, String dealerCode, String account, boolean fromTick, int requestCode) {
        Intent intent = new Intent(context, USSecuritiesLoginActivity.class);
        intent.putExtra("dealerCode", dealerCode);
        intent.putExtra("user_name", account);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("fromTick", fromTick);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_securities_login);
        pageName = "美股：资金账户登录";

        // Order matters: initData reads dealerCode, fromTick and userName set by readIntentExtras
        // and writes into views found by initViews, and initListeners attaches to those same
        // views.
        readIntentExtras();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void applyDefaultStatusBar() {
        setStatusBarTranslucent(true);
    }

    /**
     * 设置标题并初始化控件
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View view) {
                        // The title bar back button takes the same exit path as the system back
                        // key.
                        exitLogin();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, "登录美股资金账户",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        mainLayout = (ResizeRelativeLayout) findViewById(R.id.rl_main);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        brokerageImage = (ImageView) findViewById(R.id.brokerageImage);

        rememberSwitch = (SwitchButton) findViewById(R.id.rememberSwitch);
        accountEdit = (ClearAutoCompleteEditText) findViewById(R.id.accountEdit);
        passwordEdit = (ClearEditText) findViewById(R.id.passwordEdit);
        verifyEdit = (ClearEditText) findViewById(R.id.verifyEdit);
        codeImage = (ImageView) findViewById(R.id.codeImage);
        ruleText = (TextView) findViewById(R.id.ruleLayout);
        forgetPwdText = (TextView) findViewById(R.id.forgetText);
        customerText = (TextView) findViewById(R.id.customerText);
        serviceText = (TextView) findViewById(R.id.serviceText);
        securitiesBottomLayout = (LinearLayout) findViewById(R.id.ll_securities_login_bottom);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        codeImage.setOnClickListener(new LoginClickListener());
        forgetPwdText.setOnClickListener(new LoginClickListener());
        findViewById(R.id.loginBtn).setOnClickListener(new LoginClickListener());
        accountEdit.setOnClickListener(new LoginClickListener());
        accountEdit.addTextChangedListener(new AccountTextWatcher());
        ruleText.setOnClickListener(new LoginClickListener());
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        securitiesBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Logs a statistics event on each touch and returns false so the switch still receives the
        // touch and toggles.
        rememberSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StatisticsUtils.onEvent(USSecuritiesLoginActivity.this ,"uslogin_accRmb_num");
                return false;
            }
        });
        // Tapping the page background hides the soft keyboard for all three input fields.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(accountEdit);
                KeyboardUtils.hideSoftInput(passwordEdit);
                KeyboardUtils.hideSoftInput(verifyEdit);
            }
        });
        mainLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                //键盘收起与弹出
                if (Math.abs(h - oldh) > 200) {
                    if (h > oldh) {
                        //弹出
                        AppApplication.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checking the current visibility first avoids redundant
                                // setVisibility calls.
                                if (bottomLayout.getVisibility() == View.INVISIBLE)
                                    bottomLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        //收起
                        AppApplication.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bottomLayout.getVisibility() == View.VISIBLE)
                                    bottomLayout.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取意图传值
     */

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra gives 0, which uses the plain finish-and-result route after login.
        requestCode = intent.getIntExtra("requestCode", 0);
        fromTick = intent.getBooleanExtra("fromTick", false);
        dealerCode = intent.getStringExtra("dealerCode");
        userName = intent.getStringExtra("user_name");
        telephone = intent.getStringExtra("tel");
        if (fromTick) { // 从行情tick进入时取accountInfo中的dealerCode
            accountInfo = AccountHelper.getAccountInfo(this);
            // Keeps the dealerCode from the Intent unless the stored account has a non-empty
            // dealerId.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.dealerId))
                dealerCode = accountInfo.dealerId;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The captcha is generated on the device, and refreshCaptcha stores its expected text as
        // verifyEdit's tag.
        captchaGenerator = new VerifyCodeGenerator(this);
        refreshCaptcha();

        String account = "";
        USSecuritiesBean securities = AccountHelper.getSecurities(this);
        if (securities != null && securities.data != null) {

            //根据dealerCode在列表中查询
            List<USSecurityBean> securityList = securities.data;
            // The first matching entry wins; an empty dealerCode matches nothing, so securityBean
            // stays null and the dealer info is fetched remotely.
            for (USSecurityBean sec : securityList) {
                if (!TextUtils.isEmpty(dealerCode) && dealerCode.equals(sec.dealerCode)) {
                    securityBean = sec;
                    account = securityBean.username;
                    break;
                }
            }
        }

        // When there is no cached match, bindDealerInfo runs later from the task's onSuccess
        // instead of now.
        if (securityBean == null) {
            fetchDealerInfo();
        } else {
            bindDealerInfo();
        }

        // The account precedence is: the stored account when fromTick, otherwise the Intent's
        // user_name, otherwise the cached broker entry's username; for example, with no user_name
        // extra and a cached entry named "abc", "abc" is shown.
        if (fromTick) { // 从行情tick进入时取本地存储的accountInfo
            USAccountInfo accountInfo = AccountHelper.getAccountInfo(this);
            if (accountInfo != null)
                account = accountInfo.username;
        } else if (!TextUtils.isEmpty(userName)) {
            account = userName;
        }
        if (!TextUtils.isEmpty(account)) {
            userName = account;
            // setText triggers AccountTextWatcher before the tag is set; while the tag is still
            // null, accountEdited stays false.
            accountEdit.setText(account);
            accountEdit.setSelection(accountEdit.getText().length());
            // The tag becomes the baseline that AccountTextWatcher compares edits against.
            accountEdit.setTag(userName);
            // Focus moves to the password field because the account is already filled.
            passwordEdit.requestFocus();
        }

        // Account suggestions are fetched for the current dealerCode.
        loadAccountSuggestions(null, dealerCode);

    }

    private void fetchDealerInfo() {
        new DealerInfoTask(this, true, dealerCode) {
            @Override
            public void onSuccess(final USDealerInfoBean data) {
                // An empty response leaves the views as laid out and does not load a logo.
                if (data == null || data.data == null) {
                    return;
                }
                securityBean = data.data;
                bindDealerInfo();
            }
        }.executeTask();
    }

    private void bindDealerInfo() {
        if (securityBean != null) {
            dealerName = securityBean.name;
            brokerageLogo = securityBean.logo2;
            // The customer line is hidden when the phone number is empty, "null" or "暂无".
            if (isInvalidValue(securityBean.phonenumber)) {
                customerText.setVisibility(View.GONE);
            } else {
                customerText.setText(Html.fromHtml(getString(R.string.securites_login_customer, securityBean.phonenumber)));
            }
            // Joins str1 and str2 with five spaces; if only str2 is valid, the text starts with
            // those spaces, and if neither is valid it is empty.
            StringBuilder sb = new StringBuilder();
            if (!isInvalidValue(securityBean.str1))
                sb.append(securityBean.str1);
            if (!isInvalidValue(securityBean.str2))
                sb.append("     ").append(securityBean.str2);
            serviceText.setText(sb.toString());
        } else {
            customerText.setVisibility(View.GONE);
            serviceText.setVisibility(View.GONE);
        }
        // Loads the broker logo, with ic_brokerage_login_default configured as the default image.
        ImageLoader.display(brokerageLogo, brokerageImage,
                ImageLoader.buildOptions(R.mipmap.ic_brokerage_login_default));
    }

    /**
     * Treats empty text, "null" in any letter case, and "暂无" as no value.
     */
    private boolean isInvalidValue(String value) {
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            return true;
        } else if ("暂无".equals(value)) {
            return true;
        }

        return false;
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // Each refresh replaces the tag, so a code shown earlier no longer matches.
        String txt = captchaGenerator.createCode();
        verifyEdit.setTag(txt);
        codeImage.setImageBitmap(captchaGenerator.createBitmap(txt));
    }

    /**
     * 执行登录任务
     */
    private void performLogin(final String userName, String account, String trdPwd, final String depId, String rememberAccount) {
        // Cancels an unfinished earlier login before starting another one.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelTask(true);
        }
        // account and trdPwd arrive encrypted, while userName is the plain account kept for local
        // storage; rememberAccount is "1" when the switch is on and "2" when it is off.
        loginTask = new LoginTask(this, true, account, trdPwd, depId, rememberAccount) {
            @Override
            public void onSuccess(USSceurityLoginBean result) {
                // With no accounts in the response, nothing is saved and the user stays on the
                // screen.
                if (result == null || result.data == null || result.data.accounts == null
                        || result.data.accounts.size() <= 0) {
                    return;
                }

                USSceurityLoginBean.Data data = result.data;
                // Only the first returned account is stored.
                USSceurityLoginBean.Data.Accounts acc = data.accounts.get(0);
                USAccountInfo accountInfo = new USAccountInfo(depId, userName, dealerName,
                        data.userID, acc.accountNo, acc.tradingType, acc.patternDayTrades);
                AccountHelper.saveAccountInfo(USSecuritiesLoginActivity.this, accountInfo);
                AccountHelper.saveSessionKey(USSecuritiesLoginActivity.this, data.sessionKey); // 保存token
                // 更新美股登录状态
                HelpLauncher.updateDealerId(USSecuritiesLoginActivity.this, accountInfo.dealerId);
                HelpLauncher.updateUsername(USSecuritiesLoginActivity.this, accountInfo.username);

                // With 9010, control goes to AttentionService and this screen finishes.
                if (requestCode == 9010) {
                    AttentionService.getInstance().navigate(USSecuritiesLoginActivity.this, 9010);
                    finish();
                } else if (requestCode == 9029) {
                    // The bundle extras from the first start overload are forwarded to the
                    // transaction screen, which is created by class name through IntentUtils.
                    Bundle paramsBundle = getIntent().getBundleExtra("bundle");
                    int position = paramsBundle.getInt("position");
                    String stockCode = paramsBundle.getString("stockCode");
                    String stockName = paramsBundle.getString("stockName");
                    String unicode = paramsBundle.getString("unicode");

                    Intent intent = IntentUtils.createIntent(USSecuritiesLoginActivity.this, "com.selroza.trade.us.ui.activity.USAccountTransactionActivity");
                    intent.putExtra("position", position);
                    intent.putExtra("stockCode", stockCode);
                    intent.putExtra("stockName", stockName);
                    intent.putExtra("unicode", unicode);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code returns RESULT_OK and leaves through onBackPressed, so the
                    // exitLogin rules still apply, including the fromTick navigation.
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(String code) {
                // After a failure, a new captcha is drawn and the input is cleared, so the old
                // code cannot be resubmitted.
                refreshCaptcha();
                verifyEdit.setText("");
            }

            @Override
            public void onError(String title, String msg, String url) {
                // Only an error whose title is "30002" opens the contact dialog, with the url
                // argument used as the dialog text.
                if (title.equals("30002")) {
                    showContactDialog(url);
                }
            }
        };
        loginTask.executeTask();
    }

    /**
     * The first button dismisses the dialog and opens the dialer through an ACTION_VIEW intent
     * with a tel: URI; the second button only dismisses it.
     */
    private void showContactDialog(String remarks) {
        final USTipDialog dialog = new USTipDialog(USSecuritiesLoginActivity.this, remarks, "联系客服", "我知道了");
        dialog.setFirstButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + "400-555-0100"));
                startActivity(intent);

            }
        });
        dialog.setSecondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitLogin();
    }

    private void exitLogin() {
        // The exit event is logged for every exit, whichever route follows.
        StatisticsUtils.onEvent(this, "uslogin_rt_num");
        if (fromTick) { // 从行情tick进入时跳转回行情
            AttentionService.getInstance().navigate(this, 9010);
        } else {
            exit();
        }
    }

    /**
     * Checks run in order: account present, password present, password at least 8 characters,
     * captcha present, captcha matching; the first failure shows a toast and stops.
     */
    private void submitLogin() {
        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入交易用户名");
            return;
        }
        // A prefilled, unedited account containing '*', such as "ab***cd", is replaced by the full
        // userName before sending.
        if (!accountEdited && account.contains("*")) {
            account = userName;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入交易密码");
            return;
        }
        // A 7-character password is rejected here; 8 or more passes.
        if (password.length() < 8) {
            ToastUtils.show(this, "密码位数不能少于8位");
            return;
        }
        String verify = verifyEdit.getText().toString();
        // The tag holds the expected code set by refreshCaptcha.
        String rightCaptcha = verifyEdit.getTag().toString();

        if (TextUtils.isEmpty(verify)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }

        // The comparison ignores case, so "aB3d" matches "AB3D"; a mismatch draws a new captcha
        // and clears the field.
        if (!verify.equalsIgnoreCase(rightCaptcha)) {
            refreshCaptcha();
            verifyEdit.setText("");
            ToastUtils.show(this, getString(R.string.toast_error_verify));
            return;
        }

        // Both values are encrypted with DesUtils before sending, while the plain account is
        // passed separately to be stored after success.
        String encryptedAccount = DesUtils.encrypt(account);
        String encryptedTradePassword = DesUtils.encrypt(password);
        //去登录
        performLogin(account, encryptedAccount, encryptedTradePassword, dealerCode, rememberSwitch.isChecked() ? "1" : "2");
    }

    private void loadAccountSuggestions(String depType, String depId) {
        if (userListTask != null && userListTask.getStatus() != AsyncTask.Status.FINISHED) {
            userListTask.cancelTask(true);
        }
        userListTask = new UserListTask(this, depId) {
            @Override
            public void onSuccess(USSecurityUserListBean data) {
                if (data == null || data.data == null)
                    return;

                // The first suggestion is filled in only when the field is still empty, so a
                // prefilled account is kept; the adapter is replaced on every successful response.
                if (TextUtils.isEmpty(accountEdit.getText().toString()) && !data.data.isEmpty()) {
                    accountEdit.setText(data.data.get(0).username);
                    accountEdit.setSelection(accountEdit.getText().length());
                }
                USAccountAdapter adapter = new USAccountAdapter(USSecuritiesLoginActivity.this,
                        R.layout.activity_us_securities_item, data.data);
                accountEdit.setAdapter(adapter);
            }
        };
        userListTask.executeTask();
    }

    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves every clickable view and dispatches on the view id.
            final int id = v.getId();
            if (id == R.id.loginBtn) {
                StatisticsUtils.onEvent(USSecuritiesLoginActivity.this, "uslogin_lgBt_num");
                // The keyboard is hidden before validation so any toast is not hidden behind it.
                KeyboardUtils.hideSoftInput(accountEdit);
                submitLogin();
            } else if (id == R.id.codeImage) {
                refreshCaptcha();
            } else if (id == R.id.accountImage) { // 无操作
            } else if (id == R.id.forgetText) {
                StatisticsUtils.onEvent(USSecuritiesLoginActivity.this, "uslogin_fgtPw_num");
                // The forgot-password screen receives the current account text and dealerCode.
                USForgotPwdVerifyActivity.start(USSecuritiesLoginActivity.this, 0, accountEdit.getText().toString(),
                        "忘记密码", dealerCode);
            } else if (id == R.id.ruleLayout) {
                // The disclaimer page opens in StockWapActivity with its title and the URL from
                // ConfigHelper.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("wapTitle", "免责声明");
                params.put("wapUrl", ConfigHelper.getDisclaimerUrl(USSecuritiesLoginActivity.this));
                StockWapActivity.start(USSecuritiesLoginActivity.this, 0, params);
            } else if (id == R.id.accountEdit) {
                // Tapping the account field re-runs the adapter filter on the current text so the
                // dropdown shows matches; it is skipped while the field is empty or before any
                // suggestions have loaded.
                if (!TextUtils.isEmpty(accountEdit.getText().toString())
                        && accountEdit.getAdapter() != null) {
                    ((USAccountAdapter) accountEdit.getAdapter()).getFilter()
                            .filter((accountEdit.getText().toString()));
                }
            }
        }
    }

    /**
     * Marks the account as user-edited once its text departs from the prefilled baseline.
     */
    class AccountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no tag there is no baseline, so the flag never sets; otherwise any text
            // different from the tag, for example "abc" after a tag of "ab***cd", sets it for
            // good.
            if (accountEdit.getTag() != null
                    && !s.toString().equals(accountEdit.getTag().toString())) {
                accountEdited = true;
            }
        }

    }
}

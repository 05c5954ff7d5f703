/*
 * Collects the identity, contact and trading-login details needed to open a US stock account,
 * checks them on the device, and sends them as a parameter map. onCreate reads the broker id and
 * reopen flag from the intent, sets up the input views, attaches listener objects that each
 * receive this activity, and starts loading the agreement info. refreshConfirmButton enables
 * confirming only when the required fields are filled and both passwords match. validateInputs
 * copies the field text into the name, idCard, username and other String fields, which
 * submitPersonalInfo and startOpenAccount read later, so validation has to run first. Each of the
 * three tasks is kept in a field, so an unfinished earlier run is cancelled before a new one
 * starts.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selroza.account.R;
import com.selroza.account.net.task.AgreementLoadTask;
import com.selroza.account.net.task.OpenAccountTask;
import com.selroza.account.net.task.SubmitPersonalInfoTask;
import com.selroza.account.view.KeyValueInputView;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.TextMeasureUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ResizeLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.HashMap;
import java.util.Map;

/**
 * 美股开户个人信息
 */
public class USPersonalInfoActivity extends BaseActivity {
    KeyValueInputView nameView;                    //姓名
    KeyValueInputView firstNameView;               //姓氏全拼
    KeyValueInputView lastNameView;                //名字全拼
    KeyValueInputView idCardView;                  //身份证号
    KeyValueInputView addressView;                 //住址
    KeyValueInputView emailView;                   //邮箱
    KeyValueInputView tradeNameView;               //交易用户名
    KeyValueInputView tradePswView;                //交易密码
    KeyValueInputView confirmPswView;              //确认密码

    TextView cashText;
    TextView depositText;
    private TextView confirmButton;
    String brokerId;
    /**
     * Overwritten from the "is_again" extra; the value "1" makes initViews lock the trading name
     * and both password fields.
     */
    String isAgain = "0";
    /**
     * Sent through Integer.toString, so the default 0 goes to the request as "0".
     */
    int accountType = 0;//开户类型

    /**
     * Written by validateInputs and read by submitPersonalInfo and startOpenAccount; they stay
     * null until validation has reached each of them.
     */
    String name, idCard, username, password;
    private String firstName, lastName, address, email;

    private ResizeLayout resizeLayout;
    private AgreementLoadTask loadInfoTask;
    private SubmitPersonalInfoTask submitInfoTask;
    private OpenAccountTask openAccountTask;

    /**
     * 美股开户个人信息
     *
     * @param context     上下文参数背景
     * @param id          券商id
     * @param isAgain     是否再次开户 1：是 0：不是
     * @param requestCode 为0时直接启动，否则以startActivityForResult启动
     */
    public static void start(Context context, String id, String isAgain, int requestCode) {
        // The broker id and reopen flag travel as extras, and readIntentExtras reads them back
        // under the same keys.
        Intent intent = new Intent(context, USPersonalInfoActivity.class);
        intent.putExtra("broker_id", id);
        intent.putExtra("is_again", isAgain);
        // A non-zero requestCode casts context to Activity, so in that case the caller must pass
        // an Activity or the cast fails.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 提交美股信息
     */
    private void startSubmitInfo(Map<String, String> paramsMap) {
        // Cancels a submission that is still running, so the field always points to the newest
        // task and only its result is current.
        if (submitInfoTask != null && submitInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitInfoTask.cancelTask(true);
        }
        submitInfoTask = new PersonalInfoSubmitTask(this, this, paramsMap);
        submitInfoTask.exec();
    }

    /**
     * 开通美股账户
     */
    void startOpenAccount(boolean readCacheValueFirst, boolean isOld) {
        if (openAccountTask != null && openAccountTask.getStatus() != AsyncTask.Status.FINISHED) {
            openAccountTask.cancelTask(true);
        }
        // username comes from the last validateInputs run; readCacheValueFirst and isOld are
        // passed through unchanged.
        openAccountTask = new PersonalOpenAccountTask(this, this,isOld,brokerId,username,readCacheValueFirst);
        openAccountTask.exec();
    }

    private void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        // Without extras or a broker_id key, the activity closes and returns before reading
        // anything. finish() only schedules the close, so onCreate still goes on to initViews,
        // bindListeners and startLoadInfo.
        if (extras == null || !extras.containsKey("broker_id")) {
            this.finish();
            return;
        }
        this.brokerId = extras.getString("broker_id");
        this.isAgain = extras.getString("is_again");
        // An empty broker id also closes the page, but the method has nothing left to do after
        // this check.
        if (StringUtils.isEmpty(this.brokerId)) {
            this.finish();
        }
    }

    private void initViews() {
        initTitleBar();
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_us_personal_info);
        confirmButton = (TextView) findViewById(R.id.tv_us_personal_info_confirm);
        nameView = (KeyValueInputView) findViewById(R.id.kv_personal_info_name);
        // The limits are 20 characters for names, trading name and passwords, 18 for the ID card
        // and 50 for address and email.
        nameView.setInputMaxLength(20);
        firstNameView = (KeyValueInputView) findViewById(R.id.kv_personal_info_first_name);
        lastNameView = (KeyValueInputView) findViewById(R.id.kv_personal_info_second_name);
        firstNameView.setInputMaxLength(20);
        lastNameView.setInputMaxLength(20);
        firstNameView.setValueInputType(KeyValueInputView.TYPE_TEXT_ALT);
        lastNameView.setValueInputType(KeyValueInputView.TYPE_TEXT_ALT);
        idCardView = (KeyValueInputView) findViewById(R.id.kv_personal_info_ID_card);
        idCardView.setInputMaxLength(18);
        idCardView.setValueInputType(KeyValueInputView.TYPE_TEXT_EXTRA);
        addressView = (KeyValueInputView) findViewById(R.id.kv_personal_info_address);
        addressView.setInputMaxLength(50);
        addressView.setValueInputType(KeyValueInputView.TYPE_TEXT);
        emailView = (KeyValueInputView) findViewById(R.id.kv_personal_info_email);
        emailView.setInputMaxLength(50);
        emailView.setValueInputType(KeyValueInputView.TYPE_TEXT);
        cashText = (TextView) findViewById(R.id.tv_personal_info_cash);
        depositText = (TextView) findViewById(R.id.tv_personal_info_deposit);
        tradeNameView = (KeyValueInputView) findViewById(R.id.kv_personal_info_trade_name);
        tradeNameView.setInputMaxLength(20);
        tradeNameView.setValueInputType(KeyValueInputView.TYPE_TEXT_ALT);
        tradePswView = (KeyValueInputView) findViewById(R.id.kv_personal_info_trade_psw);
        tradePswView.setInputMaxLength(20);
        tradePswView.setValueInputType(KeyValueInputView.TYPE_PASSWORD);
        confirmPswView = (KeyValueInputView) findViewById(R.id.kv_personal_info_confirm_psw);
        confirmPswView.setInputMaxLength(20);
        confirmPswView.setValueInputType(KeyValueInputView.TYPE_PASSWORD);
        findViewById(R.id.tv_us_personal_info_what).setOnClickListener(new WhatIsThisClickListener(this));
        // When reopening an account, the trading name and both password fields become read-only
        // and are drawn in the hint colour, so the user cannot change the existing login.
        if (isAgain.equals("1")) {
            tradeNameView.setValueEditable(false);
            tradeNameView.setValueTextColor(getResources().getColor(R.color.usEditTextHintColor));
            tradePswView.setValueEditable(false);
            tradePswView.setValueTextColor(getResources().getColor(R.color.usEditTextHintColor));
            confirmPswView.setValueEditable(false);
            confirmPswView.setValueTextColor(getResources().getColor(R.color.usEditTextHintColor));
        }
    }

    private void initTitleBar() {
        showTitleBar();
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.input_personal_info), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBackClickListener(this)));
    }

    /**
     * Every listener gets this activity, so its callbacks can call back into refreshConfirmButton,
     * validateInputs or the task starters.
     */
    private void bindListeners() {
        resizeLayout.setOnResizeListener(new PersonalInfoResizeListener(this));
        nameView.setOnValueInputCompleteListener(new NameInputListener(this));
        firstNameView.setOnValueInputCompleteListener(new FirstNameInputListener(this));
        lastNameView.setOnValueInputCompleteListener(new LastNameInputListener(this));
        idCardView.setOnValueInputCompleteListener(new IdCardInputListener(this));
        addressView.setOnValueInputCompleteListener(new AddressInputListener(this));
        emailView.setOnValueInputCompleteListener(new EmailInputListener(this));
        tradeNameView.setOnValueInputCompleteListener(new TradeNameInputListener(this));
        tradePswView.setOnValueInputCompleteListener(new TradePswInputListener(this));
        confirmPswView.setOnValueInputCompleteListener(new ConfirmPswInputListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cashText.setOnClickListener(new CashAccountClickListener(this));
        depositText.setOnClickListener(new DepositAccountClickListener(this));
    }

    /**
     * 获取协议信息
     */
    private void startLoadInfo() {
        // Cancels an agreement load that is still running before a new one starts; the field then
        // tracks only the latest load.
        if (loadInfoTask != null && loadInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadInfoTask.cancelTask(true);
        }
        loadInfoTask = new PersonalAgreementTask(this, this, brokerId);
        loadInfoTask.exec();
    }

    /**
     * 提交个人信息
     */
    final void submitPersonalInfo() {
        //请求接口所用参数
        Map<String, String> params = new HashMap<>();
        // The map is built from the fields that validateInputs set; name is "" rather than null
        // when the optional name field was left empty.
        params.put("dealer", brokerId);//券商ID
        params.put("name", name);//姓名
        params.put("IDCard", idCard);//身份证号码
        params.put("address", address);//身份证上的住址
        params.put("emailAddress", email);
        params.put("username", username);
        params.put("password", password);
        params.put("accountType", Integer.toString(accountType));
        // The pinyin names are lowercased, for example "Zhang" becomes "zhang". A null or empty
        // value is sent as "".
        params.put("firstName", TextUtils.isEmpty(firstName) ? "" : firstName.toLowerCase());//姓氏全拼，小写
        params.put("lastName", TextUtils.isEmpty(lastName) ? "" : lastName.toLowerCase());
        // Issuing country and citizenship are fixed to "USA" whatever the user entered.
        params.put("countryID", "USA");//发证国家
        params.put("citizenship", "USA");//国籍
        params.put("isAgain", isAgain);//是否再次开户
        startSubmitInfo(params);
    }

    final void refreshConfirmButton() {
        // A red, clickable button means every required field has text and the two passwords match.
        // Otherwise the button is grey and ignores clicks.
        if (areAllInputsFilled()) {
            confirmButton.setBackgroundResource(R.drawable.bt_red_bg);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.bt_gray_bg);
            confirmButton.setClickable(false);
        }
    }

    private boolean areAllInputsFilled() {
        // nameView is not part of this check, so the Chinese name is optional. For example,
        // passwords "abc12345" and "abc1234" fail the final equals, and the button stays grey.
        return firstNameView.hasValue() && lastNameView.hasValue() && idCardView.hasValue() && addressView.hasValue()
                && emailView.hasValue() && tradeNameView.hasValue() && tradePswView.hasValue()
                && confirmPswView.hasValue() && tradePswView.getValueText().equals(confirmPswView.getValueText());
    }

    /**
     * 验证本地合法性
     */
    final boolean validateInputs() {
        // The checks run in form order and stop at the first failure. An empty required field
        // returns false without a toast, except address, which shows one. The button already stays
        // disabled for empty fields.
        name = nameView.getValueText();
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        firstName = firstNameView.getValueText();
        if (!StringUtils.isEmpty(firstName)) {
            // Non-empty values must also pass the matching TextMeasureUtils check, and each
            // failure shows its own message.
            if (!TextMeasureUtils.isValidPinyin(firstName)) {
                showToast("请输入您正确的姓氏全拼");
                return false;
            }
        } else {
            return false;
        }
        lastName = lastNameView.getValueText();
        if (!StringUtils.isEmpty(lastName)) {
            if (!TextMeasureUtils.isValidPinyin(lastName)) {
                showToast("请输入您正确的名字全拼");
                return false;
            }
        } else {
            return false;
        }
        idCard = idCardView.getValueText();
        if (!StringUtils.isEmpty(idCard)) {
            if (!TextMeasureUtils.isValidIdCard(idCard)) {
                showToast("请输入您正确的身份证号码");
                return false;
            }
        } else {
            return false;
        }
        address = addressView.getValueText();
        if (StringUtils.isEmpty(address)) {
            showToast("请输入您身份证上的地址");
            return false;
        }
        email = emailView.getValueText();
        if (!StringUtils.isEmpty(email)) {
            if (!TextMeasureUtils.isValidEmail(email)) {
                showToast("请输入您真实有效的邮箱");
                return false;
            }
        } else {
            return false;
        }
        username = tradeNameView.getValueText();
        if (!StringUtils.isEmpty(username)) {
            if (!TextMeasureUtils.isValidUserName(username)) {
                showToast("有效交易用户名为字母或数字组成");
                return false;
            }
        } else {
            return false;
        }
        password = tradePswView.getValueText();
        if (!StringUtils.isEmpty(password)) {
            if (!TextMeasureUtils.isValidPassword(password)) {
                showToast("有效密码为8-20位字母和数字的组合");
                return false;
            }
        } else {
            return false;
        }
        // The confirmation is compared last, so the mismatch message only appears once the
        // password itself is valid.
        if (StringUtils.isEmpty(confirmPswView.getValueText())) {
            return false;
        } else if (!password.equals(confirmPswView.getValueText())) {
            showToast("两次密码输入不一致");
            return false;
        }
        return true;
    }

    protected void applyStyle() {
        applyDefaultStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_personal_info);
        // pageName is the page label kept by BaseActivity.
        pageName = "美股开户个人信息填写";
        readIntentExtras();
        initViews();
        bindListeners();
        // The agreement load starts last, after brokerId has been read and the views are bound.
        startLoadInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the ID-card upload page for the same broker, records the analytics event and
        // closes this page. The call then still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            USUploadIDCardActivity.start(this, brokerId, 0, "0");
            AnalyticsUtils.trackEvent(this, "usocct_peinfRt_dur");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Phone registration screen. It asks the SDK whether an image captcha is needed, checks the phone
 * and captcha, requests an SMS code and starts a 120-second resend countdown. It then checks the
 * typed SMS code and hands the phone number to RegisterPasswordActivity. The request code sits in
 * a static field that start sets before launch, and it is passed on to the password page. When
 * that page returns RESULT_OK, this page records an analytics event and finishes with RESULT_OK,
 * which carries the success back toward the login page.
 */
package com.selroza.stock.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.DeviceUtils;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallback;
import jd.wjlogin_sdk.common.listener.GetImageCodeCallback;
import jd.wjlogin_sdk.common.listener.GetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.IsImageCodeNeededCallback;
import jd.wjlogin_sdk.common.listener.VerifyMessageCodeCallback;
import jd.wjlogin_sdk.model.DataResult;
import jd.wjlogin_sdk.model.ErrorMessage;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * 快速注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by start before the page launches and shared by all instances; it is read again when the
     * password page is started.
     */
    static int requestCode;

    private WJLoginHelper loginHelper; // 手机注册
    /**
     * Created empty in onCreate and replaced when the SDK returns an image captcha; the phone
     * check sends it.
     */
    PicDataInfo picData; // 验证码
    private ClearEditText phoneEdit;
    private ClearEditText verifyEdit;
    TextView verifyText; // 获取验证码
    private Button nextBtn;
    // 自动码
    LinearLayout autoCodeLayout;
    EditText autoCode;
    ImageView autoCodeImage;
    private ImageView refreshImage;
    private View loadingLayout;

    public static void start(Context context, int requestCode, boolean showExpertGuide) {
        // The code is stored statically rather than in the intent. A non-zero code needs an
        // Activity context for the cast below.
        RegisterActivity.requestCode = requestCode;
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("show_expert", showExpertGuide);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * phoneNumber and verifyCode are refreshed from the fields, untrimmed, by updateNextButton on
     * each edit or checkbox change.
     */
    String phoneNumber = "";
    private String verifyCode = "";

    /**
     * 协议
     */
    private View ruleLayout;

    private CheckBox checkBox;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the password page finishes with RESULT_OK. This page then ends with
        // RESULT_OK too, so a login page waiting on it can forward the result.
        if (resultCode == Activity.RESULT_OK) {
            // 成功
            AnalyticsUtils.trackEvent(this, "psc_lgQkrgSs_num");
            finishWithResultCode(Activity.RESULT_OK);
        }
    }

    private void sendVerifyCode(final View button) {
        // The button stays disabled while the phone and captcha check runs. A failure re-enables
        // it, and a success hands it to the countdown.
        button.setEnabled(false);
        if (picData != null) {
            String auto = autoCode.getText().toString();
            picData.setAuthCode(auto);
        }

        // imageCodeRequired tells the SDK whether the captcha in picData must be checked. It stays
        // false until checkImageCodeNeeded reports that a captcha is needed.
        loginHelper.checkImageCodeAndPhoneNum(picData, phoneNumber, imageCodeRequired, new CheckImageCodeAndPhoneNumCallback() {
            @Override
            public void onSuccess() {
                //开始验证码倒计时
                startCountdown(button);
                // The SMS request follows a successful check, and the countdown, started just
                // before it, runs whatever the SMS outcome.
                requestMessageCode();
            }

            @Override
            public void onFailed(boolean shouldRefresh, ErrorMessage errorMessage) {
                ToastUtils.showToast(RegisterActivity.this, errorMessage.getErrorMsg());
                setLoadingState(false);
                button.setEnabled(true);
            }
        });
    }

    /**
     * Seconds left before a code can be requested again; it is reset to 120 by each start and when
     * the count reaches zero.
     */
    int countdown = 120;
    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The first tick is posted at once and then one each second, so the first run shows
            // 119. The run that reaches 0, about 119 seconds later, restores the retry text,
            // re-enables the label and stops reposting.
            countdown--;
            if (countdown == 0) {
                verifyText.setText("重新获取验证码");
                verifyText.setEnabled(true);
                countdown = 120;
            } else {
                verifyText.setText(countdown + "秒后重新获取");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startCountdown(View button) {
        // button is the verify label passed from onClick; the runnable re-enables it through the
        // verifyText field.
        button.setEnabled(false);
        countdown = 120;
        // post rather than postDelayed runs the first tick right away.
        handler.post(countdownTask);
    }

    private void setLoadingState(boolean show) {
        if (show) {
            nextBtn.setEnabled(false);
            refreshImage.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            nextBtn.setEnabled(true);
            refreshImage.setEnabled(true);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED to any page that started this one for a result.
                finishWithResultCode(RESULT_CANCELED);
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.common_quick_register_text), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));

        phoneEdit = (ClearEditText) findViewById(R.id.phoneEdit);
        verifyEdit = (ClearEditText) findViewById(R.id.verifyEdit);
        verifyText = (TextView) findViewById(R.id.verifyText);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        ruleLayout = findViewById(R.id.ruleLayout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);

        autoCodeLayout = (LinearLayout) findViewById(R.id.autoCodeLayout);
        autoCode = (EditText) findViewById(R.id.autoCode);
        autoCodeImage = (ImageView) findViewById(R.id.imageViewAutoCode);
        refreshImage = (ImageView) findViewById(R.id.refreshImage);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(new RegisterInputWatcher());
        verifyEdit.addTextChangedListener(new RegisterInputWatcher());
        verifyText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);

        // Ticking or clearing the agreement box rechecks the next button, just as an edit does.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });

    }

    class RegisterInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    }

    final void updateNextButton() {
        // An 11-character phone, a 6-character code and a ticked box enable next; a 10-character
        // phone or a 5-character code disables it. Only lengths are checked here, and onClick
        // validates the number's format.
        phoneNumber = phoneEdit.getText().toString();
        verifyCode = verifyEdit.getText().toString();

        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6 && phoneNumber.length() == 11 && checkBox.isChecked()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    final void requestMessageCode() {
        // Loading covers the SMS request; either callback clears it and shows a toast.
        setLoadingState(true);
        loginHelper.getMessageCode(phoneNumber, new GetMessageCodeCallback() {
            @Override
            public void onMessageCodeSuccess(DataResult dataResult) {
                setLoadingState(false);
                ToastUtils.showToast(RegisterActivity.this, "验证码已发送，请注意查收短信");
            }

            @Override
            public void onMessageCodeFailed(boolean shouldRefresh, ErrorMessage errorMessage) {
                setLoadingState(false);
                ToastUtils.showToast(RegisterActivity.this, errorMessage.getErrorMsg());
            }
        });
    }

    /**
     * 检查是否需要验证码，如需要，则加载
     */
    private void checkImageCodeNeeded() {
        // When a captcha is needed the image is fetched at once and the captcha row is shown on
        // success. If this first query fails, imageCodeRequired keeps its default of false.
        loginHelper.isNeedImageCode(new IsImageCodeNeededCallback() {
            @Override
            public void needImageCode() {
                imageCodeRequired = true;
                loginHelper.getImageCode(new GetImageCodeCallback() {
                    @Override
                    public void onSuccess(PicDataInfo picDataInfo) {
                        imageCodeRequired = true;
                        picData = picDataInfo;
                        autoCodeLayout.setVisibility(View.VISIBLE);
                        autoCodeImage.setVisibility(View.VISIBLE);
                        Bitmap image = picData.getAuthCodeBitmap();
                        autoCodeImage.setImageBitmap(image);
                    }

                    @Override
                    public void onFailed(boolean shouldRefresh, ErrorMessage errorMessage) {
                        ToastUtils.showToast(RegisterActivity.this, errorMessage.getErrorMsg());
                    }
                });
            }

            @Override
            public void noNeedImageCode() {
                imageCodeRequired = false;
            }

            @Override
            public void onFailed(boolean shouldRefresh, ErrorMessage errorMessage) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyText://验证码
                // AccountMaskUtils checks the phone format before any SDK call; a bad number only
                // shows a toast.
                if (!AccountMaskUtils.isMobileNumber(phoneNumber)) {//注册手机校验
                    ToastUtils.showToast(this, "手机号码填写有误!");
                    return;
                }
                sendVerifyCode(v);
                break;
            case R.id.nextBtn://下一步
                if (!AccountMaskUtils.isMobileNumber(phoneNumber)) {//注册手机校验
                    ToastUtils.showToast(this, "手机号码填写有误!");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {//注册验证码校验
                    ToastUtils.showToast(this, "验证码输入有误");
                    return;
                }
                // When a captcha is required, a missing picData blocks this step; otherwise the
                // SMS code goes to the SDK for checking.
                if (imageCodeRequired && picData == null) {
                    ToastUtils.showToast(this, "请填写验证码!");
                } else
                    verifyMessageCode();
                break;
            case R.id.ruleLayout://用户服务协议
                // Opens the agreement URL from DeviceUtils in the in-app web page with isShare set
                // to false.
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("wapTitle", "注册协议");
                bundle.put("wapUrl", DeviceUtils.getRegisterProtocolUrl(this));
                bundle.put("isShare", false);
                StockWapActivity.start(this, 0, bundle);
                break;
        }
    }

    /**
     * False by default, until the SDK reports that an image code is needed.
     */
    boolean imageCodeRequired;

    /**
     * 校验信息
     */
    private void verifyMessageCode() {
        // On success the password page receives the static request code, the phone number and the
        // show_expert flag this page was started with. On failure only a toast appears.
        loginHelper.checkMessageCode(phoneNumber, verifyCode, new VerifyMessageCodeCallback() {
            @Override
            public void onVerifyMessageCodeSuccess(DataResult dataResult) {
                // 跳转到设置密码页面
                RegisterPasswordActivity.start(RegisterActivity.this, requestCode, phoneNumber, getIntent().getBooleanExtra("show_expert", false));
            }

            @Override
            public void onVerifyMessageCodeFailed(boolean isNeedRefresh, ErrorMessage errorMessage) {
                ToastUtils.showToast(RegisterActivity.this, errorMessage.getErrorMsg());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        pageName = "注册页面";

        loginHelper = UserManager.getLoginHelper();

        // An empty captcha object with auth code 0 exists from the start, so sendVerifyCode can
        // attach typed text before any image arrives.
        picData = new PicDataInfo();
        picData.setAuthCode("0");
        picData.setStEncryptKey("");

        initViews();
        bindListeners();

        // The captcha query runs once the views exist, because its callbacks show the captcha row.
        checkImageCodeNeeded();

        phoneEdit.requestFocus();
        KeyboardUtils.showKeyboard(phoneEdit);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideKeyboard(phoneEdit);
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the countdown from touching views after the page is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

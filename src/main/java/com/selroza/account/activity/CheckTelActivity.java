/*
 * Verifies the phone number an account applicant has on file with a broker. initData reads the
 * broker id and name from the launching intent and looks up the stored mobile, and initViews shows
 * that number masked and attaches text watchers and click listeners that live in separate classes.
 * Those listeners call back into the package-visible methods: checkMobileMatch gates sending the
 * SMS code, queryMobile and checkAccount start request tasks, and showOpenedDialog and goToStep
 * act on outcomes. Each request kind keeps one task field, and an unfinished earlier task is
 * cancelled before a new one replaces it.
 */
package com.selroza.account.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.account.R;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 验证手机号码的类
 */
public class CheckTelActivity extends BaseActivity {
    String tokenKey;
    TextView wrongNoticeText;
    TextView sendCodeText;
    com.selroza.account.view.CountDownTimerBase smsTimer;
    String mobile;
    StringBuilder maskedMobileBuilder;
    boolean codeEnabled = true;
    boolean codeSent = false;
    boolean checkPassed = false;
    /**
     * Number the screen currently tracks; checkMobileMatch compares it with originalMobile.
     */
    String currentMobile;
    EditText mobileEdit;
    EditText msgCodeEdit;
    ImageView codeRightIcon;
    private String brokerName;
    String brokerId;
    /**
     * Number looked up when the screen starts; queryMobile and checkAccount send this value rather
     * than currentMobile.
     */
    String originalMobile;
    private com.selroza.account.task.MobileQueryTask queryTask;
    private com.selroza.account.task.SendCodeTask sendCodeTask;
    private com.selroza.account.task.AsyncRequestTask checkAccountTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_tel);
        pageName = "验证手机号";
        initData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key only records an analytics event here and then falls through to the base
            // class handling.
            AnalyticsUtils.trackEvent(this, "occt_vephRt_num");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The screen depends on a broker id; without the broker_id extra it calls finish().
        if (extras != null && extras.containsKey("broker_id")) {
            brokerId = extras.getString("broker_id");
            brokerName = extras.getString("broker_name");
            mobile = com.selroza.account.data.BrokerMobileLookup.getMobile(brokerId);
            // Turning a missing number into "" keeps the equals call in checkMobileMatch off null
            // and lets initViews skip masking.
            mobile = StringUtils.isEmpty(mobile) ? "" : mobile;
            originalMobile = mobile;
            currentMobile = mobile;
        } else {
            finish();
        }
    }

    private void initViews() {
        initTitleBar();
        codeRightIcon = (ImageView) findViewById(R.id.iv_check_tel_code_right);
        wrongNoticeText = (TextView) findViewById(R.id.tv_check_tel_wrong_notice);
        mobileEdit = (EditText) findViewById(R.id.et_check_tel_mobile);
        // Only an 11-character number is masked: "12345678901" keeps characters 0 to 2 and 7 to
        // 10, giving "123****8901". Any other length leaves the field as laid out.
        if (!StringUtils.isEmpty(mobile) && mobile.length() == 11) {
            int length = mobile.length();
            maskedMobileBuilder = new StringBuilder(mobile.substring(0, 3));
            maskedMobileBuilder.append("****");
            maskedMobileBuilder.append(mobile.substring(7, length));
            mobileEdit.setText(maskedMobileBuilder);
        }
        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        msgCodeEdit = (EditText) findViewById(R.id.et_check_tel_msg_code);
        msgCodeEdit.addTextChangedListener(new MsgCodeTextWatcher(this));
        sendCodeText = (TextView) findViewById(R.id.tv_check_tel_send_code);
        sendCodeText.setOnClickListener(new SendCodeClickListener(this));
        findViewById(R.id.tv_check_tel_msg_help).setOnClickListener(
                new MsgHelpClickListener(this));
        findViewById(R.id.tv_check_tel_next_step).setOnClickListener(
                new CheckTelNextClickListener(this));
        // Countdown for the send-code control, built with 60000 and 1000; nothing in this class
        // starts it.
        smsTimer = new SmsCountDownTimer(this, 60000, 1000);
    }

    /**
     * A code is requested only when the tracked number still equals the one looked up at start;
     * otherwise the user just gets a toast and no request is made.
     */
    final void checkMobileMatch() {
        if (currentMobile.equals(originalMobile)) {
            sendCode();
        } else {
            ToastUtils.showToast(this, "当前手机号与获取验证码手机号不一致");
        }
    }

    private void initTitleBar() {
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.check_tel_num), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back,
                new CheckTelBackListener(this)));
    }

    final void queryMobile() {
        // If the previous query is still pending or running it is cancelled, so the field always
        // holds the newest task.
        if (queryTask != null
                && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancelTask(true);
        }
        queryTask = new CheckTelMobileTask(this, this, true, originalMobile,
                brokerId);
        queryTask.executeTask();
    }

    private void sendCode() {
        if (sendCodeTask != null
                && sendCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendCodeTask.cancelTask(true);
        }
        sendCodeTask = new SendCodeRequestTask(this, this, true, tokenKey);
        sendCodeTask.executeTask();
    }

    final void checkAccount() {
        if (checkAccountTask != null
                && checkAccountTask.getStatus() != AsyncTask.Status.FINISHED) {
            checkAccountTask.cancelTask(true);
        }
        checkAccountTask = new CheckAccountTask(this, this, true, originalMobile,
                brokerId);
        checkAccountTask.executeTask();
    }

    /**
     * The message names brokerName from the launching intent.
     */
    final void showOpenedDialog() {
        AnalyticsUtils.trackEvent(this, "occt_apaTelnum_num");
        DialogUtils.showAlertDialog(this, "", "您已在" + brokerName
                + "开过户，请申请其他证券公司", "确定",
                new AlreadyOpenedOkListener(this));
    }

    /**
     * Routes to the activity for step "1" to "5" and finishes this screen; any other step value
     * starts nothing and leaves the screen open. With completeBank the step number is passed as
     * the start step, otherwise 0: step "3" with completeBank true opens DepositAgreementActivity
     * with start step 3, with false it opens it with 0.
     */
    void goToStep(AccountApplyBean applyBean, boolean completeBank) {
        String step = applyBean.getStep();
        if (step.equals("1")) {
            UploadIDCardActivity.start(this, applyBean,
                    completeBank ? 1 : 0, 0);
            finish();
        } else if (step.equals("2")) {
            AddMoreInfoActivity.start(this, applyBean, completeBank ? 2 : 0, 0);
            finish();
        } else if (step.equals("3")) {
            DepositAgreementActivity.startDeposit(this, applyBean, completeBank ? 3 : 0, 0);
            finish();
        } else if (step.equals("4")) {
            VideoCheckActivity.start(this, applyBean, completeBank ? 4 : 0, 0);
            finish();
        } else if (step.equals("5")) {
            RiskTestActivity.start(this, applyBean, completeBank ? 5 : 0, 0);
            finish();
        }
    }

}

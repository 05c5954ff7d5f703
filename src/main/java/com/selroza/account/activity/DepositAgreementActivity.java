/*
 * Runs the deposit agreement step of account opening. onCreate reads the applicant bean and start
 * step, builds the views, loads the bank list and, when the bean has no pin, also requests an SMS
 * code. Card choice goes through onActivityResult: request 1001 returns a picked index and name,
 * where the index just past the bank list means adding a card through AddBankCardActivity under
 * request 1002. Each choice updates cardNo, bankCode, bankNo and newBankFlag, refreshPwdFields
 * shows or hides the bank password row and signing notice, and showAgreements lists matching
 * agreements. submit runs validateInput, which stores the entered passwords in fields, then sends
 * them in a parameter map through a submit task.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.R;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.bean.AgreementBaseBean;
import com.selroza.account.bean.BankIntersectionBean;
import com.selroza.account.bean.BankSupportBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.SpannableUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存管协议
 */
public class DepositAgreementActivity extends BaseActivity {

    private TextView cardText;
    private TextView bankNoticeText;
    private LinearLayout cardPwdLayout;
    private EditText cardPwdEdit;
    private EditText tradePwdEdit;
    private EditText confirmTradePwdEdit;
    private TextView agreementsText;
    private LinearLayout agreementsLayout;
    TextView moreNoticeText;
    TextView nextStepText;

    /**
     * Applicant data from the intent; supplies the company id, mobile, pin and id name used by the
     * requests and the add-card screen.
     */
    AccountApplyBean applyBean;
    /**
     * Searched by showAgreements for entries whose bank code matches the chosen bank.
     */
    List<AgreementBaseBean> agreementList;
    List<BankIntersectionBean> bankList;
    /**
     * Set when an existing card is picked. refreshPwdFields reads it before selectedSupportBank,
     * so adding a new card sets it back to null.
     */
    private BankIntersectionBean selectedBank;
    /**
     * Set when a new card is added through the add-card screen.
     */
    private BankSupportBean selectedSupportBank;
    private String cardNo;
    private String bankCode;
    private String bankNo;
    /**
     * "0" for a card picked from the list and "1" for a newly added card; sent as isNewBank.
     */
    private String newBankFlag = "0";
    private CheckBox agreeCheckBox;
    private EditText fundPwdEdit;
    private EditText confirmFundPwdEdit;
    LinearLayout fundPwdLayout;
    /**
     * Link spans for the notice text; only operateSpan is appended at start, and collapseSpan is
     * kept in this field for later use.
     */
    SpannableString collapseSpan;
    SpannableString operateSpan;
    /**
     * When true, validateInput also checks the fund password pair and submit sends fundPwd as
     * capitalPwd; otherwise the trade password is sent in its place.
     */
    boolean fundPwdRequired = false;
    private boolean bankPwdRequired = true; // 是否需要输入银行卡密码
    /**
     * tradePwd, fundPwd and extPwd are filled by validateInput and read by submit, so they hold
     * current input only after a validation pass.
     */
    private String tradePwd;
    private String fundPwd;
    private String extPwd;
    /**
     * Text of the first failed check in validateInput; submit shows it as a toast.
     */
    private String errorMessage;
    private com.selroza.account.task.BankListTask bankListTask;
    private com.selroza.account.task.SubmitDepositTask submitTask;
    private com.selroza.account.task.AsyncRequestTask smsCodeTask;
    /**
     * Set in onCreate when the bean has no pin; makes loadData also request an SMS code.
     */
    private boolean pinMissing = false;
    /**
     * Replaced in onCreate by the start_step extra. Start step 3 sends isUpdateInfo "1", and any
     * value below 3 makes the back key reopen AddMoreInfoActivity.
     */
    int startStep = 3;

    /**
     * A requestCode of 0 starts the screen plainly; any other value uses startActivityForResult,
     * which needs context to be an Activity.
     */
    public static void startDeposit(Context context, AccountApplyBean applyBean, int startStep, int requestCode) {
        Intent intent = new Intent(context, DepositAgreementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_apply_bean", applyBean);
        intent.putExtras(bundle);
        intent.putExtra("start_step", startStep);
        intent.putExtra("request_code", requestCode);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void submitDeposit(Map<String, String> params) {
        // A submit task still pending or running is cancelled, so the field always holds the
        // newest task.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.cancelTask(true);
        }
        submitTask = new DepositSubmitTask(this, this, true, params);
        submitTask.executeTask();
    }

    /**
     * Changes the hint only when a password is needed. pwdType "1", "2" or "3" selects card, query
     * or phone-banking wording, and an empty or other value falls back to a generic bank password
     * hint.
     */
    private void setCardPwdHint(boolean needPwd, String pwdType) {
        if (needPwd) {
            String hint;
            if (!StringUtils.isEmpty(pwdType)) {
                if (StringUtils.isEqual(pwdType, "1")) { // 1-银行卡密码
                    hint = "请输入" + "银行卡密码";
                } else if (StringUtils.isEqual(pwdType, "2")) { // 2-查询密码
                    hint = "请输入" + "查询密码";
                } else if (StringUtils.isEqual(pwdType, "3")) { // 3-电话银行密码
                    hint = "请输入" + "电话银行密码";
                } else {
                    hint = "请输入" + "银行密码";
                }
            } else {
                hint = "请输入" + "银行密码";
            }
            cardPwdEdit.setHint(hint);
        }

    }

    /**
     * True only for the exact value "2"; null, empty or any other value gives false.
     * refreshPwdFields uses the result as whether the bank password row is shown and checked.
     */
    private boolean isQueryPwdType(String needBankPwd) {
        boolean result = false;
        if (!StringUtils.isEmpty(needBankPwd)) {
            result = needBankPwd.equals("2");
        }
        return result;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, leaving its text in errorMessage:
     * card chosen, bank password when bankPwd is true, trade password and confirmation, fund
     * password pair when fundPwdRequired, then the agreement checkbox. Each password is trimmed
     * and must be exactly 6 characters; a trimmed trade password "12345" fails with the
     * 6-character message before the confirmation is read.
     */
    private boolean validateInput(boolean bankPwd) {
        boolean valid = false;
        // A card counts as chosen when cardText shows non-blank text, which onActivityResult sets
        // on each selection.
        if (StringUtils.isEmpty((cardText.getText().toString().trim()))) {
            errorMessage = "请先选取银行卡";
        } else {
            if (bankPwd) {
                extPwd = cardPwdEdit.getText().toString().trim();
                if (StringUtils.isEmpty((extPwd))) {

                    errorMessage = "请输入银行卡密码";
                    return valid;
                } else if (extPwd.length() != 6) {
                    errorMessage = "请输入6位的银行卡密码";
                    return valid;
                }
            }

            tradePwd = tradePwdEdit.getText().toString().trim();
            if (StringUtils.isEmpty((tradePwd))) {
                errorMessage = "请输入交易密码";
            } else if (tradePwd.length() != 6) {
                errorMessage = "请输入6位的交易密码";
            } else {
                String confirmTradePwd = confirmTradePwdEdit.getText().toString().trim();
                if (StringUtils.isEmpty((confirmTradePwd))) {
                    errorMessage = "请输入交易确认密码";
                } else if (confirmTradePwd.length() != 6) {
                    errorMessage = "请输入6位的交易确认密码";
                } else if (!tradePwd.equals(confirmTradePwd)) {
                    errorMessage = "两次输入的交易密码不一致";
                } else {
                    // Fund password checks run only after the trade password pair matches, so
                    // their messages never appear while the trade passwords are still wrong.
                    if (fundPwdRequired) {
                        fundPwd = fundPwdEdit.getText().toString().trim();
                        if (StringUtils.isEmpty(fundPwd)) {
                            errorMessage = "请输入资金密码";
                            return valid;
                        } else if (fundPwd.length() != 6) {
                            errorMessage = "请输入6位的资金密码";
                            return valid;
                        } else {
                            String confirmFundPwd = confirmFundPwdEdit.getText().toString().trim();
                            if (StringUtils.isEmpty(confirmFundPwd)) {
                                errorMessage = "请输入资金确认密码";
                                return valid;
                            } else if (confirmFundPwd.length() != 6) {
                                errorMessage = "请输入6位的资金确认密码";
                                return valid;
                            } else if (!fundPwd.equals(confirmFundPwd)) {
                                errorMessage = "两次输入的资金密码不一致";
                                return valid;
                            }
                        }
                    }
                    // The checkbox is checked last, so its message shows only once every password
                    // passes.
                    if (!agreeCheckBox.isChecked()) {
                        errorMessage = "请先阅读并同意协议";
                    } else {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Any non-empty value other than "1" means the signing notice is shown; null or empty means it
     * is hidden.
     */
    private boolean requiresSign(String bankSignType) {
        boolean result = false;
        if (!StringUtils.isEmpty(bankSignType)) {
            result = !bankSignType.equals("1");
        }
        return result;
    }

    private void loadData() {

        // The bank list is always requested; the SMS code only when the bean had no pin.
        loadBankList();
        if (pinMissing) {
            requestSmsCode();
        }
    }

    private void initViews() {
        initTitleBar();
        cardText = (TextView) findViewById(R.id.tv_deposit_agreement_card);
        bankNoticeText = (TextView) findViewById(R.id.tv_deposit_agreement_bank_notice);
        cardPwdLayout = (LinearLayout) findViewById(R.id.ll_deposit_agreement_card_password);
        cardPwdEdit = (EditText) findViewById(R.id.et_deposit_agreement_card_password);
        tradePwdEdit = (EditText) findViewById(R.id.et_deposit_agreement_set_trade_password);
        confirmTradePwdEdit = (EditText) findViewById(R.id.et_deposit_agreement_confirm_trade_password);
        agreementsText = (TextView) findViewById(R.id.tv_deposit_agreements);
        moreNoticeText = (TextView) findViewById(R.id.tv_deposit_agreement_notice_more);

        // Both link spans share the small font size and the blue text color.
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_small);
        int colorInt = getResources().getColor(R.color.textColorBlue);
        operateSpan = SpannableUtils.getSizeColorSpan("点击操作", textSize, colorInt);
        operateSpan.setSpan(new OperateSpanClickListener(this), 0, operateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        collapseSpan = SpannableUtils.getSizeColorSpan("点击收起", textSize, colorInt);
        collapseSpan.setSpan(new CollapseSpanClickListener(this), 0, collapseSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moreNoticeText.append(operateSpan);
        moreNoticeText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets clickable spans in this text receive taps, and the transparent
        // highlight hides the tint shown while pressing.
        moreNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
        fundPwdLayout = (LinearLayout) findViewById(R.id.ll_deposit_agreement_fund_password);
        fundPwdEdit = (EditText) findViewById(R.id.et_deposit_agreement_fund_password);
        confirmFundPwdEdit = (EditText) findViewById(R.id.et_deposit_agreement_confirm_fund_password);
        agreementsLayout = (LinearLayout) findViewById(R.id.ll_deposit_agreements);
        nextStepText = (TextView) findViewById(R.id.tv_deposit_agreement_next_step);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_deposit_agreements);
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListener(this));
        findViewById(R.id.rl_deposit_agreement_select_bank_card).setOnClickListener(
                new SelectBankClickListener(this));
        nextStepText.setOnClickListener(new DepositNextClickListener(this));
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back,
                new DepositBackClickListener(this)));
        addTitleRight(new TitleBarTemplateImage(this, R.drawable.icon_help_center,
                new DepositHelpClickListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.sign_deposit_agreement), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        showTitleBar();
    }

    /**
     * validateInput must pass first because it fills the password fields the map reads. extAccPwd
     * is added only when a bank password was asked for, and isUpdateInfo is "1" only for start
     * step 3; a screen opened with start step 0 sends "0".
     */
    final void submit() {
        if (!validateInput(bankPwdRequired)) {
            ToastUtils.showToast(this, errorMessage);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("extAcc", cardNo);
            params.put("trdPwd", tradePwd);
            params.put("extInst", bankCode);
            params.put("capitalPwd",
                    fundPwdRequired ? fundPwd : tradePwd);
            if (bankPwdRequired) {
                params.put("extAccPwd", extPwd);
            }
            params.put("isNewBank", newBankFlag);
            params.put("conpamyId", applyBean.getCompanyId());
            params.put("mobile", applyBean.getmTel());
            params.put("isUpdateInfo", startStep == 3 ? "1" : "0");
            submitDeposit(params);
        }
    }

    private void loadBankList() {
        // A bank list task still pending or running is cancelled before the new one is stored.
        if (bankListTask != null && bankListTask.getStatus() != AsyncTask.Status.FINISHED) {
            bankListTask.cancelTask(true);
        }
        bankListTask = new BankListLoadTask(this, this, true);
        bankListTask.executeTask();
    }

    private void requestSmsCode() {
        // An unfinished SMS code task is cancelled before the new request, which uses the bean's
        // mobile and company id.
        if (smsCodeTask != null && smsCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            smsCodeTask.cancelTask(true);
        }
        smsCodeTask = new SmsCodeRequestTask(this, this, false, applyBean
                .getmTel(), applyBean.getCompanyId());
        smsCodeTask.executeTask();
    }

    /**
     * One "name(card tail)" title per known bank, then an add-card entry that is always last. With
     * two banks there are three titles and index 2 means add a card; a null bankList leaves only
     * the add-card entry.
     */
    final List<String> buildBankOptions() {
        List<String> titles = new ArrayList<String>();
        if (bankList != null) {
            for (BankIntersectionBean bank : bankList) {
                titles.add(bank.getBankName() + "(" + bank.getCardNoEnd() + ")");
            }
        }
        titles.add(getResources().getString(R.string.add_bank_card));
        return titles;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored entirely, including the agreement refresh.
        if (data != null) {
            if (requestCode == 1001) {
                Bundle bundle = data.getExtras();
                String selectedOptionName = bundle.getString("selected_option_name");
                int index = bundle.getInt("selected_option_index");
                // An empty list makes index 0 the add-card choice, matching the single entry
                // buildBankOptions gives with no banks.
                if (bankList == null) {
                    bankList = new ArrayList<BankIntersectionBean>();
                }
                if (index == bankList.size()) {
                    // The event is recorded only when more than one bank is already listed.
                    if (bankList != null && bankList.size() > 1) {
                        AnalyticsUtils.trackEvent(this, "occt_dpagbkadnbk_pum");
                    }
                    Intent intent = new Intent(this, AddBankCardActivity.class);
                    intent.putExtra("broker_id", applyBean.getCompanyId());
                    intent.putExtra("id_name", applyBean.getIdName());
                    intent.putExtra("request_code", 1002);
                    startActivityForResult(intent, 1002);
                } else {
                    cardText.setText(selectedOptionName);
                    selectedBank = bankList.get(index);
                    cardNo = selectedBank.getCardId();
                    bankCode = selectedBank.getBankCode();
                    bankNo = selectedBank.getBankNo();
                    newBankFlag = "0";
                    // The returned value replaces the field; the local of the same name inside
                    // refreshPwdFields does not touch it.
                    bankPwdRequired = refreshPwdFields();
                }
            } else if (requestCode == 1002) {
                Bundle bundle = data.getExtras();
                String newCardNo = bundle.getString("bank_card_num");
                selectedSupportBank = (BankSupportBean) bundle.getSerializable("select_support_bank");
                // Both a card number and a bank are required; otherwise the previous selection
                // stays as it was.
                if (!StringUtils.isEmpty(newCardNo) && selectedSupportBank != null) {
                    cardNo = newCardNo;
                    selectedBank = null;
                    bankPwdRequired = refreshPwdFields();
                    // The label shows the last four digits, e.g. a 16-digit number gives
                    // substring(12, 16).
                    int length = cardNo.length();
                    String cardNoTail = cardNo.substring(length - 4, length);
                    cardText.setText(selectedSupportBank.getBank_name() + "(" + cardNoTail + ")");
                    newBankFlag = "1";
                    bankCode = selectedSupportBank.getBank_code();
                    // bankNo comes from the bank's short name here, and showAgreements compares
                    // its upper-case form with agreement bank codes.
                    bankNo = selectedSupportBank.getBank_short_name();
                }
            }
            // Runs after either request code, so the agreement list follows every card change.
            showAgreements();
        }
    }

    /**
     * Acts only when a bank code is chosen and agreements exist. The text is reset to the leading
     * agree string so earlier links are dropped, then each agreement whose bank code equals bankNo
     * in upper case gets its own clickable 《name》 link and makes the layout visible. With no match
     * the layout keeps its previous visibility.
     */
    private void showAgreements() {
        if (!StringUtils.isEmpty(bankCode) && agreementList != null && agreementList.size() > 0) {
            agreementsText.setText(getResources().getString(R.string.agree));
            for (AgreementBaseBean agreement : agreementList) {
                if (agreement.getBank_code().equals(bankNo.toUpperCase())) {
                    agreementsLayout.setVisibility(View.VISIBLE);
                    String agreementText = "《" + agreement.getAgreement_name() + "》";
                    SpannableString agreementSpan = SpannableUtils.getSizeColorSpan(agreementText,
                            getResources().getDimensionPixelSize(R.dimen.font_size_small), getResources()
                                    .getColor(R.color.textColorBlue));
                    agreementSpan.setSpan(new AgreementSpanClickListener(this, agreement), 0,
                            agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    agreementsText.append(agreementSpan);
                    agreementsText.setHighlightColor(Color.TRANSPARENT);
                    agreementsText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Reads the flags from selectedBank when set, otherwise from selectedSupportBank; with
     * neither, both stay false. Shows or hides the signing notice and card password row, sets the
     * password hint, and returns whether a bank password is needed.
     */
    private boolean refreshPwdFields() {
        boolean bankPwdRequired = false;
        boolean bankSignRequired = false;
        if (selectedBank != null) {
            bankPwdRequired = isQueryPwdType(selectedBank.getNeed_bank_pwd());
            bankSignRequired = requiresSign(selectedBank.getBank_sign_type());
            setCardPwdHint(bankPwdRequired, selectedBank.getBank_pwd_type());
        } else if (selectedSupportBank != null) {
            bankPwdRequired = isQueryPwdType(selectedSupportBank.getNeed_bank_pwd());
            bankSignRequired = requiresSign(selectedSupportBank.getBank_sign_type());
            setCardPwdHint(bankPwdRequired, selectedSupportBank.getBank_pwd_type());
        }
        bankNoticeText.setVisibility(bankSignRequired ? View.VISIBLE : View.GONE);
        cardPwdLayout.setVisibility(bankPwdRequired ? View.VISIBLE : View.GONE);
        return bankPwdRequired;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_agreement);
        pageName = "签订存款协议";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("account_apply_bean")) {
            applyBean = (AccountApplyBean) bundle.getSerializable("account_apply_bean");
            // Bundle.getInt gives 0 when the key is absent, though startDeposit always puts it.
            startStep = bundle.getInt("start_step");
            // A missing pin makes loadData request an SMS code as well.
            if (StringUtils.isEmpty(applyBean.getPin())) {
                pinMissing = true;
            }
        } else {
            finish();
        }
        initViews();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A flow that began before this step, such as start step 0 from CheckTelActivity
            // without completeBank, reopens AddMoreInfoActivity with the same start step; the
            // screen finishes on every back press.
            if (startStep < 3) {
                AnalyticsUtils.trackEvent(this, "occt_dpagRt_num");
                AddMoreInfoActivity.start(this, applyBean, startStep, 0);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

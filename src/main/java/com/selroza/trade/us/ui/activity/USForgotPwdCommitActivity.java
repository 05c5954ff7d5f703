/*
 * Drives the last step of a password reset for a US securities account: the user enters a
 * verification code plus a new password twice, and the screen submits them with a reset id. Extras
 * from the starting intent seed the dealer, username, email, reset id and title. FieldTextWatcher
 * copies each field into a string field and re-evaluates the Next button. ForgetPwdVerifyTask
 * requests a code and supplies a fresh reset id, and ResetPasswordTask submits the encrypted
 * password. A countdown on the verify label is driven by TimerTickEvent, which is received only
 * between onResume and onStop.
 */
package com.selroza.trade.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.TimerTickEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.PasswordUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.us.task.ForgetPwdVerifyTask;
import com.selroza.trade.us.task.ResetPasswordTask;
import com.selroza.trade.us.bean.USForgetPwdVerifyBean;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.bean.USSecurityBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写信息重置密码
 */
public class USForgotPwdCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every method below first passes this field and a per-method integer to PatchProxy.isSupport;
     * when that returns true the call is handed to PatchProxy.accessDispatch and the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are filled from intent extras in readExtras; resetId and email may later be
     * replaced by a successful verify request.
     */
    private String dealer;
    private String username;
    private String resetId;
    /**
     * Holds the remaining ticks: startCountdown sets it, each TimerTickEvent lowers it by one, and
     * updateCountdown reacts to the new value.
     */
    private int countdownSeconds;
    private String email;
    private String title;

    private EditText codeEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    /**
     * These start as empty strings rather than null, so updateNextButton's emptiness checks and
     * equals calls work before the user has typed anything.
     */
    private String verifyCode = "";
    private String newPassword = "";
    private String confirmPassword = "";
    private String tempText = "";

    private TextView customerText;
    private TextView verifyCodeText;
    private TextView tipText;
    private Button nextButton;

    private boolean codeEdited = false;

    /**
     * At most one verify task and one reset task are tracked; starting a new request cancels the
     * previous one if its status is not FINISHED.
     */
    private ForgetPwdVerifyTask verifyTask;
    private ResetPasswordTask resetTask;

    /**
     * Copies the map into the intent as extras; a requestCode of 0 starts the screen plainly,
     * while any other value casts context to Activity, so callers passing a nonzero code must pass
     * an Activity.
     */
    public static void start(Context context, int requestCode, Map<String, Object> pars) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), pars}, null, changeQuickRedirect, true, 2682, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), pars}, null, changeQuickRedirect, true, 2682, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, USForgotPwdCommitActivity.class);
        IntentUtils.putExtras(intent, pars);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2683, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2683, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters: readExtras must run before initViews, because initViews uses title and
        // showEmailTip uses email, and loadCustomerPhone needs the views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_us_forgot_pwd_commit);

        pageName = "美股忘记密码重置";

        readExtras();
        initViews();
        bindTextWatchers();

        loadCustomerPhone();

        // Focus goes to the code field and the keyboard is shown, since the code is the first
        // value needed.
        codeEdit.requestFocus();
        KeyboardUtils.showKeyboard(codeEdit);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2684, new Class[0], Void.TYPE);
            return;
        }
        // The EventBus registration here is matched by the unregister in onStop, so the countdown
        // only decreases while the screen is between these two callbacks.
        super.onResume();
        EventBusUtils.register(this);
    }

    /**
     * Reads the extras written by start; a missing key leaves the field null. The reset id is read
     * under the lower-case key "resetid".
     */
    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2685, new Class[0], Void.TYPE);
            return;
        }
        username = getIntent().getStringExtra("username");
        dealer = getIntent().getStringExtra("dealer");
        email = getIntent().getStringExtra("email");
        resetId = getIntent().getStringExtra("resetid");
        title = getIntent().getStringExtra("title");
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2686, new Class[0], Void.TYPE);
            return;
        }
        // The title-bar back image calls exit() when tapped.
        TitleBarTemplateImage.ImageClickListener onBackListener = new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2678, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2678, new Class[]{View.class}, Void.TYPE);
                } else {
                    exit();
                }
            }
        };
        TitleBarTemplateImage backTemplate = new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, onBackListener);
        addTitleLeft(backTemplate);
        TitleBarTemplateText middleTitle = new TitleBarTemplateText(this, title,
                getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size));
        addTitleMiddle(middleTitle);

        codeEdit = (EditText) findViewById(AppResources.IdRes.codeEdit);
        newPwdEdit = (EditText) findViewById(AppResources.IdRes.edt_us_forgot_pwd_new);
        confirmPwdEdit = (EditText) findViewById(AppResources.IdRes.edt_us_forgot_pwd_confirm);
        verifyCodeText = (TextView) findViewById(AppResources.IdRes.verifyText);
        tipText = (TextView) findViewById(AppResources.IdRes.txt_us_forgot_pwd_tip);
        nextButton = (Button) findViewById(AppResources.IdRes.nextBtn);
        customerText = (TextView) findViewById(AppResources.IdRes.customerText);

        showEmailTip();
    }

    /**
     * With an email, the tip is formatted to include that address; with a null or empty email a
     * generic tip without an address is shown instead.
     */
    private void showEmailTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2687, new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            tipText.setText(AppResources.TradeStrings.us_forget_pwd_tip2);
        } else {
            tipText.setText(getString(AppResources.TradeStrings.us_forget_pwd_tip, email));
        }
    }

    /**
     * Each watcher gets an index that selects which field it copies: 0 for the code, 1 for the new
     * password and 2 for the confirmation.
     */
    private void bindTextWatchers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2688, new Class[0], Void.TYPE);
            return;
        }
        codeEdit.addTextChangedListener(new FieldTextWatcher(0));
        newPwdEdit.addTextChangedListener(new FieldTextWatcher(1));
        confirmPwdEdit.addTextChangedListener(new FieldTextWatcher(2));

        verifyCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Scans the stored securities list for the first entry whose dealerCode equals dealer. If
     * dealer is empty, or no entry matches, currentSecurity stays null and the customer line is
     * hidden.
     */
    private void loadCustomerPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2689, new Class[0], Void.TYPE);
            return;
        }
        USSecuritiesBean securitiesData = AccountHelper.getSecuritiesBean(this);
        USSecurityBean currentSecurity = null;
        if (securitiesData != null && securitiesData.data != null) {
            List<USSecurityBean> securitiesList = securitiesData.data;
            int N = securitiesList.size();
            for (int i = 0; i < N; ++i) {
                USSecurityBean item = securitiesList.get(i);
                if (!TextUtils.isEmpty(dealer) && dealer.equals(item.dealerCode)) {
                    currentSecurity = item;
                    break;
                }
            }
        }

        // The customer line is shown only when the matched entry has a phone number that
        // isPhoneEmpty does not reject, and the formatted string is rendered as HTML.
        if (currentSecurity != null && !isPhoneEmpty(currentSecurity.phonenumber)) {
            customerText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_login_customer,
                    currentSecurity.phonenumber)));
        } else {
            customerText.setVisibility(View.GONE);
        }

        // XXX 如果第一次跳转过来就是有resetId，自动开始倒计时
        if (!TextUtils.isEmpty(resetId)) {
            // The countdown starts here, before any user action, so the verify label starts
            // disabled whenever the screen opens with a reset id.
            startCountdown();
        }
    }

    /**
     * Runs on the main thread for each timer tick. Lowering the field before updateCountdown means
     * that after startCountdown sets 120, the first tick shows 119.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimerTickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2690, new Class[]{TimerTickEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2690, new Class[]{TimerTickEvent.class}, Void.TYPE);
            return;
        }
        countdownSeconds -= 1;
        updateCountdown(countdownSeconds);
    }

    /**
     * The parameter shadows the field of the same name. A negative value ends the countdown: the
     * timer stops and the label is re-enabled with its normal text and blue border. A value of
     * zero or more shows that number with "秒", a cleared background and the hint color. For
     * example, the tick that lowers 0 to -1 restores the label.
     */
    private void updateCountdown(int countdownSeconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(countdownSeconds)}, this, changeQuickRedirect, false, 2691, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(countdownSeconds)}, this, changeQuickRedirect, false, 2691, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (countdownSeconds < 0) {
            stopCountdown();

            // setEnabled(true) is needed because startCountdown disabled the label; the else
            // branch never re-enables it, so the label stays disabled for the whole countdown.
            verifyCodeText.setEnabled(true);
            verifyCodeText.setText(AppResources.TradeStrings.verify_code_get);
            verifyCodeText.setBackgroundResource(AppResources.SelectorRes.comm_border_blue_selector);
            verifyCodeText.setTextColor(getResources().getColor(AppResources.TradeColors.common_color_pool_blue));
        } else {
            verifyCodeText.setText(countdownSeconds + "秒");
            verifyCodeText.setBackgroundDrawable(null);
            verifyCodeText.setTextColor(getResources().getColor(AppResources.TradeColors.common_color_hint));
        }
    }

    /**
     * Disables the label before starting the timer, so the label cannot start a second code
     * request until updateCountdown receives a negative value. The label text changes only on the
     * first tick.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2692, new Class[0], Void.TYPE);
            return;
        }
        verifyCodeText.setEnabled(false);
        countdownSeconds = 120;
        ActivityLifecycleTracker.getInstance().startTimer();
    }

    private void stopCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2693, new Class[0], Void.TYPE);
            return;
        }
        // Stops the shared tracker's timer; the tick count held in countdownSeconds is not reset
        // here.
        ActivityLifecycleTracker.getInstance().stopTimer();
    }

    /**
     * Enables Next only when all three strings are non-empty and both passwords match. The
     * password format is not checked here; onClick checks it.
     */
    private void updateNextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(verifyCode)
                && !TextUtils.isEmpty(newPassword)
                && !TextUtils.isEmpty(confirmPassword)
                && newPassword.equals(confirmPassword)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2695, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2695, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The checks run in a fixed order and only the first failing one shows a toast. For
        // example, an empty code with mismatched passwords only reports the missing code.
        int id = v.getId();
        if (id == AppResources.IdRes.verifyText) {
            sendVerifyCode();
        } else if (id == AppResources.IdRes.nextBtn) {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast(this, "请输入验证码");
            } else if (TextUtils.isEmpty(newPassword)) {
                ToastUtils.showToast(this, "请输入新密码");
            } else if (!PasswordUtils.isValidPassword(newPassword)) {
                ToastUtils.showToast(this, "密码是8-20位字母和数字组合");
            } else if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.showToast(this, "请输入确认密码");
            } else if (!newPassword.equals(confirmPassword)) {
                ToastUtils.showToast(this, "两次输入的密码不一致");
            } else {
                submitReset();
            }
        }
    }

    private void sendVerifyCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished previous verify request is cancelled before a new one replaces it in
        // verifyTask.
        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            verifyTask.cancelTask(true);
        }

        verifyTask = new ForgetPwdVerifyTask(this, true, dealer, username) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USForgetPwdVerifyBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2679, new Class[]{USForgetPwdVerifyBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2679, new Class[]{USForgetPwdVerifyBean.class}, Void.TYPE);
                    return;
                }
                // Acts only when both the response and its data are present. The returned
                // passwordResetID replaces resetId even if it is empty, while email is replaced
                // only when the response carries a non-empty one.
                if (data != null && data.data != null) {
                    ToastUtils.showToast(USForgotPwdCommitActivity.this, data.msg);
                    resetId = data.data.passwordResetID;
                    if (!TextUtils.isEmpty(data.data.email)) {
                        email = data.data.email;
                    }
                    // The tip is refreshed before the countdown starts, so it shows the email the
                    // code was sent to.
                    showEmailTip();
                    startCountdown();
                }
            }
        };
        // The task is created with this activity and a true flag, and exec starts it; its other
        // callbacks are not overridden here.
        verifyTask.exec();
    }

    private void submitReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.TYPE);
            return;
        }
        // Passing -1 ends any running countdown and re-enables the verify label before submitting.
        updateCountdown(-1);
        if (resetTask != null && resetTask.getStatus() != AsyncTask.Status.FINISHED) {
            resetTask.cancelTask(true);
        }

        // Only the output of DesUtils.encrypt is sent, together with the dealer, the entered code
        // and the current resetId.
        String password = DesUtils.encrypt(newPassword);
        resetTask = new ResetPasswordTask(this, true, dealer, verifyCode, resetId, password) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2680, new Class[]{BaseBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2680, new Class[]{BaseBean.class}, Void.TYPE);
                    return;
                }
                // A non-null response shows its message and finishes with RESULT_OK. The login
                // screen for the stored default company is opened first only when that company's
                // id is non-empty.
                if (data != null) {
                    ToastUtils.showToast(USForgotPwdCommitActivity.this, data.msg);

                    TradeAccountInfoBean accountInfoBean = TradeAccountHelper.getTradeAccountInfo(USForgotPwdCommitActivity.this);
                    if (accountInfoBean != null
                            && accountInfoBean.data != null
                            && accountInfoBean.data.usDefaultCompayInfo != null
                            && !TextUtils.isEmpty(accountInfoBean.data.usDefaultCompayInfo.compayId)) {
                        //证券登录页面
                        USSecuritiesLoginActivity.start(USForgotPwdCommitActivity.this,
                                accountInfoBean.data.usDefaultCompayInfo.compayId,
                                accountInfoBean.data.usDefaultCompayInfo.account,
                                false,
                                9010);
                    }
                    // Finishing with RESULT_OK happens whether or not the login screen was opened,
                    // so a caller using a request code learns the reset went through.
                    finishWithResultCode(Activity.RESULT_OK);
                }
            }
        };
        resetTask.exec();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering here stops tick delivery, so countdownSeconds does not change while the
        // screen is not visible. The keyboard opened in onCreate is hidden.
        super.onStop();
        EventBusUtils.unregister(this);
        KeyboardUtils.hideKeyboard(codeEdit);
    }

    /**
     * Returns true for null, an empty string or the literal "暂无", so any of these hides the
     * customer line.
     */
    private boolean isPhoneEmpty(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 2699, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 2699, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            return true;
        }
        if ("暂无".equals(phoneNumber)) {
            return true;
        }
        return false;
    }

    /**
     * One instance per input field; the index chosen in bindTextWatchers selects which activity
     * field it updates.
     */
    class FieldTextWatcher implements TextWatcher {
        public ChangeQuickRedirect changeQuickRedirect;
        int position = 0;

        public FieldTextWatcher(int fieldPosition) {
            position = fieldPosition;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2681, new Class[]{Editable.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2681, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // Each branch reads the full current text of its EditText rather than the Editable
            // passed in, and stores it in the matching field.
            if (position == 0) {
                // codeEdited is set on any change to the code field, including deleting all of its
                // text.
                codeEdited = true;
                verifyCode = codeEdit.getText().toString();
            } else if (position == 1) {
                newPassword = newPwdEdit.getText().toString();
            } else if (position == 2) {
                confirmPassword = confirmPwdEdit.getText().toString();
            }
            // Runs after every change in any of the three fields, so the Next button always
            // reflects the latest values.
            updateNextButton();
        }
    }
}

/*
 * Drives the SMS-code step of registration. A countdown keeps the resend control disabled. A
 * resend asks the login helper for a new code and restarts the countdown with the seconds it
 * returns. The next button checks the typed code and opens the password step on success. onCreate
 * must find the views before calling initListeners and startCountdown, which use them. The
 * countdown field, the handler and countdownRunnable are shared state: startCountdown writes the
 * seconds, the runnable decrements them once a second, and onDestroy drops any queued tick.
 */
package com.selroza.frame.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.SuccessResult;

/**
 * 输入短信验证码
 */
public class InputMessageCodeActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView getCodeButton;
    private Button nextButton;
    /**
     * Seconds left; the 120 here is always replaced by startCountdown before the first tick reads
     * it.
     */
    private int countdown = 120;
    private String phoneNumber;
    /**
     * Created while the activity is constructed, so it uses that thread's looper, the main one,
     * and ticks may touch views.
     */
    Handler handler = new Handler();
    private WJLoginHelper loginHelper;
    private ClearEditText codeEdit;
    /**
     * One tick per second: decrement first, then either show the remaining seconds and post again,
     * or re-enable the resend control and stop. Starting from 120, the first tick shows 119 at
     * once, later ticks show 118 down to 0 a second apart, and the tick after 0 takes countdown to
     * -1 and enables the control, about 120 seconds after the start.
     */
    Runnable countdownRunnable = new Runnable() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6497, new Class[]{}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6497, new Class[]{}, void.class);
                return;
            }
            countdown--;
            if (countdown < 0) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(AppResources.StringIds.verify_code_get_reg);
                // Removes any other copy of this tick still in the queue, so none runs after the
                // control is enabled.
                handler.removeCallbacks(this);
            } else {
                // The string resource takes the seconds as its format argument, and the result is
                // parsed as HTML before display.
                getCodeButton.setText(Html.fromHtml(getString(AppResources.StringIds.verify_code_time_reg, countdown)));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6503, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6503, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activity_message_code);
        Intent intent = getIntent();
        // The phone number feeds both the resend and check calls; the expiry extra sets the first
        // countdown and falls back to 120 seconds when absent.
        phoneNumber = intent.getStringExtra("phoneNum");
        int countDown = intent.getIntExtra("pwdExpireTime", 120);
        addTitleLeft(new TitleBarTemplateImage(InputMessageCodeActivity.this, AppResources.DrawableIds.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick2(View mView) {

                        if (PatchProxy.isSupport(new Object[]{mView}, this, changeQuickRedirect, false, 6491, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{mView}, this, changeQuickRedirect, false, 6491, new Class[]{View.class}, void.class);
                            return;
                        }
                        // Same dialog and action as the hardware back key, so both ways out ask
                        // before leaving.
                        showConfirmDialog(InputMessageCodeActivity.this, "提示", "点击“返回”将中断注册，确定返回？", "back");
                    }
                })
        );
        addTitleMiddle(new TitleBarTemplateText(InputMessageCodeActivity.this, getString(AppResources.StringIds.common_quick_register_text), getResources().getDimension(AppResources.DimenIds.stock_title_bar_middle_font_size)));

        loginHelper = LoginHelperProvider.getLoginHelper();

        getCodeButton = (TextView) findViewById(AppResources.IdIds.get);
        codeEdit = (ClearEditText) this.findViewById(AppResources.IdIds.msgCodeEdit);
        nextButton = (Button) this.findViewById(AppResources.IdIds.nextBtn);
        // Both calls below use the views found above; calling them before findViewById would hit
        // null fields.
        initListeners();

        // The resend control starts disabled and becomes usable only when this first countdown
        // runs out.
        startCountdown(countDown);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6504, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6504, new Class[]{}, void.class);
            return;
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6492, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6492, new Class[]{View.class}, void.class);
                    return;
                }
                requestMessageCode();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6496, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6496, new Class[]{View.class}, void.class);
                    return;
                }
                // Only a code that is empty after trimming is stopped here; any other text goes to
                // the server check. The empty action makes the dialog's confirm button only
                // dismiss it.
                String code = codeEdit.getText().toString().trim();
                if (code.length() == 0) {
                    showConfirmDialog(InputMessageCodeActivity.this, "输入短信密码", "请输入短信验证码。", "");
                    return;
                }
                // On success the password step opens for the same phone number; a failure or error
                // only shows a toast, leaving the user here to try again.
                loginHelper.checkMessageCode(phoneNumber, code, "86", new OnCommonCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {

                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6493, new Class[]{}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6493, new Class[]{}, void.class);
                            return;
                        }
                        RegisterPasswordActivity.start(InputMessageCodeActivity.this, 0, phoneNumber);
                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6494, new Class[]{FailResult.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6494, new Class[]{FailResult.class}, void.class);
                            return;
                        }
                        String message = failResult.getMessage();
                        ToastUtils.showToast(InputMessageCodeActivity.this, message);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {

                        if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6495, new Class[]{ErrorResult.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6495, new Class[]{ErrorResult.class}, void.class);
                            return;
                        }
                        ToastUtils.showToast(InputMessageCodeActivity.this, errorResult.getErrorMsg());

                    }
                });
            }
        });
    }

    /**
     * Any queued tick is removed before a new one is posted, so a second call restarts the
     * countdown instead of running two chains at once.
     */
    private void startCountdown(int countDown) {
        if (PatchProxy.isSupport(new Object[]{countDown}, this, changeQuickRedirect, false, 6505, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{countDown}, this, changeQuickRedirect, false, 6505, new Class[]{int.class}, void.class);
            return;
        }
        // The value is stored before posting, and the first tick decrements it, so the first
        // number shown is countDown - 1; a value of 0 or less enables the control on that first
        // tick.
        countdown = countDown;
        getCodeButton.setEnabled(false);
        handler.removeCallbacks(countdownRunnable);
        // post, not postDelayed, so the first tick runs on the next pass of the looper instead of
        // after a second.
        handler.post(countdownRunnable);
    }

    @Override
    public void onDestroy() {
        // Drops a queued tick so the runnable neither updates views of a destroyed activity nor
        // keeps it referenced from the handler queue.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    private void requestMessageCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6506, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6506, new Class[]{}, void.class);
            return;
        }
        // A successful request restarts the countdown with the seconds in the result, replacing
        // whatever is left of the running one.
        loginHelper.getMessageCode(phoneNumber, "86", new OnDataCallback<SuccessResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SuccessResult successResult) {

                if (PatchProxy.isSupport(new Object[]{successResult}, this, changeQuickRedirect, false, 6498, new Class[]{SuccessResult.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{successResult}, this, changeQuickRedirect, false, 6498, new Class[]{SuccessResult.class}, void.class);
                    return;
                }
                startCountdown(successResult.getIntVal());
            }

            @Override
            public void onFail(FailResult failResult) {

                if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6499, new Class[]{FailResult.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6499, new Class[]{FailResult.class}, void.class);
                    return;
                }
                String message = failResult.getMessage();
                // Prints the message and reply code to standard output before any toast.
                System.out.println("message----" + message + "code---" + failResult.getReplyCode());
                // Whatever the reply code, the server's message is shown as a toast.
                if (failResult.getReplyCode() == 23)
                {

                    ToastUtils.showToast(InputMessageCodeActivity.this, message);

                } else {
                    if (failResult.getReplyCode() == 31) {

                        ToastUtils.showToast(InputMessageCodeActivity.this, message);

                    } else {
                        ToastUtils.showToast(InputMessageCodeActivity.this, message);
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6500, new Class[]{ErrorResult.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6500, new Class[]{ErrorResult.class}, void.class);
                    return;
                }
                ToastUtils.showToast(InputMessageCodeActivity.this, errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Cancel only dismisses. Confirm calls exit() first when action is "back", then dismisses; any
     * other action, including the empty one, only dismisses. action must not be null, since equals
     * is called on it; every caller here passes a literal.
     */
    private void showConfirmDialog(Context context, String title, String message, final String action) {


        if (PatchProxy.isSupport(new Object[]{context, title, message, action}, this, changeQuickRedirect, false, 6507, new Class[]{Context.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, title, message, action}, this, changeQuickRedirect, false, 6507, new Class[]{Context.class, String.class, String.class, String.class}, void.class);
            return;
        }
        DialogUtils.getInstance().showDialog(context, title, message, "取消", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final DialogInterface dialog, final int which) {


                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 6501, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 6501, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                dialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 6502, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 6502, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                if (action.equals("back")) {
                    exit();
                }
                dialog.dismiss();

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6508, new Class[]{int.class, KeyEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6508, new Class[]{int.class, KeyEvent.class}, boolean.class);
        }
        // Returning true consumes the back key, so the default handling does not close the screen
        // before the dialog is confirmed; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog(this, "提示", "点击“返回”将中断注册，确定返回？", "back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

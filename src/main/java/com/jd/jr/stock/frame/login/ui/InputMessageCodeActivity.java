/*
 * Second step of phone registration: the user types the SMS code sent to phoneNum, WJLoginHelper
 * checks it, and on success RegisterPasswordActivity opens. A countdown on the resend view, driven
 * by countdownRunnable on the main handler, keeps resending disabled until it runs out. Its length
 * comes first from the intent's pwdExpireTime and later from each successful getMessageCode.
 * Leaving through the title icon or the back key needs a confirmation. A RegisterEvent with code 1
 * closes the page; the EventBus registration made in onCreate is undone in onDestroy, together
 * with any pending countdown tick.
 */
package com.jd.jr.stock.frame.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.login.handler.RegisterEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.login.ui.RegisterPasswordActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.SuccessResult;

import org.greenrobot.eventbus.Subscribe;

/**
 * 输入验证码的页面
 */
public class InputMessageCodeActivity extends BaseActivity {

    private ClearEditText codeEdit;
    private TextView codeTimerView;
    private Button nextButton;
    /**
     * Shared helper from LoginUtils, used both to send and to check codes; it is assigned before
     * initListeners, so click handlers always find it set.
     */
    private WJLoginHelper loginHelper;

    private String phoneNum;//电话号码

    /**
     * Seconds left on the resend timer. startCountdown always overwrites it in onCreate, so this
     * 120 matters only before then.
     */
    private int countdown = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_message_code);
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        // Falls back to 120 seconds when the extra is absent.
        int pwdExpireTime = intent.getIntExtra("pwdExpireTime", 120);
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                // The "back" flag makes the dialog's confirm button exit the page.
                showConfirmDialog(InputMessageCodeActivity.this, "提示", "点击“返回”将中断注册，确定返回？", "back");

            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.common_quick_register_text), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        loginHelper = LoginUtils.getWJLoginHelper();

        codeTimerView = (TextView) findViewById(R.id.get);
        codeEdit = (ClearEditText) findViewById(R.id.msgCodeEdit);

        nextButton = (Button) findViewById(R.id.nextBtn);
        initListeners();
        // Runs after the views are bound, because the runnable writes to codeTimerView at once.
        startCountdown(pwdExpireTime);
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the one-second repost chain, so it no longer updates views
        // of a destroyed activity.
        getMainHandler().removeCallbacks(countdownRunnable);
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RegisterEvent event) {
        // Only code 1 closes this page; any other code is ignored.
        if (event.code == 1) {
            finish();
        }
    }


    /**
     * 设置获取验证码和下一步按钮的点击事件
     */
    private void initListeners() {
        codeTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMessageCode();//获取验证码的接口
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // Whitespace-only input also counts as empty because of trim. The dialog gets an
                // empty flag, so confirming only dismisses it.
                if (code.length() == 0) {
                    showConfirmDialog(InputMessageCodeActivity.this, "输入短信密码", "请输入短信验证码。", "");
                    return;
                }
                // The country code "86" is fixed here and in the request for a new code.
                loginHelper.checkMessageCode(phoneNum, code, "86", new OnCommonCallback() {
                    @Override
                    public void onSuccess() {
                        //去设置密码的页面
                        RegisterPasswordActivity.start(InputMessageCodeActivity.this, 0, phoneNum);
                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        // Failures and errors only show a toast, and the page stays open for
                        // another try.
                        String msg = failResult.getMessage();
                        ToastUtils2.showToast(InputMessageCodeActivity.this, msg);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        ToastUtils2.showToast(InputMessageCodeActivity.this, errorResult.getErrorMsg());
                    }
                });
            }
        });
    }

    /**
     * 启动计时器
     *
     * @param countdown
     */
    private void startCountdown(int countdown) {
        // Resets the remaining time and disables resend. Any pending tick is removed before
        // posting, so a second chain isn't started alongside the first.
        this.countdown = countdown;
        codeTimerView.setEnabled(false);
        getMainHandler().removeCallbacks(countdownRunnable);
        getMainHandler().post(countdownRunnable);
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the display. Starting from 120, the first tick shows 119
            // and the last visible tick shows 0. The next tick, about 120 seconds after the start,
            // reaches -1, re-enables the view and stops reposting.
            countdown--;
            if (countdown < 0) {
                codeTimerView.setEnabled(true);
                codeTimerView.setText(R.string.verify_code_get_reg);
                getMainHandler().removeCallbacks(this);
            } else {
                codeTimerView.setText(StringUtils2.toDisplayText(getString(R.string.verify_code_time_reg, countdown)));
                getMainHandler().postDelayed(this, 1000);
            }
        }
    };


    private void requestMessageCode() {
        loginHelper.getMessageCode(phoneNum, "86", new OnDataCallback() {
            @Override
            public void onSuccess(Object o) {
                // The payload is cast to SuccessResult, and its int value becomes the new
                // countdown length in seconds.
                SuccessResult result = (SuccessResult) o;
                handleSuccess(result);

            }

            public void handleSuccess(SuccessResult result) {
                startCountdown(result.getIntVal());

            }

            @Override
            public void onFail(FailResult failResult) {
                // Every reply code, 23 and 31 included, ends in a toast of the message. The timer
                // is left untouched on failure.
                String msg = failResult.getMessage();
                System.out.println("message----" + msg + "code---" + failResult.getReplyCode());
                if (failResult.getReplyCode() == 23) {
                    ToastUtils2.showToast(InputMessageCodeActivity.this, msg);

                }else if (failResult.getReplyCode() == 31) {
                    ToastUtils2.showToast(InputMessageCodeActivity.this, msg);

                }else {
                    ToastUtils2.showToast(InputMessageCodeActivity.this, msg);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ToastUtils2.showToast(InputMessageCodeActivity.this, errorResult.getErrorMsg());

            }
        });
    }

    /**
     * 确认对话框
     *
     * @param context
     * @param title   标题
     * @param content 提示内容
     * @param flag    为空时为普通的显示弹框  back为点击确认后退出页面
     */
    private void showConfirmDialog(Context context, String title, String content, final String flag) {
        // Cancel only dismisses. Confirm first exits when flag equals "back", then dismisses.
        DialogUtils2.getInstance().showDialog(context, title, content, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("back".equals(flag)) {
                    exitActivity();
                }
                dialog.dismiss();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the page stays open until the user confirms in
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog(this, "提示", "点击“返回”将中断注册，确定返回？", "back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

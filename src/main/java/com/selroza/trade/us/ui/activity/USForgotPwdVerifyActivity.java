/*
 * Collects a trading username for a password reset, confirms it with the server when needed, and
 * then requests reset details before passing them on to the commit screen. start packs the trade
 * name, title and dealer code into the intent. onCreate reads them back, builds the views and
 * attaches the text watcher, and only then prefills the field, so the watcher copies the prefill
 * into username. Pressing next either submits at once, when the typed name matches the prefilled
 * one, or first runs a name check whose success path calls submitVerify. A RESULT_OK coming back
 * from the next screen finishes this one with that result.
 */
package com.selroza.trade.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.us.task.CheckTradeNameTask;
import com.selroza.trade.us.task.ForgetPwdVerifyTask;
import com.selroza.trade.us.bean.USCheckTradeNameBean;
import com.selroza.trade.us.bean.USForgetPwdVerifyBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class USForgotPwdVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust patch hook read by every PatchProxy.isSupport check in this class. When that check
     * passes, the method forwards its arguments to the installed patch through accessDispatch and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText codeEdit;
    private Button nextButton;

    /**
     * Starts as an empty string rather than null, so the isEmpty check and
     * username.equals(transName) in onClick can run before any text is typed. After that it
     * mirrors codeEdit through UsernameWatcher.
     */
    private String username = "";

    /**
     * transName, title and dealerCode come from the launch intent extras. transName may be null or
     * empty; then nothing is prefilled and onClick always takes the name-check path.
     */
    private String transName;
    private String title;
    private String dealerCode;

    /**
     * Both tasks are held so that a new request can cancel one that is still running; each submit
     * or check replaces the previous task.
     */
    private CheckTradeNameTask checkNameTask;
    private ForgetPwdVerifyTask verifyTask;

    /**
     * A requestCode of 0 starts the screen without expecting a result. Any other value casts
     * context to Activity, so a caller passing a non-zero code must pass an Activity or the cast
     * throws ClassCastException.
     */
    public static void start(Context context, int requestCode, String transName, String title, String dealerCode) {
        if (PatchProxy.isSupport(new Object[]{context,new Integer(requestCode),transName,title,dealerCode}, null, changeQuickRedirect, true, 2704, new Class[]{Context.class,int.class,String.class,String.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context,new Integer(requestCode),transName,title,dealerCode}, null, changeQuickRedirect, true, 2704, new Class[]{Context.class,int.class,String.class,String.class,String.class}, void.class);
        } else {
            Intent intent = new Intent(context, USForgotPwdVerifyActivity.class);
            intent.putExtra("trans_name", transName);
            intent.putExtra("title", title);
            intent.putExtra("dealerCode", dealerCode);
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2705, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2705, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.activity_us_forgot_pwd_verify);
            this.pageName = "忘记密码获得验证码";
            transName = getIntent().getStringExtra("trans_name");
            title = getIntent().getStringExtra("title");
            dealerCode = getIntent().getStringExtra("dealerCode");

            // initListeners must run before prefillUsername. setText on codeEdit fires
            // UsernameWatcher, which copies the prefill into username and enables the next button;
            // in the other order username would stay empty despite the visible text.
            initViews();
            initListeners();

            prefillUsername();
            // Focusing the input and showing the keyboard lets the user edit right away; onStop
            // hides the keyboard again.
            codeEdit.requestFocus();
            KeyboardUtils.showSoftInput(codeEdit);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0], void.class);
        } else {
            addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back,
                    new TitleBarTemplateImage.ImageClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick2(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2700, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2700, new Class[]{View.class}, void.class);
                            } else {
                                exit();
                            }
                        }
                    }));

            // The title text is the intent's title extra, so it is null when start was given none.
            addTitleMiddle(new TitleBarTemplateText(this, title,
                    getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

            codeEdit = (EditText) findViewById(AppResources.IdRes.codeEdit);
            nextButton = (Button) findViewById(AppResources.IdRes.nextBtn);

        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0], void.class);
        } else {
            // The watcher is the only writer of username, so every edit, including the
            // programmatic prefill, flows into it.
            codeEdit.addTextChangedListener(new UsernameWatcher());

            nextButton.setOnClickListener(this);
        }
    }

    /**
     * 预获取用户名
     */
    private void prefillUsername() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], void.class);
        } else {
            // A null or empty transName leaves the field blank, so username stays "" until the
            // user types.
            if (!TextUtils.isEmpty(transName)) {
                codeEdit.setText(transName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2709, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2709, new Class[]{View.class}, void.class);
        } else {
            int id = v.getId();
            if (id == AppResources.IdRes.nextBtn) {
                // Three paths. An empty name stops with a toast. A name identical to the non-empty
                // prefilled transName skips the server check and requests the code at once. Any
                // other name, for example an edited prefill, is checked first by checkUsername,
                // which calls submitVerify only on its success path.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToastById(this, AppResources.TradeStrings.us_toast_error_brokerage_username);
                } else if (!TextUtils.isEmpty(transName) && username.equals(transName)) {
                    submitVerify();
                } else {
                    checkUsername();
                }
            }
        }
    }

    private void updateNextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], void.class);
        } else {
            // The button is enabled exactly when username is non-empty; for example, deleting the
            // last character makes username "" and disables the button.
            boolean isEnable = !TextUtils.isEmpty(username);
            nextButton.setEnabled(isEnable);
        }
    }

    //根据用户名查询获得忘记密码验证码
    private void submitVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], void.class);
        } else {
            // An unfinished earlier task is cancelled before the new one is created, so this
            // screen keeps at most one verify request in flight; a FINISHED task is simply
            // replaced.
            if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
                verifyTask.cancelTask(true);
            }
            verifyTask = new ForgetPwdVerifyTask(this, true, dealerCode, username) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(USForgetPwdVerifyBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2701, new Class[]{USForgetPwdVerifyBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2701, new Class[]{USForgetPwdVerifyBean.class}, void.class);
                    } else {
                        // When the bean or its data is null nothing happens: no toast and no
                        // navigation, so the user stays on this screen.
                        if (bean != null && bean.data != null) {
                            ToastUtils.showToast(USForgotPwdVerifyActivity.this, bean.msg);
                            // The map carries the username, the dealer code, the email and reset
                            // id from the response, and the title to USForgotPwdCommitActivity. It
                            // is started with request code 9030, and its result comes back through
                            // onActivityResult.
                            Map<String, Object> param = new HashMap<String, Object>();
                            param.put("username", USForgotPwdVerifyActivity.this.username);
                            param.put("dealer", USForgotPwdVerifyActivity.this.dealerCode);
                            param.put("email", bean.data.email);
                            param.put("resetid", bean.data.passwordResetID);
                            param.put("title", USForgotPwdVerifyActivity.this.title);
                            USForgotPwdCommitActivity.start(USForgotPwdVerifyActivity.this, 9030, param);
                        }
                    }
                }
            };
            verifyTask.execTask();
        }
    }

    //检查交易用户名是否存
    private void checkUsername() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0], void.class);
        } else {
            // Same cancel-then-replace rule as in submitVerify, applied to the name-check task.
            if (checkNameTask != null && checkNameTask.getStatus() != AsyncTask.Status.FINISHED) {
                checkNameTask.cancelTask(true);
            }
            checkNameTask = new CheckTradeNameTask(this, true, dealerCode, username) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(USCheckTradeNameBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2702, new Class[]{USCheckTradeNameBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2702, new Class[]{USCheckTradeNameBean.class}, void.class);
                    } else {
                        // A null bean does nothing. When data is true the check ends with an error
                        // toast. Only data false continues to submitVerify, which sends the same
                        // username and dealerCode.
                        if (bean != null) {
                            if (bean.data) {
                                ToastUtils.showErrorToast(USForgotPwdVerifyActivity.this, "抱歉，用户名不存在");
                            } else {
                                USForgotPwdVerifyActivity.this.submitVerify();
                            }
                        }
                    }
                }
            };
            checkNameTask.execTask();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2713, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2713, new Class[0], void.class);
        } else {
            super.onStop();
            // Hides the keyboard opened in onCreate once the screen is no longer visible.
            KeyboardUtils.hideSoftInput(codeEdit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 2714, new Class[]{int.class,int.class,Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 2714, new Class[]{int.class,int.class,Intent.class}, void.class);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Any request code is accepted. A RESULT_OK finishes this activity with the same code,
            // so a caller that started it for a result also sees success; other result codes leave
            // this screen open.
            if (RESULT_OK == resultCode) {
                finishWithResultCode(resultCode);
            }
        }
    }

    /**
     * Only afterTextChanged does any work. It reads the whole text from codeEdit rather than the
     * changed range, so username always equals the field's current contents.
     */
    class UsernameWatcher implements TextWatcher {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2703, new Class[]{Editable.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2703, new Class[]{Editable.class}, void.class);
            } else {
                // Keeps username in sync with the field and refreshes the button state on every
                // change, including the prefill made by prefillUsername.
                username = codeEdit.getText().toString();
                updateNextButton();
            }
        }
    }

}

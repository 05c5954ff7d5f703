/*
 * Shows a six-character trade password dialog for the stored brokerage account and, once the
 * verifier approves, runs a login task with the encrypted account and encoded password. start must
 * run first: it stores the host activity and listener, builds the PasswordVerifier and opens the
 * dialog. The keyboard's Done action and the sixth typed character both lead to verifyPassword,
 * which prepares the credentials and calls login. login waits for the verifier callback before
 * starting SecurityLoginTask, whose result reaches OnLoginListener. cancel tears down the task,
 * the dialog and the verifier, in that order.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.PasswordEncoder;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.ui.view.PasswordDialogView;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 输入交易密码并提交登录
 */
public class BrokerUnbindTimeoutDelegate {
    /**
     * Hot-patch hook passed to PatchProxy. When isSupport reports a patch for a method,
     * accessDispatch runs the patched version and the body below it is skipped; the same guard
     * opens every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 密码校验控件UTILS
     */
    private PasswordVerifier dialogHelper;
    /**
     * 密码控件
     */
    private PasswordDialogView passwordView;
    /**
     * 宿主Activity
     */
    private Activity activity;
    /**
     * 登录操作任务
     */
    private SecurityLoginTask loginTask;
    /**
     * 监听器
     */
    private OnLoginListener loginListener;

    /**
     * Replaces only the activity used by later verification and login calls. The verifier and
     * dialog built in start keep the activity they were given.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before any password can be submitted, because login relies on the dialogHelper
     * created here. Each call builds a new verifier and a new dialog.
     */
    public void start(Activity activity, OnLoginListener loginListener) {
        if (PatchProxy.isSupport(new Object[]{activity, loginListener}, this, changeQuickRedirect, false, 3018, new Class[]{Activity.class, OnLoginListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, loginListener}, this, changeQuickRedirect, false, 3018, new Class[]{Activity.class, OnLoginListener.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
        this.loginListener = loginListener;
        dialogHelper = new PasswordVerifier(activity);
        showPasswordView();
    }

    /**
     * Every step is null-checked, so this can run before start has built anything. The login task
     * is stopped before the dialog is closed and the verifier released.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3019, new Class[0], Void.TYPE);
            return;
        }
        if (loginTask != null)
            loginTask.cancelTask(true);
        if (passwordView != null)
            passwordView.close();
        if (dialogHelper != null)
            dialogHelper.release();
    }

    /**
     * Both the editor-action listener and the text watcher below lead to verifyPassword; the
     * dialog is shown only after both are attached.
     */
    private void showPasswordView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE);
        } else {
            passwordView = new PasswordDialogView(activity, null, new TextView.OnEditorActionListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3013, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3013, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    }
                    // On Done, a trimmed six-character entry is submitted and verifyPassword's
                    // result is returned, so the event stays unconsumed only when no brokerage
                    // account is stored. A shorter entry shows the "enter the full password" toast
                    // and consumes the event.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String pwd = v.getText().toString().trim();
                        if (pwd.length() == 6) {
                            return verifyPassword(v, pwd);
                        } else {
                            ToastUtils.showToast(activity, "请输入完整密码");
                            return true;
                        }
                    }
                    // Other IME actions are not handled here and fall through to default handling.
                    return false;
                }
            }, null, new PasswordTextWatcher() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTextChanged(EditText v, Editable s) {
                    if (PatchProxy.isSupport(new Object[]{v, s}, this, changeQuickRedirect, false, 3014, new Class[]{EditText.class, Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, s}, this, changeQuickRedirect, false, 3014, new Class[]{EditText.class, Editable.class}, Void.TYPE);
                    } else {
                        // Submits as soon as the sixth character arrives. The length is checked
                        // before trimming, so a space counts toward the six. If Done follows,
                        // verifyPassword runs again, and onVerified then cancels the earlier task
                        // if it has not finished.
                        if (s.length() == 6) {
                            verifyPassword(v, s.toString().trim());
                        }
                    }
                }
            });
            passwordView.show(0);
        }
    }

    /**
     * 密码提交校验
     */
    private boolean verifyPassword(View view, String password) {
        if (PatchProxy.isSupport(new Object[]{view, password}, this, changeQuickRedirect, false, 3021, new Class[]{View.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, password}, this, changeQuickRedirect, false, 3021, new Class[]{View.class, String.class}, Boolean.TYPE);
        }
        // The soft keyboard is hidden only when the submitting view is an EditText.
        if (view instanceof EditText) {
            KeyboardUtils.hideKeyboard((EditText) view);
        }
        TradeBrokerageData accountInfo = TradeAccountHelper.getBrokerageData(activity);
        // Without stored brokerage data nothing is submitted and false is returned. Otherwise the
        // login is queued and true is returned even though it has not finished yet.
        if (accountInfo != null) {
            // The account is DES-encrypted and the password encoded before login; userName carries
            // the plain account.
            String encryptedAccount = DesUtils.encrypt(accountInfo.account);
            String encryptedPassword = PasswordEncoder.encode(password);
            login(accountInfo.code, accountInfo.name, accountInfo.account, encryptedAccount, encryptedPassword);
            return true;
        }
        return false;
    }

    /**
     * 交易密码登录
     */
    private void login(final String brokerId, final String brokerName, final String userName, final String encryptedAccount, final String encryptedPassword) {
        if (PatchProxy.isSupport(new Object[]{brokerId, brokerName, userName, encryptedAccount, encryptedPassword}, this, changeQuickRedirect, false, 3022, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brokerId, brokerName, userName, encryptedAccount, encryptedPassword}, this, changeQuickRedirect, false, 3022, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Nothing is sent until the verifier calls onVerified. dialogHelper is set only by start,
        // so this path depends on start having run.
        dialogHelper.verify(new PasswordVerifier.VerifyCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVerified() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], Void.TYPE);
                } else {
                    // Only one login task is kept: an unfinished task from an earlier submission
                    // is cancelled before the field is replaced.
                    if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED)
                        loginTask.cancelTask(true);
                    String relation = HelpLauncher.getRelation(activity);
                    // The plain account travels as userName alongside its encrypted form. The
                    // relation value is read from HelpLauncher for the current activity.
                    loginTask = new SecurityLoginTask(activity, true, brokerId, userName, encryptedAccount, encryptedPassword, relation) {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoginSuccess(SecurityLoginBean loginBean) {
                            if (PatchProxy.isSupport(new Object[]{loginBean}, this, changeQuickRedirect, false, 3015, new Class[]{SecurityLoginBean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{loginBean}, this, changeQuickRedirect, false, 3015, new Class[]{SecurityLoginBean.class}, Void.TYPE);
                            } else {
                                // On success the dialog is closed before the listener is told.
                                if (passwordView != null) {
                                    passwordView.close();
                                }
                                if (loginListener != null)
                                    loginListener.onSuccess();
                            }
                        }

                        @Override
                        public void onLoginFailed(String errMsg) {
                            if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 3016, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 3016, new Class[]{String.class}, Void.TYPE);
                            } else {
                                // On failure the dialog is left open, and the listener receives no
                                // error text.
                                if (loginListener != null) {
                                    loginListener.onFailure();
                                }
                            }
                        }
                    };
                    loginTask.startTask();
                }
            }
        });
    }

    /**
     * 登录回调接口
     */
    public interface OnLoginListener {
        /**
         * Called after the password dialog has been closed following a successful login.
         */
        void onSuccess();

        /**
         * Called when the login task reports failure; the dialog is still open at that point.
         */
        void onFailure();
    }

}

/*
 * Handles an expired US trading session by asking for the password again and signing in with it.
 * start stores the activity and TimeoutCallback, then shows a password dialog. Confirming a 6 to
 * 20 character password runs a login task with encrypted credentials; cancelling marks the
 * delegate cancelled and reports failure. Each login reply closes the dialog and reports to the
 * callback, saving the new session key first when data comes back. The activity, dialog, task and
 * cancelled flag are shared fields, so a later start or setActivity changes what the following
 * steps use.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.EditText;

import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.base.listener.OnInputPwdClickListener;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.login.bean.USSceurityLoginBean;
import com.selroza.trade.us.login.task.USSecurityLoginTask;
import com.selroza.trade.us.ui.view.InputUsPwdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美股交易超时后重新输入密码登录的处理类
 */
public class USTradeTimeoutDelegate {
    /**
     * Used for the dialog, toasts, the stored account lookup and the login task; start and
     * setActivity both replace it.
     */
    private Activity activity;
    private TimeoutCallback callback;
    private Dialog pwdDialog;
    /**
     * True after the user cancels the dialog and reset each time a new dialog is shown; callers
     * read it through isCancelled.
     */
    private boolean cancelled = false;
    private USSecurityLoginTask loginTask;
    /**
     * Robust patch hook checked by each method's isSupport guard, as in the jump delegate.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Swaps the activity without showing anything, so steps run afterwards, such as login, use the
     * new one.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void start(Activity activity, TimeoutCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, false, 3106, new Class[]{Activity.class, TimeoutCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, false, 3106, new Class[]{Activity.class, TimeoutCallback.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
        this.callback = callback;
        showPasswordDialog();
    }

    private void showPasswordDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE);
            return;
        }
        // A dialog already on screen is kept. A second start while it shows returns here, although
        // the activity and callback it passed have already replaced the old ones.
        if (pwdDialog != null && pwdDialog.isShowing()) {
            return;
        }

        cancelled = false;

        InputUsPwdView inputPwdView = new InputUsPwdView(activity);
        pwdDialog = TradeDialogUtil.showUsInputPwdDialog(activity, inputPwdView, "");
        inputPwdView.setOnInputPwdClickListener(new OnInputPwdClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCancelClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3102, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3102, new Class[0], Void.TYPE);
                    return;
                }
                // The flag is set before the callback runs, so a callback that checks isCancelled
                // already sees true.
                cancelled = true;
                callback.onLoginFail();
            }

            @Override
            public void onSecondaryClick() {
            }

            @Override
            public void onConfirmClick(EditText editText) {
                if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, 3103, new Class[]{EditText.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, 3103, new Class[]{EditText.class}, Void.TYPE);
                    return;
                }
                String pwd = editText.getText().toString().trim();
                // Length is checked after trimming. For example, "12345" or a 21-character entry
                // shows a toast, keeps the dialog open and sends no request.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    ToastUtils.showToast(activity, "请输入完整密码");
                    return;
                }
                KeyboardUtils.hideKeyboard(editText);
                login(pwd);
            }
        });
    }

    private void login(String pwd) {
        if (PatchProxy.isSupport(new Object[]{pwd}, this, changeQuickRedirect, false, 3108, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pwd}, this, changeQuickRedirect, false, 3108, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Cancels an unfinished earlier login, so repeated confirms do not leave two requests
        // running.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelTask(true);
        }
        // The account name and dealer come from the stored US account info, not from the dialog.
        // That info must exist, since a null result throws on the next line.
        USAccountInfo usAccountInfo = AccountHelper.getUsAccountInfo(activity);
        String account = usAccountInfo.username;
        String dealerId = usAccountInfo.dealerId;
        // The username and password are both encrypted with DesUtils before they go into the task;
        // dealerId is sent as stored.
        String encryUsername = DesUtils.encrypt(account);
        String encryPwd = DesUtils.encrypt(pwd);
        loginTask = new USSecurityLoginTask(activity, true, encryUsername, encryPwd, dealerId, "1") {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(USSceurityLoginBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3104, new Class[]{USSceurityLoginBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3104, new Class[]{USSceurityLoginBean.class}, Void.TYPE);
                    return;
                }
                // The dialog closes on every reply, success or failure, before the callback runs.
                if (pwdDialog != null && pwdDialog.isShowing()) {
                    pwdDialog.dismiss();
                }
                if (bean != null && bean.data != null) {
                    // The session key is saved before onLoginSuccess, so the callback can already
                    // use it.
                    AccountHelper.saveUsSessionKey(activity, bean.data.sessionKey);
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginFail();
                }
            }

            @Override
            public void onFailure(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3105, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3105, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                if (pwdDialog != null && pwdDialog.isShowing()) {
                    pwdDialog.dismiss();
                }
                callback.onLoginFail();
            }
        };
        loginTask.startTask();
    }

    /**
     * Cancels the login task whatever its state. It neither closes the dialog nor calls the
     * callback, and leaves cancelled unchanged.
     */
    public void cancelLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE);
            return;
        }
        if (loginTask != null) {
            loginTask.cancelTask(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** What a page does once the trade account signed in again. */
    public interface OnLoginListener {
        void onLogin();
    }
}
